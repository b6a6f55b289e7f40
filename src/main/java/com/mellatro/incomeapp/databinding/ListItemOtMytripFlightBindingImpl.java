/*
 * Binds one flight row to an OTMyTripFlightsListItemViewModel. Eight LiveData members each own an
 * observer slot n and a dirty bit 1<<n (0 to 7). A new view model sets bit 8 and a full refresh
 * sets bit 9. A LiveData change marks its bit through onFieldChange. executeBindings then reads
 * only the members whose masks match, re-registers their observers, and applies text, visibility,
 * click, text-watcher and focus bindings through BindingAdaptersKt. The five listeners are plain
 * properties and are rebound only when bit 8 or 9 is set.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemOtMytripFlightBindingImpl extends ListItemOtMytripFlightBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id alone. Every captured view takes part in a binding expression,
        // and the two input icons are also exposed through the superclass fields.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView5;
    @NonNull
    private final android.widget.ImageButton mboundView7;

    public ListItemOtMytripFlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 views are mapped at indices 0 to 7. The two input icons sit at 2 and 6, and the remove
        // button sits at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemOtMytripFlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 8 is the number of observed LiveData slots (0 to 7). It happens to equal the view
        // count above, but the two numbers mean different things.
        super(bindingComponent, root, 8
            , (com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon) bindings[2]
            , (com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 is a plain View whose only binding is its visibility, taken from
        // separatorVisibility.
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        // mboundView3 gets two bindings: its text from date2 and its visibility from
        // dateTimeLabelVisibility.
        this.mboundView3 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[3];
        this.mboundView3.setTag(null);
        // mboundView4 has only a visibility binding, taken from flightTimeVisibility.
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mytripFlightDate.setTag(null);
        this.otAddFlightStatusFlightNoInput.setTag(null);
        setRootTag(root);
        // The first pass after construction binds every value and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings has the form 0x300 plus one bit, so bit 9 (0x200)
                // alone matches all of them. For example, 0x200 & 0x304 = 0x200.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the view model, is accepted. Other ids return false without side
        // effects.
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 8 (0x100) is also in every mask. Swapping the view model re-reads all eight
            // LiveData, moves their observers, and rebinds all five listeners.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n here is the slot used for the same member in updateLiveDataRegistration, and its
        // handler sets bit 1<<n. Adding a LiveData means extending this switch, the masks and the
        // count passed to super together.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlightTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSeparatorVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelDateTimePickerVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelFlightNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelDateTimeLabelVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelFlightTimeVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelDate2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlightTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFlightTime, int fieldId) {
        // fieldId 0 is the whole-value notification. Only that id marks the row dirty and returns
        // true to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSeparatorVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSeparatorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateTimePickerVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDateTimePickerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, a picker visibility change sets 0x4. In executeBindings only
                    // mask 0x304 matches, so only mytripFlightDate's visibility is updated.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlightNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFlightNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 3 (0x8) matches only mask 0x308, so a flight number change touches only
                    // otAddFlightStatusFlightNoInput's text.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateTimeLabelVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDateTimeLabelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlightTimeVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelFlightTimeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // date2 (bit 6) feeds the text of mboundView3, while date (bit 7) feeds the
                    // text of mytripFlightDate. They are separate values that update on their own.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change that arrives mid-pass set
            // a new bit and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFlightTimeGet = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSeparatorVisibility = null;
        android.text.TextWatcher viewModelOnflightNoTextChange = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFlightTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDateTimePickerVisibility = null;
        android.text.TextWatcher viewModelOnFlightDateTextChange = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFlightNo = null;
        java.lang.Integer viewModelSeparatorVisibilityGet = null;
        java.lang.Integer viewModelDateTimeLabelVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDateTimeLabelVisibility = null;
        android.view.View.OnFocusChangeListener viewModelOnFlightNoFocusChangeListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFlightTimeVisibility = null;
        java.lang.Integer viewModelFlightTimeVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate2 = null;
        java.lang.String viewModelDate2Get = null;
        java.lang.Integer viewModelDateTimePickerVisibilityGet = null;
        java.lang.String viewModelFlightNoGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        android.view.View.OnClickListener viewModelOnFlightDateClicked = null;
        java.lang.String viewModelDateGet = null;
        android.view.View.OnClickListener viewModelOnRemoveFlightClicked = null;

        // 0x3ff spans all ten bits. If none are set, the method reads and applies nothing.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // 0x300 matches only a new view model or a full refresh. LiveData bits 0 to 7
                // never cause the listeners to be read again.
                if ((dirtyFlags & 0x300L) != 0) {

                    // With a null view model, all five listeners stay null and are bound as null
                    // further down.
                    if (viewModel != null) {
                        // read viewModel.onflightNoTextChange
                        viewModelOnflightNoTextChange = viewModel.getOnflightNoTextChange();
                        // read viewModel.onFlightDateTextChange
                        viewModelOnFlightDateTextChange = viewModel.getOnFlightDateTextChange();
                        // read viewModel.onFlightNoFocusChangeListener
                        viewModelOnFlightNoFocusChangeListener = viewModel.getOnFlightNoFocusChangeListener();
                        // read viewModel.onFlightDateClicked
                        viewModelOnFlightDateClicked = viewModel.getOnFlightDateClicked();
                        // read viewModel.onRemoveFlightClicked
                        viewModelOnRemoveFlightClicked = viewModel.getOnRemoveFlightClicked();
                    }
                }
                if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flightTime
                        viewModelFlightTime = viewModel.getFlightTime();
                    }
                    // Registration runs even when the LiveData is null, so that whatever slot 0
                    // observed for a previous view model is replaced or dropped.
                    updateLiveDataRegistration(0, viewModelFlightTime);


                    if (viewModelFlightTime != null) {
                        // read viewModel.flightTime.getValue()
                        viewModelFlightTimeGet = viewModelFlightTime.getValue();
                    }
                }
                if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.separatorVisibility
                        viewModelSeparatorVisibility = viewModel.getSeparatorVisibility();
                    }
                    // Slot 1 follows the same rule as every other slot: the registration is
                    // refreshed whenever its mask matches, before the value is read.
                    updateLiveDataRegistration(1, viewModelSeparatorVisibility);


                    if (viewModelSeparatorVisibility != null) {
                        // read viewModel.separatorVisibility.getValue()
                        viewModelSeparatorVisibilityGet = viewModelSeparatorVisibility.getValue();
                    }
                }
                if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dateTimePickerVisibility
                        viewModelDateTimePickerVisibility = viewModel.getDateTimePickerVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelDateTimePickerVisibility);


                    if (viewModelDateTimePickerVisibility != null) {
                        // read viewModel.dateTimePickerVisibility.getValue()
                        viewModelDateTimePickerVisibilityGet = viewModelDateTimePickerVisibility.getValue();
                    }
                }
                if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flightNo
                        viewModelFlightNo = viewModel.getFlightNo();
                    }
                    updateLiveDataRegistration(3, viewModelFlightNo);


                    if (viewModelFlightNo != null) {
                        // read viewModel.flightNo.getValue()
                        viewModelFlightNoGet = viewModelFlightNo.getValue();
                    }
                }
                if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dateTimeLabelVisibility
                        viewModelDateTimeLabelVisibility = viewModel.getDateTimeLabelVisibility();
                    }
                    updateLiveDataRegistration(4, viewModelDateTimeLabelVisibility);


                    if (viewModelDateTimeLabelVisibility != null) {
                        // read viewModel.dateTimeLabelVisibility.getValue()
                        viewModelDateTimeLabelVisibilityGet = viewModelDateTimeLabelVisibility.getValue();
                    }
                }
                if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flightTimeVisibility
                        viewModelFlightTimeVisibility = viewModel.getFlightTimeVisibility();
                    }
                    updateLiveDataRegistration(5, viewModelFlightTimeVisibility);


                    if (viewModelFlightTimeVisibility != null) {
                        // read viewModel.flightTimeVisibility.getValue()
                        viewModelFlightTimeVisibilityGet = viewModelFlightTimeVisibility.getValue();
                    }
                }
                if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date2
                        viewModelDate2 = viewModel.getDate2();
                    }
                    // Slot 6 is date2. Keeping it apart from slot 7 lets the label and the input
                    // date change on their own.
                    updateLiveDataRegistration(6, viewModelDate2);


                    if (viewModelDate2 != null) {
                        // read viewModel.date2.getValue()
                        viewModelDate2Get = viewModelDate2.getValue();
                    }
                }
                if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(7, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        viewModelDateGet = viewModelDate.getValue();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x302L) != 0) {

            // The separator's visibility is driven by the LiveData object rather than by its
            // unwrapped Integer value.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView1, viewModelSeparatorVisibility);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // Text and visibility of mboundView3 sit under different bits (0x40 and 0x10), so
            // either can refresh without the other.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView3, viewModelDate2);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView3, viewModelDateTimeLabelVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView4, viewModelFlightTimeVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView5, viewModelFlightTime);
        }
        // All five listener bindings share mask 0x300, because they depend only on which view
        // model is set.
        if ((dirtyFlags & 0x300L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView7, viewModelOnRemoveFlightClicked);
            // mytripFlightDate also gets its text from date (mask 0x380) and its visibility from
            // the picker LiveData (mask 0x304). Each of these updates independently of the
            // listeners.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mytripFlightDate, viewModelOnFlightDateClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindTextWatcher(this.mytripFlightDate, viewModelOnFlightDateTextChange);
            // The flight number input gets both a text watcher and a focus listener. Its text
            // comes separately from flightNo under mask 0x308.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindTextWatcher(this.otAddFlightStatusFlightNoInput, viewModelOnflightNoTextChange);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindFocusChangeListener(this.otAddFlightStatusFlightNoInput, viewModelOnFlightNoFocusChangeListener);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mytripFlightDate, viewModelDate);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mytripFlightDate, viewModelDateTimePickerVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.otAddFlightStatusFlightNoInput, viewModelFlightNo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.flightTime
        flag 1 (0x2L): viewModel.separatorVisibility
        flag 2 (0x4L): viewModel.dateTimePickerVisibility
        flag 3 (0x8L): viewModel.flightNo
        flag 4 (0x10L): viewModel.dateTimeLabelVisibility
        flag 5 (0x20L): viewModel.flightTimeVisibility
        flag 6 (0x40L): viewModel.date2
        flag 7 (0x80L): viewModel.date
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
