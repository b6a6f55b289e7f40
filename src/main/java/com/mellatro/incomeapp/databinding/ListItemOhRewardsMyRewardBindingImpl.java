/*
 * Binds one reward row to an OHRewardsMyRewardsListItemViewModel. The row's root layout gets the
 * view model's arrow click listener, and two OHTextViews get its date and name LiveData. Setting
 * the view model, or a change in either LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, reads only the view model
 * members the bits cover, re-registers the LiveData observers in slots 0 and 1, and pushes the
 * results through the BindingAdaptersKt helpers. The constructor ends with invalidateAll, so the
 * first pass refreshes everything.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellatro.incomeapp.R;

public class ListItemOhRewardsMyRewardBindingImpl extends ListItemOhRewardsMyRewardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The arrow image has an id but no binding expression. It is mapped at index 3 of the
        // bindings array and handed to the superclass only as a view reference.
        sViewsWithIds.put(R.id.rightArrowMyRewards, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ListItemOhRewardsMyRewardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of views mapped: the root at index 0, the name text at 1, the date text
        // at 2 and the arrow at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemOhRewardsMyRewardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields. It matches the two LiveData slots registered
        // in executeBindings and the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[2]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the view tags now that each view is held in a field.
        this.mboundView0.setTag(null);
        this.tvMyRewardDate.setTag(null);
        this.tvMyRewardName.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first executeBindings pass read and apply every value before
        // the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) alone is enough: masks 0xc, 0xd and 0xe all contain it, so every
                // branch in executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a LiveData change that has been marked but
            // not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts. Any other id returns false, so the
        // caller can tell the value was not applied.
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 (0x4) is in masks 0xc, 0xd and 0xe. A new view model therefore refreshes the
            // click listener and re-reads both LiveData objects, which moves the observers off the
            // old model's LiveData.
            mDirtyFlags |= 0x4L;
        }
        // Announces the viewModel property (id 1) to property observers before the rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in updateLiveDataRegistration: 0 is the date and 1
        // is the name. A true result tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        // Only fieldId 0, the whole-value notification a LiveData reports, marks the row dirty.
        // Other ids return false and trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 (0x1) is covered only by the date mask 0xd. A date change therefore
                    // re-reads just the date, not the name or the listener.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 (0x2) is covered only by mask 0xe. For example, dirtyFlags = 0x2 gives
                    // 0x2 & 0xc = 0, 0x2 & 0xd = 0 and 0x2 & 0xe = 0x2, so only the name is
                    // re-read and re-set.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        java.lang.String viewModelDateGet = null;
        com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        android.view.View.OnClickListener viewModelOnArrowClicked = null;

        // 0xf spans all four flags. With none set, nothing is read and nothing is applied.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xc covers only a new view model or a full refresh. The listener is a plain
                // property, so the LiveData bits 0 and 1 never re-read it.
                if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onArrowClicked
                        viewModelOnArrowClicked = viewModel.getOnArrowClicked();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    // This runs even when viewModelDate is null, so that any observer registered
                    // in slot 0 for a previous view model is replaced or dropped.
                    updateLiveDataRegistration(0, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        viewModelDateGet = viewModelDate.getValue();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    // The same rule applies to slot 1: with a null view model, the registration
                    // for the name is cleared.
                    updateLiveDataRegistration(1, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGet = viewModelName.getValue();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // The listener goes on the whole row root, so a tap anywhere on the row reaches it,
            // not only a tap on the arrow image.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView0, viewModelOnArrowClicked);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The LiveData object itself, not its current value, is handed to setMutableText.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.tvMyRewardDate, viewModelDate);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.tvMyRewardName, viewModelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.date
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
