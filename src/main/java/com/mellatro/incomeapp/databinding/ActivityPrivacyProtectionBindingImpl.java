/*
 * Binds the views of a PIN-entry screen to a PrivacyProtectionViewModel, whose twelve
 * MutableLiveData fields and four click listeners drive the screen. The constructor maps 29 views
 * into slots and calls invalidateAll. After that, setViewModel, a LiveData change arriving through
 * onFieldChange, or invalidateAll each set bits in the shared mDirtyFlags mask under
 * synchronized(this) and ask for a rebind. executeBindings then takes and clears the mask. It
 * re-reads and re-observes only the LiveData whose bit, the view-model bit 0x1000 or the
 * invalidate bit 0x2000 is set, and pushes text, visibility, listeners, text size and input type
 * onto the matching views.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionViewModel;

public class ActivityPrivacyProtectionBindingImpl extends ActivityPrivacyProtectionBinding  {

    /**
     * Stays null because the layout has no included layouts; it is passed to mapBindings as is.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots 22 to 28, so mapBindings can place views that are found
     * by id rather than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put here must match the slot index the constructor reads back:
        // privacyProtectionOtActionBarLayout goes to slot 22, and bindings[22] is cast to
        // OTBBMActionBarLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.privacyProtectionOtActionBarLayout, 22);
        sViewsWithIds.put(R.id.privacyProtectionKeypadLayout, 23);
        sViewsWithIds.put(R.id.privacyProtectionKeypadRow1, 24);
        sViewsWithIds.put(R.id.privacyProtectionKeypadRow2, 25);
        sViewsWithIds.put(R.id.otPrivacyProtectionHintInputLayout, 26);
        sViewsWithIds.put(R.id.privacyProtectionKeypadRow3, 27);
        sViewsWithIds.put(R.id.privacyProtectionKeypadRow4, 28);
    }
    // views
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTextView mboundView15;
    /**
     * Slots 15, 16, 17, 20 and 21 are held as private fields because only this class binds to
     * them: they get error text, hint text and several visibility values in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView mboundView20;
    @NonNull
    private final android.widget.LinearLayout mboundView21;

    /**
     * Pending-change bit mask: bits 0x1 to 0x800 are the twelve LiveData fields, 0x1000 is the
     * view model and 0x2000 is invalidateAll. It starts at -1 with every bit set, but the
     * constructor's invalidateAll call overwrites it to 0x2000 before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityPrivacyProtectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 29 slots, indices 0 to 28, with the views found under
        // root; the private constructor then reads each slot by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityPrivacyProtectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed up is the number of local observer slots, matching slots 0 to 11 used by
        // updateLiveDataRegistration and onFieldChange; a thirteenth LiveData would need this
        // count raised.
        super(bindingComponent, root, 12
            , (com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout) bindings[22]
            , (com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton) bindings[18]
            , (com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (com.mellatro.incomeapp.view.ia.IATextView) bindings[13]
            , (com.mellatro.incomeapp.library.mukesh.otpview.OtpView) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[28]
            );
        // Each bound view's tag is cleared after mapping, so the tag used to locate the view is
        // not left on it.
        this.mboundView15 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView20 = (com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.otPrivacyProtectionHintButton.setTag(null);
        this.otPrivacyProtectionHintValueLayout.setTag(null);
        this.otPrivacyProtectionNumpad0.setTag(null);
        this.otPrivacyProtectionNumpad1.setTag(null);
        this.otPrivacyProtectionNumpad2.setTag(null);
        this.otPrivacyProtectionNumpad3.setTag(null);
        this.otPrivacyProtectionNumpad4.setTag(null);
        this.otPrivacyProtectionNumpad5.setTag(null);
        this.otPrivacyProtectionNumpad6.setTag(null);
        this.otPrivacyProtectionNumpad7.setTag(null);
        this.otPrivacyProtectionNumpad8.setTag(null);
        this.otPrivacyProtectionNumpad9.setTag(null);
        this.otPrivacyProtectionNumpadBackspace.setTag(null);
        this.otPrivacyProtectionNumpadOk.setTag(null);
        this.otPrivacyProtectionTitle.setTag(null);
        this.otpView.setTag(null);
        this.parentLayout.setTag(null);
        // Ties this binding to the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Marks every binding dirty so the first executeBindings pass writes all values, including
        // nulls when no view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2000 appears in every mask that executeBindings
                // tests, so any other pending bits are already covered.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether a single LiveData field or the whole view model, means a pass
            // is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is recognised and is routed to setViewModel; any other id leaves
        // state untouched and returns false, so the caller knows nothing was set.
        if (1 == variableId) {
            setViewModel((PrivacyProtectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PrivacyProtectionViewModel ViewModel) {
        // The field is written before the bit is set, so a pass triggered by this bit reads the
        // new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1000 is part of every read and apply mask, so swapping the view model re-reads
            // all twelve LiveData fields and all four listeners.
            mDirtyFlags |= 0x1000L;
        }
        // Notifies observers of this binding's own view-model property, which is separate from the
        // rebind requested next.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration, and the cast for
        // each case must match the LiveData type registered in that slot. Any unknown slot returns
        // false, so nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHintText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelOtpViewInputType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSaveText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelOtpViewTextSize((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelOtpViewErrorTextVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelOtpViewErrorText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelHintButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelHintValueLayoutBottomGapVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelHintValueLayoutVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelSaveButtonVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelHintInputVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHintText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintText, int fieldId) {
        // A LiveData change always arrives with fieldId 0. This sets bit 0x1, and only the 0x3001
        // blocks, which cover hint text, then run on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtpViewInputType(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOtpViewInputType, int fieldId) {
        // Slot 1 sets bit 0x2, which re-reads the OTP input type and re-applies it to otpView.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaveText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSaveText, int fieldId) {
        // Slot 2 sets bit 0x4, which refreshes the text on the OK keypad button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Slot 3 sets bit 0x8, which refreshes the title text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtpViewTextSize(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOtpViewTextSize, int fieldId) {
        // Slot 4 sets bit 0x10, which re-applies the OTP view's text size.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtpViewErrorTextVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOtpViewErrorTextVisibility, int fieldId) {
        // Slot 5 sets bit 0x20, which refreshes the visibility of the view in slot 15.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtpViewErrorText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOtpViewErrorText, int fieldId) {
        // Slot 6 sets bit 0x40, which refreshes the text of the view in slot 15.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHintButtonVisibility, int fieldId) {
        // Slot 7 sets bit 0x80, which refreshes the visibility of the layout in slot 17.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintValueLayoutBottomGapVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHintValueLayoutBottomGapVisibility, int fieldId) {
        // Slot 8 sets bit 0x100, which refreshes the visibility of the layout in slot 21.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintValueLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHintValueLayoutVisibility, int fieldId) {
        // Slot 9 sets bit 0x200, which refreshes the visibility of
        // otPrivacyProtectionHintValueLayout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaveButtonVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSaveButtonVisibility, int fieldId) {
        // Slot 10 sets bit 0x400, which refreshes the visibility of the OK keypad button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintInputVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHintInputVisibility, int fieldId) {
        // Slot 11 sets bit 0x800, which refreshes the visibility of the layout in slot 16.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one view model even if setViewModel runs
        // at the same time.
        com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionViewModel viewModel = mViewModel;
        // Each LiveData local starts as null, so with no view model the adapters receive null and
        // each registration slot is cleared.
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelOtpViewInputType = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSaveText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelOtpViewErrorTextVisibility = null;
        int viewModelOtpViewInputTypeValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHintButtonVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOtpViewErrorText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHintValueLayoutBottomGapVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelOtpViewTextSize = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHintValueLayoutVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSaveButtonVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHintInputVisibility = null;
        int viewModelOtpViewTextSizeValue = 0;
        android.view.View.OnClickListener viewModelOnSaveClickListener = null;
        android.view.View.OnClickListener viewModelOnForgotYourPINListener = null;
        android.view.View.OnClickListener viewModelOnNumberClickListener = null;
        android.view.View.OnClickListener viewModelOnBackspaceClickListener = null;

        // 0x3fff covers all fourteen bits; when none is set the whole read phase is skipped.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each mask is one field's bit plus 0x1000 and 0x2000. For example, after only the
            // title changes the mask is 0x8: 0x8 & 0x3008 is nonzero, while 0x8 & 0x3001 is 0, so
            // only the title is re-read.
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintText
                        viewModelHintText = viewModel.getHintText();
                    }
                    // Registering in slot 0 replaces any earlier observer there, so after a
                    // view-model swap the old LiveData no longer drives this binding. Passing null
                    // just removes the observer.
                    updateLiveDataRegistration(0, viewModelHintText);


                    if (viewModelHintText != null) {
                        // read viewModel.hintText.getValue()
                        java.lang.String viewModelHintTextGetValue = viewModelHintText.getValue();
                    }
            }
            // The listeners are plain getters rather than LiveData, so they have no observer slot
            // and are re-read only when the view model is swapped or everything is invalidated.
            if ((dirtyFlags & 0x3000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onSaveClickListener
                        viewModelOnSaveClickListener = viewModel.getOnSaveClickListener();
                        // read viewModel.onBackspaceClickListener
                        viewModelOnBackspaceClickListener = viewModel.getOnBackspaceClickListener();
                        // read viewModel.onForgotYourPINListener
                        viewModelOnForgotYourPINListener = viewModel.getOnForgotYourPINListener();
                        // read viewModel.onNumberClickListener
                        viewModelOnNumberClickListener = viewModel.getOnNumberClickListener();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.otpViewInputType
                        viewModelOtpViewInputType = viewModel.getOtpViewInputType();
                    }
                    // Slot 1 must match case 1 in onFieldChange, which casts it to MutableLiveData
                    // of Integer.
                    updateLiveDataRegistration(1, viewModelOtpViewInputType);


                    // read viewModel.otpViewInputType.getValue(), null becomes 0
                    viewModelOtpViewInputTypeValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOtpViewInputType != null ? viewModelOtpViewInputType.getValue() : null);
            }
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saveText
                        viewModelSaveText = viewModel.getSaveText();
                    }
                    updateLiveDataRegistration(2, viewModelSaveText);


                    if (viewModelSaveText != null) {
                        // read viewModel.saveText.getValue()
                        java.lang.String viewModelSaveTextGetValue = viewModelSaveText.getValue();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(3, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        java.lang.String viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.otpViewTextSize
                        viewModelOtpViewTextSize = viewModel.getOtpViewTextSize();
                    }
                    updateLiveDataRegistration(4, viewModelOtpViewTextSize);


                    // read viewModel.otpViewTextSize.getValue(), null becomes 0
                    viewModelOtpViewTextSizeValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOtpViewTextSize != null ? viewModelOtpViewTextSize.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.otpViewErrorTextVisibility
                        viewModelOtpViewErrorTextVisibility = viewModel.getOtpViewErrorTextVisibility();
                    }
                    updateLiveDataRegistration(5, viewModelOtpViewErrorTextVisibility);


                    if (viewModelOtpViewErrorTextVisibility != null) {
                        // read viewModel.otpViewErrorTextVisibility.getValue()
                        java.lang.Integer viewModelOtpViewErrorTextVisibilityGetValue = viewModelOtpViewErrorTextVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.otpViewErrorText
                        viewModelOtpViewErrorText = viewModel.getOtpViewErrorText();
                    }
                    updateLiveDataRegistration(6, viewModelOtpViewErrorText);


                    if (viewModelOtpViewErrorText != null) {
                        // read viewModel.otpViewErrorText.getValue()
                        java.lang.String viewModelOtpViewErrorTextGetValue = viewModelOtpViewErrorText.getValue();
                    }
            }
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintButtonVisibility
                        viewModelHintButtonVisibility = viewModel.getHintButtonVisibility();
                    }
                    updateLiveDataRegistration(7, viewModelHintButtonVisibility);


                    if (viewModelHintButtonVisibility != null) {
                        // read viewModel.hintButtonVisibility.getValue()
                        java.lang.Integer viewModelHintButtonVisibilityGetValue = viewModelHintButtonVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintValueLayoutBottomGapVisibility
                        viewModelHintValueLayoutBottomGapVisibility = viewModel.getHintValueLayoutBottomGapVisibility();
                    }
                    updateLiveDataRegistration(8, viewModelHintValueLayoutBottomGapVisibility);


                    if (viewModelHintValueLayoutBottomGapVisibility != null) {
                        // read viewModel.hintValueLayoutBottomGapVisibility.getValue()
                        java.lang.Integer viewModelHintValueLayoutBottomGapVisibilityGetValue = viewModelHintValueLayoutBottomGapVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x3200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintValueLayoutVisibility
                        viewModelHintValueLayoutVisibility = viewModel.getHintValueLayoutVisibility();
                    }
                    updateLiveDataRegistration(9, viewModelHintValueLayoutVisibility);


                    if (viewModelHintValueLayoutVisibility != null) {
                        // read viewModel.hintValueLayoutVisibility.getValue()
                        java.lang.Integer viewModelHintValueLayoutVisibilityGetValue = viewModelHintValueLayoutVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saveButtonVisibility
                        viewModelSaveButtonVisibility = viewModel.getSaveButtonVisibility();
                    }
                    updateLiveDataRegistration(10, viewModelSaveButtonVisibility);


                    if (viewModelSaveButtonVisibility != null) {
                        // read viewModel.saveButtonVisibility.getValue()
                        java.lang.Integer viewModelSaveButtonVisibilityGetValue = viewModelSaveButtonVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x3800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintInputVisibility
                        viewModelHintInputVisibility = viewModel.getHintInputVisibility();
                    }
                    updateLiveDataRegistration(11, viewModelHintInputVisibility);


                    if (viewModelHintInputVisibility != null) {
                        // read viewModel.hintInputVisibility.getValue()
                        java.lang.Integer viewModelHintInputVisibilityGetValue = viewModelHintInputVisibility.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3040L) != 0) {

            // The apply phase tests the same masks as the read phase, so a view is only touched
            // when its source was re-read in this pass.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView15, viewModelOtpViewErrorText);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            // The view in slot 15 is written by two independent masks, text under 0x40 and
            // visibility under 0x20, so either can change without the other.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView15, viewModelOtpViewErrorTextVisibility);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView16, viewModelHintInputVisibility);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView17, viewModelHintButtonVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView20, viewModelHintText);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView21, viewModelHintValueLayoutBottomGapVisibility);
        }
        if ((dirtyFlags & 0x3000L) != 0) {

            // All ten digit buttons share one number listener, so that listener has to tell digits
            // apart from the clicked view. Backspace, OK and the hint button each get their own
            // listener.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionHintButton, viewModelOnForgotYourPINListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad0, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad1, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad2, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad3, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad4, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad5, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad6, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad7, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad8, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpad9, viewModelOnNumberClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpadBackspace, viewModelOnBackspaceClickListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otPrivacyProtectionNumpadOk, viewModelOnSaveClickListener);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.otPrivacyProtectionHintValueLayout, viewModelHintValueLayoutVisibility);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // The OK button is written by three separate masks: text under 0x3004 here, visibility
            // under 0x3400 next, and its click listener under 0x3000 above.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.otPrivacyProtectionNumpadOk, viewModelSaveText);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.otPrivacyProtectionNumpadOk, viewModelSaveButtonVisibility);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.otPrivacyProtectionTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // The value from safeUnbox is passed straight through, so a missing text size arrives
            // as 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.otpView, viewModelOtpViewTextSizeValue);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // The input type is applied only when getBuildSdkInt() returns at least 3; below that,
            // otpView keeps whatever input type it already had.
            if (getBuildSdkInt() >= 3) {

                this.otpView.setInputType(viewModelOtpViewInputTypeValue);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.hintText
        flag 1 (0x2L): viewModel.otpViewInputType
        flag 2 (0x4L): viewModel.saveText
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.otpViewTextSize
        flag 5 (0x20L): viewModel.otpViewErrorTextVisibility
        flag 6 (0x40L): viewModel.otpViewErrorText
        flag 7 (0x80L): viewModel.hintButtonVisibility
        flag 8 (0x100L): viewModel.hintValueLayoutBottomGapVisibility
        flag 9 (0x200L): viewModel.hintValueLayoutVisibility
        flag 10 (0x400L): viewModel.saveButtonVisibility
        flag 11 (0x800L): viewModel.hintInputVisibility
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
    flag mapping end*/
}
