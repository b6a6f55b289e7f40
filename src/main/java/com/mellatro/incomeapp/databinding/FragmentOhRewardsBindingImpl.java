/*
 * Binds the rewards layout to an OHRewardsViewModel: three LiveData strings feed three text views,
 * and two click listeners go to the tab buttons. Each change source sets its own bit in
 * mDirtyFlags, and requestRebind schedules executeBindings. That pass takes and clears the bits,
 * then refreshes only the views whose mask overlaps them. Bits 0x1, 0x2 and 0x4 mark a new value
 * in redemtionSeason, myPoint and myRedeemStatus, 0x8 marks a new view model, and 0x10 marks a
 * full invalidation.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public class FragmentOhRewardsBindingImpl extends FragmentOhRewardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by resource id rather than by binding tag; each value is the
        // view's slot in the bindings array, after tagged slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dividerAvailable, 6);
        sViewsWithIds.put(R.id.dividerMyRewards, 7);
        sViewsWithIds.put(R.id.frameLayoutReward, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView2;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView3;

    public FragmentOhRewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills 9 slots, one per indexed view; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentOhRewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields, matching LiveData slots 0, 1 and 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.mellatro.incomeapp.view.oh.OHButton) bindings[4]
            , (com.mellatro.incomeapp.view.oh.OHButton) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (com.mellatro.incomeapp.view.oh.OHTextView) bindings[1]
            );
        // Clears the tag of each tagged view once it has been captured, so the layout's binding
        // tags do not stay on the views.
        this.btnAvailableTag.setTag(null);
        this.btnMyRewardsTag.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvOHPointsValue.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views are filled even if no
        // view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs; 0x10 alone overlaps every mask in executeBindings and so
        // forces a full refresh.
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
            setViewModel((com.mellatro.incomeapp.oh.rewards.list.OHRewardsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.list.OHRewardsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that property id 1 changed, then schedules a pass that
        // re-reads every value tied to the model under bit 0x8.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is redemtionSeason, 1 is
        // myPoint, 2 is myRedeemStatus. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRedemtionSeason((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMyPoint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMyRedeemStatus((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRedemtionSeason(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRedemtionSeason, int fieldId) {
        // 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the caller a rebind is needed; bit 0x1 limits the next pass to
            // the redemption season text.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyPoint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMyPoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyRedeemStatus(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMyRedeemStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRedemtionSeason = null;
        java.lang.String viewModelRedemtionSeason2 = null;
        java.lang.String viewModelMyPointJavaLangStringViewModelMyPoint = null;
        java.lang.String viewModelMyRedeemStatusJavaLangStringViewModelMyRedeemStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMyPoint = null;
        com.mellatro.incomeapp.oh.rewards.list.OHRewardsViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnAvalableTabClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMyRedeemStatus = null;
        android.view.View.OnClickListener viewModelOnMyRewardsTabClicked = null;

        // 0x1f is the union of all five bits. Each inner test pairs one LiveData bit with 0x8 and
        // 0x10. Example: only myPoint fires, so dirtyFlags is 0x2; 0x19&0x2 is 0, 0x1a&0x2 is 0x2,
        // and 0x18 and 0x1c give 0, so only tvOHPointsValue is refreshed.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.redemtionSeason
                            viewModelRedemtionSeason = viewModel.getRedemtionSeason();
                        }
                        // Runs even when the model is null, so slot 0 then holds no LiveData and
                        // the earlier one is no longer observed.
                        updateLiveDataRegistration(0, viewModelRedemtionSeason);


                        if (viewModelRedemtionSeason != null) {
                            // read viewModel.redemtionSeason.getValue()
                            viewModelRedemtionSeason2 = viewModelRedemtionSeason.getValue();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.myPoint
                            viewModelMyPoint = viewModel.getMyPoint();
                        }
                        updateLiveDataRegistration(1, viewModelMyPoint);


                        if (viewModelMyPoint != null) {
                            // read viewModel.myPoint.getValue()
                            viewModelMyPointJavaLangStringViewModelMyPoint = viewModelMyPoint.getValue();
                        }
                }
                // Listeners have no dirty bit of their own, so they are fetched again only for a
                // new model or a full invalidation.
                if ((dirtyFlags & 0x18L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.onAvalableTabClicked
                            viewModelOnAvalableTabClicked = viewModel.getOnAvalableTabClicked();
                            // read viewModel.onMyRewardsTabClicked
                            viewModelOnMyRewardsTabClicked = viewModel.getOnMyRewardsTabClicked();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.myRedeemStatus
                            viewModelMyRedeemStatus = viewModel.getMyRedeemStatus();
                        }
                        updateLiveDataRegistration(2, viewModelMyRedeemStatus);


                        if (viewModelMyRedeemStatus != null) {
                            // read viewModel.myRedeemStatus.getValue()
                            viewModelMyRedeemStatusJavaLangStringViewModelMyRedeemStatus = viewModelMyRedeemStatus.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.btnAvailableTag, viewModelOnAvalableTabClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.btnMyRewardsTag, viewModelOnMyRewardsTabClicked);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // setMutableText gets the LiveData object itself, not its current string. A null model
            // passes null. mboundView2 shows myRedeemStatus.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelMyRedeemStatus);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView3, viewModelRedemtionSeason);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.tvOHPointsValue, viewModelMyPoint);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
