/*
 * Connects the rewards RecyclerView to its view model. On each rebind it takes the listAdapter
 * field and getLayoutManager() from the view model and passes both to binding adapters. Nothing is
 * observed, so there are no local field slots and onFieldChange returns false. Only setViewModel
 * (bit 0x1) or invalidateAll (bit 0x2) lead to work in executeBindings. A new adapter or layout
 * manager inside the same view model is picked up only when one of those is called again.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentOhRewardsAvailableBindingImpl extends FragmentOhRewardsAvailableBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentOhRewardsAvailableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root LinearLayout and index 1 is the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentOhRewardsAvailableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because the adapter and layout manager are read once per rebind rather
        // than observed.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvAvailableRewardItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the full-invalidation bit, which the 0x3 mask in executeBindings
                // accepts.
                mDirtyFlags = 0x2L;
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
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 also passes the 0x3 mask, so a new view model re-reads both values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no callback can schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps a change made during the pass for
            // the next one.
            mDirtyFlags = 0;
        }
        com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableViewModel viewModel = mViewModel;
        com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableListAdapter viewModelListAdapter = null;
        androidx.recyclerview.widget.GridLayoutManager viewModelLayoutManager = null;

        // 0x3 is both bits. With a null view model, both locals stay null and are passed on as
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel.listAdapter
                    viewModelListAdapter = viewModel.listAdapter;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both calls run under the same mask, so the adapter and layout manager always come
            // from the same view model.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.rvAvailableRewardItemView, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.rvAvailableRewardItemView, viewModelLayoutManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
