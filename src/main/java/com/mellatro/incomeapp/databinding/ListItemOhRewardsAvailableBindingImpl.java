/*
 * Fills one list row for an available reward from an OHRewardsAvailableListItemViewModel. The view
 * model's title and point LiveData go to two text views, and its redeem click listener goes to
 * btnRedeem. setViewModel or a LiveData change sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock and refreshes only the views whose
 * inputs changed. Bit 0x1 marks a point change, 0x2 a title change, 0x4 a new view model and 0x8 a
 * full invalidation.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public class ListItemOhRewardsAvailableBindingImpl extends ListItemOhRewardsAvailableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 hold views that have ids but no expressions. Slots 1 to 3 hold the title
        // text, the points text and the redeem button, which do have expressions, and slot 0 holds
        // the root.
        sViewsWithIds.put(R.id.ivOhRewardAvailable, 4);
        sViewsWithIds.put(R.id.ohRewardAvailableDefaultView, 5);
        sViewsWithIds.put(R.id.tvOhPoints, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView1;

    public ListItemOhRewardsAvailableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemOhRewardsAvailableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved: id 0 for the point LiveData and id 1 for the title
        // LiveData. These match the ids used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.mellatro.incomeapp.view.oh.OHButton) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[2]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[6]
            );
        this.btnRedeem.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvOHRewardPoints.setTag(null);
        // The root is linked to this binding before invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone triggers a full bind, because each mask in executeBindings (0xd, 0xe,
                // 0xc) contains it, so all three views are filled.
                mDirtyFlags = 0x8L;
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
        // Id 1 is the only variable this row accepts; it is the same id that setViewModel reports
        // through notifyPropertyChanged. Any other id leaves the binding unchanged and returns
        // false.
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in all three masks. A new view model therefore refreshes the title, the
            // points and the click listener together, and moves both LiveData registrations to the
            // new model's objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The local ids come from updateLiveDataRegistration in executeBindings: 0 is the
                // point LiveData and 1 is the title LiveData.
                return onChangeViewModelPoint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPoint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPoint, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true tells the base class that this binding
        // needs a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPoint = null;
        java.lang.String viewModelPointJava = null;
        com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        android.view.View.OnClickListener viewModelOnRedeemClicked = null;
        java.lang.String viewModelTitleJava = null;

        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Worked example: a point change alone leaves the flags at 0x1. That passes 0xd (0x1 &
            // 0xd = 0x1) but fails 0xe and 0xc, so only tvOHRewardPoints is rebound.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.point
                    viewModelPoint = viewModel.getPoint();
                }
                // Registering under local id 0 routes later point updates to
                // onChangeViewModelPoint. When the view model is null, the LiveData passed here is
                // null too.
                updateLiveDataRegistration(0, viewModelPoint);
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(1, viewModelTitle);
            }

            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.onRedeemClicked
                    viewModelOnRedeemClicked = viewModel.getOnRedeemClicked();
                }
            }

                if (viewModelPoint != null) {
                    // read viewModel.point.value
                    viewModelPointJava = viewModelPoint.getValue();
                }
                if (viewModelTitle != null) {
                    // read viewModel.title.value
                    viewModelTitleJava = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The listener is null when no view model is set, and it is handed to the adapter
            // together with the button.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.btnRedeem, viewModelOnRedeemClicked);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // setMutableText receives the title LiveData object itself, not its current value.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.tvOHRewardPoints, viewModelPoint);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.point
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
