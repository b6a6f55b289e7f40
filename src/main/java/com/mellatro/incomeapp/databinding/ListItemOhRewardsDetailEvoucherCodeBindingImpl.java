/*
 * Fills one e-voucher code row from an OHRewardsDetailEVoucherListItemViewModel: the code LiveData
 * drives tvMyRewardName, and the copy click listener is set on the arrow image. Changes set bits
 * in mDirtyFlags (0x1 code LiveData, 0x2 view model, 0x4 full invalidation) and request a rebind.
 * executeBindings then takes and clears the bits and updates only what depends on them.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemOhRewardsDetailEvoucherCodeBindingImpl extends ListItemOhRewardsDetailEvoucherCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null because the row has no id-only views. Slot 0 is the root, slot 1
        // the text view and slot 2 the arrow image.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemOhRewardsDetailEvoucherCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemOhRewardsDetailEvoucherCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved: id 0, for the e-voucher code LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightArrowMyRewards.setTag(null);
        this.tvMyRewardName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks used in executeBindings (0x7 and 0x6), so the first bind
                // fills both the text and the click listener.
                mDirtyFlags = 0x4L;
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
        // Only id 1 is accepted, the same id that setViewModel passes to notifyPropertyChanged;
        // any other id returns false.
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailEVoucherListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailEVoucherListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEvoucherCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEvoucherCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEvoucherCode, int fieldId) {
        // Accepts only fieldId 0 and sets bit 0x1. A true result lets the base class schedule the
        // rebind that reads the new code.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelEvoucherCodeGetValue = null;
        com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailEVoucherListItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnCopyCLicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEvoucherCode = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The mask 0x7 covers every bit, so this branch runs whenever any change is pending and
        // re-reads the code LiveData from the current view model.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.evoucherCode
                    viewModelEvoucherCode = viewModel.getEvoucherCode();
                }
                // Re-registering under id 0 keeps the observer on the current view model's
                // LiveData. A null view model passes null here.
                updateLiveDataRegistration(0, viewModelEvoucherCode);


                if (viewModelEvoucherCode != null) {
                    // read viewModel.evoucherCode.value
                    viewModelEvoucherCodeGetValue = viewModelEvoucherCode.getValue();
                }
        }
        // Worked example: a code change alone leaves the flags at 0x1, and 0x1 & 0x6 = 0, so the
        // click listener is not re-read. A new view model (0x2) or a full invalidation (0x4)
        // passes the mask and rebinds it.
        if ((dirtyFlags & 0x6L) != 0) {

                // read viewModel.onCopyCLicked
                viewModelOnCopyCLicked = ((viewModel) != null) ? viewModel.getOnCopyCLicked() : null;


                com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.rightArrowMyRewards, viewModelOnCopyCLicked);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The text adapter receives the LiveData object itself, which is null when no view
            // model is set.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.tvMyRewardName, viewModelEvoucherCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.evoucherCode
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
