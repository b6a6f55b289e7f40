/*
 * Binds the my-rewards layout to an OHRewardsMyRewardsViewModel by giving its RecyclerView the
 * model's adapter and layout manager. No LiveData is observed, so both values are fetched again
 * only when setViewModel sets bit 0x1 or invalidateAll sets 0x2. A later change inside the model
 * does not reach the view. executeBindings takes and clears those bits under the lock, then
 * applies both values together.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentOhRewardsMyRewardsBindingImpl extends FragmentOhRewardsMyRewardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentOhRewardsMyRewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root LinearLayout and index 1 is the RecyclerView.
        // sViewsWithIds is null, so both are found by binding tag alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentOhRewardsMyRewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, which fits onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvMyRewardList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwritten rather than ORed; 0x2 alone meets the 0x3 mask and forces a full
                // pass.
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
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsListAdapter viewModelListAdapter = null;
        com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsViewModel viewModel = mViewModel;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;

        // Both bits share one mask, so a new model and a full invalidation do the same work.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel.listAdapter
                    viewModelListAdapter = viewModel.listAdapter;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model, both calls receive null.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.rvMyRewardList, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.rvMyRewardList, viewModelLayoutManager);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
