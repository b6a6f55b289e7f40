/*
 * Binds a traveller list row's two text views to the card and name string LiveData fields of its
 * view model. setViewModel and whole-value LiveData changes OR bits into mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits, re-reads and re-registers only the matching
 * fields, and hands each LiveData to setMutableText. The full-rebind and view-model bits are in
 * both field masks, so either refreshes both views.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemOtMytripTravellersBindingImpl extends ListItemOtMytripTravellersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    // bits: 0x1 card, 0x2 name, 0x4 viewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public ListItemOtMytripTravellersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings reads 3 view slots; the private constructor casts indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemOtMytripTravellersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 watches card, slot 1 watches name.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the rows are filled even with no view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both 0xd and 0xe, so a full pass rewrites both views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, set by a new model or a LiveData change, waits for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            // Unchecked cast; any other id returns false with no change.
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks 0xd and 0xe, so a new model refreshes both views and moves both
            // registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is card and slot 1 is name, as registered in executeBindings; other slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCard((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole value changed
    private boolean onChangeViewModelCard(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 matches only mask 0xd, so the next pass rewrites only mboundView2.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0xe, so only mboundView1 is rewritten.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set during this pass survive for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCard = null;

        // 0xf is the union of the four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1. Example: dirtyFlags 0x2 gives 0 here and 0x2 against 0xe, so
            // card is neither read nor rebound.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.card
                        viewModelCard = viewModel.getCard();
                    }
                    // Registers slot 0 with the current card LiveData, or with null when there is
                    // no view model; its changes return through onFieldChange as local id 0.
                    updateLiveDataRegistration(0, viewModelCard);


                    if (viewModelCard != null) {
                        // read viewModel.card.getValue()
                        viewModelCard.getValue();
                    }
            }
            // 0xe is 0x8 | 0x4 | 0x2; the same steps for name on slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(1, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelName.getValue();
                    }
            }
        }
        // Name goes to mboundView1 and card to mboundView2, the reverse of their slot order.
        if ((dirtyFlags & 0xeL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The LiveData itself is passed, not the value read above.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelCard);
        }
    }
}
