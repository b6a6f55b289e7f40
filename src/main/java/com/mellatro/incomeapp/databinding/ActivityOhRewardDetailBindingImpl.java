/*
 * Keeps the reward-detail screen's views in step with an OHRewardsDetailViewModel. Eight LiveData
 * members of the model are observed under local slots 0 to 7. A change in any of them, or a new
 * model passed to setViewModel, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits and re-reads only the members whose own bit, model bit or
 * full-refresh bit is set. It re-registers their observers and hands the LiveData objects to
 * binding adapters for text, visibility, background and list setup. The constructor captures the
 * views by array slot and then invalidates everything, so the first pass binds them all.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.login.R;

public class ActivityOhRewardDetailBindingImpl extends ActivityOhRewardDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to slots 8, 9 and 10 of the bindings
     * array. Slots 0 to 7 hold the views the layout tags for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 8);
        sViewsWithIds.put(com.mellatro.incomeapp.R.id.ivOhRewardDetail, 9);
        sViewsWithIds.put(com.mellatro.incomeapp.R.id.ohRewardDetailDefaultView, 10);
    }
    // views
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView2;
    /**
     * List of e-vouchers. It receives the adapter, the layout manager and the e-voucher
     * visibility.
     */
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView3;
    /**
     * Shows the e-voucher expiry text and shares the e-voucher visibility with the list.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView4;
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView5;
    /**
     * Shows the terms text through setRewardTNC. Its visibility is shared with mboundView5.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.oh.OHTextView mboundView6;

    public ActivityOhRewardDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 11 slots, indices 0 to 10,
        // using the tags for 0 to 7 and sViewsWithIds for 8 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOhRewardDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 8 matches the eight LiveData slots, 0 to 7, that executeBindings registers.
        super(bindingComponent, root, 8
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[10]
            , (com.mellatro.incomeapp.view.oh.OHButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.mboundView1 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[1];
        // Each bound view's tag is set back to null once the view has been captured from the
        // array.
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.mellatro.incomeapp.view.oh.OHTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.ohRewardDetailRedeemBtn.setTag(null);
        this.parentLayout.setTag(null);
        // Tags the root with this binding so later lookups on the same root view find this
        // instance.
        setRootTag(root);
        // Schedules the first full pass. No view shows model data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by flag 9 alone.
                // Every mask in executeBindings includes 0x200, so every block still runs.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the flags, and again after any change or
            // setViewModel call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is recognised, and it routes to setViewModel. Any other id returns
        // false and leaves state untouched.
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 8 (0x100) is part of every read mask. A new model therefore makes all eight
            // LiveData members, plus the adapter and layout manager, be fetched again from it.
            mDirtyFlags |= 0x100L;
        }
        // Reports property id 1, the same id setVariable accepts, as changed to listeners of this
        // binding.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so each case maps back to
        // one observed LiveData. Unknown slots return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRewardConfirmRedemtionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelRewardTncVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelRewardEvoucherVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelRewardTnc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelRewardDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelRewardEvoucherExpire((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelRewardName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelRedeemButtonBg((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRewardConfirmRedemtionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRewardConfirmRedemtionVisibility, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Setting flag 0 and returning true
        // makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardTncVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRewardTncVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 1 drives the visibility of mboundView5 and mboundView6.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardEvoucherVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRewardEvoucherVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 2 drives the visibility of the list and of mboundView4.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardTnc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRewardTnc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 3 redraws the terms text in mboundView6.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRewardDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 4 redraws the description in mboundView2.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardEvoucherExpire(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRewardEvoucherExpire, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 5 redraws the expiry text in mboundView4.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRewardName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 6 redraws the reward name in mboundView1.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRedeemButtonBg(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRedeemButtonBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 7 redraws the redeem button background.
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
            // The flags are copied and cleared under the lock. A LiveData change that lands while
            // the views update sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelRewardConfirmRedemtionVisibilityValue = null;
        com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailEVoucherListAdapter viewModelListAdapter = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelGetLayoutManager = null;
        // Read once into a local, so the whole pass works against one model even if setViewModel
        // runs meanwhile.
        com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRewardConfirmRedemtionVisibility = null;
        java.lang.Integer viewModelRewardTncVisibilityValue = null;
        java.lang.Integer viewModelRewardEvoucherVisibilityValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRewardEvoucherVisibility = null;
        java.lang.String viewModelRewardTncValue = null;
        java.lang.String viewModelRewardDescriptionValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRewardTnc = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRewardDescription = null;
        java.lang.String viewModelRewardEvoucherExpireValue = null;
        java.lang.String viewModelRewardNameValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRewardTncVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRewardEvoucherExpire = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRewardName = null;
        java.lang.Integer viewModelRedeemButtonBgValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRedeemButtonBg = null;

        // 0x3ff covers all ten flags. With none set, the pass reads nothing and every update block
        // below is skipped as well.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is flag 0 plus flag 8 (new model) plus flag 9 (full refresh). Each later block
            // follows the same pattern with its own bit.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardConfirmRedemtionVisibility
                        viewModelRewardConfirmRedemtionVisibility = viewModel.getRewardConfirmRedemtionVisibility();
                    }
                    // Observes the current LiveData under slot 0, replacing any earlier
                    // registration. With no model it passes null, which drops the old observer, so
                    // changes from a previous model stop arriving.
                    updateLiveDataRegistration(0, viewModelRewardConfirmRedemtionVisibility);


                    if (viewModelRewardConfirmRedemtionVisibility != null) {
                        // read viewModel.rewardConfirmRedemtionVisibility.getValue()
                        viewModelRewardConfirmRedemtionVisibilityValue = viewModelRewardConfirmRedemtionVisibility.getValue();
                    }
            }
            // The adapter and layout manager are plain values and are not observed. They are read
            // again only when the model is replaced or everything is invalidated. Swapping them on
            // the same model has no effect until setViewModel runs again.
            if ((dirtyFlags & 0x300L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.listAdapter
                        viewModelListAdapter = viewModel.listAdapter;
                        // read viewModel.getLayoutManager()
                        viewModelGetLayoutManager = viewModel.getLayoutManager();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardTncVisibility
                        viewModelRewardTncVisibility = viewModel.getRewardTncVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelRewardTncVisibility);


                    if (viewModelRewardTncVisibility != null) {
                        // read viewModel.rewardTncVisibility.getValue()
                        viewModelRewardTncVisibilityValue = viewModelRewardTncVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardEvoucherVisibility
                        viewModelRewardEvoucherVisibility = viewModel.getRewardEvoucherVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelRewardEvoucherVisibility);


                    if (viewModelRewardEvoucherVisibility != null) {
                        // read viewModel.rewardEvoucherVisibility.getValue()
                        viewModelRewardEvoucherVisibilityValue = viewModelRewardEvoucherVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardTnc
                        viewModelRewardTnc = viewModel.getRewardTnc();
                    }
                    updateLiveDataRegistration(3, viewModelRewardTnc);


                    if (viewModelRewardTnc != null) {
                        // read viewModel.rewardTnc.getValue()
                        viewModelRewardTncValue = viewModelRewardTnc.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardDescription
                        viewModelRewardDescription = viewModel.getRewardDescription();
                    }
                    updateLiveDataRegistration(4, viewModelRewardDescription);


                    if (viewModelRewardDescription != null) {
                        // read viewModel.rewardDescription.getValue()
                        viewModelRewardDescriptionValue = viewModelRewardDescription.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardEvoucherExpire
                        viewModelRewardEvoucherExpire = viewModel.getRewardEvoucherExpire();
                    }
                    updateLiveDataRegistration(5, viewModelRewardEvoucherExpire);


                    if (viewModelRewardEvoucherExpire != null) {
                        // read viewModel.rewardEvoucherExpire.getValue()
                        viewModelRewardEvoucherExpireValue = viewModelRewardEvoucherExpire.getValue();
                    }
            }
            // Example: if only rewardName posts a value, dirtyFlags is 0x40. Then 0x40 & 0x340 is
            // non-zero, so this block and the mboundView1 update run, while 0x40 & 0x301 is 0 and
            // every other block is skipped.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rewardName
                        viewModelRewardName = viewModel.getRewardName();
                    }
                    updateLiveDataRegistration(6, viewModelRewardName);


                    if (viewModelRewardName != null) {
                        // read viewModel.rewardName.getValue()
                        viewModelRewardNameValue = viewModelRewardName.getValue();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.redeemButtonBg
                        viewModelRedeemButtonBg = viewModel.getRedeemButtonBg();
                    }
                    updateLiveDataRegistration(7, viewModelRedeemButtonBg);


                    if (viewModelRedeemButtonBg != null) {
                        // read viewModel.redeemButtonBg.getValue()
                        viewModelRedeemButtonBgValue = viewModelRedeemButtonBg.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x340L) != 0) {

            // The adapters receive the LiveData object itself, which is null when no model is set,
            // not the value read above.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelRewardName);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelRewardDescription);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView3, viewModelListAdapter);
            // Both values are null when no model is set, and they are passed through as they are.
            this.mboundView3.setLayoutManager(viewModelGetLayoutManager);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The list and mboundView4 take the same LiveData in the same block, so they show and
            // hide together.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView3, viewModelRewardEvoucherVisibility);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView4, viewModelRewardEvoucherVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // Text and visibility of mboundView4 come from separate flags, 5 and 2, so either can
            // update alone.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView4, viewModelRewardEvoucherExpire);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // mboundView5 and mboundView6 share the terms visibility, so both show or hide
            // together.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView5, viewModelRewardTncVisibility);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView6, viewModelRewardTncVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The terms text goes through setRewardTNC rather than the setMutableText used for the
            // other text views.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setRewardTNC(this.mboundView6, viewModelRewardTnc);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The redeem button's background follows flag 7 and its visibility follows flag 0. The
            // two update independently.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableBackground(this.ohRewardDetailRedeemBtn, viewModelRedeemButtonBg);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.ohRewardDetailRedeemBtn, viewModelRewardConfirmRedemtionVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.rewardConfirmRedemtionVisibility
        flag 1 (0x2L): viewModel.rewardTncVisibility
        flag 2 (0x4L): viewModel.rewardEvoucherVisibility
        flag 3 (0x8L): viewModel.rewardTnc
        flag 4 (0x10L): viewModel.rewardDescription
        flag 5 (0x20L): viewModel.rewardEvoucherExpire
        flag 6 (0x40L): viewModel.rewardName
        flag 7 (0x80L): viewModel.redeemButtonBg
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
