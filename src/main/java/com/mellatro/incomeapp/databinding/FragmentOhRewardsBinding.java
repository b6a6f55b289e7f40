/*
 * Abstract binding for the rewards screen layout. It exposes six views: two OHButton tabs, two
 * divider Views, a FrameLayout and an OHTextView, plus the bindable rewards view model. The
 * constructor stores the views it receives once, and the static inflate and bind helpers resolve
 * fragment_oh_rewards. The forms without a component use DataBindingUtil's default one, and a
 * concrete subclass supplies setViewModel.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.oh.rewards.list.OHRewardsViewModel;

@SuppressWarnings("unused")
public abstract class FragmentOhRewardsBinding extends ViewDataBinding {
    /**
     * Each view field is final and is set only in the constructor, so it stays valid for the life
     * of the binding.
     */
    @NonNull
    public final com.mellatro.incomeapp.view.oh.OHButton btnAvailableTag;
    @NonNull
    public final com.mellatro.incomeapp.view.oh.OHButton btnMyRewardsTag;
    @NonNull
    public final View dividerAvailable;
    @NonNull
    public final View dividerMyRewards;
    @NonNull
    public final FrameLayout frameLayoutReward;
    @NonNull
    public final com.mellatro.incomeapp.view.oh.OHTextView tvOHPointsValue;
    @Bindable
    protected OHRewardsViewModel mViewModel;

    /**
     * _localFieldCount is how many observable slots the base class reserves. The views follow in
     * the order the subclass maps them from the layout.
     */
    protected FragmentOhRewardsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.mellatro.incomeapp.view.oh.OHButton btnAvailableTag
        , com.mellatro.incomeapp.view.oh.OHButton btnMyRewardsTag
        , View dividerAvailable
        , View dividerMyRewards
        , FrameLayout frameLayoutReward
        , com.mellatro.incomeapp.view.oh.OHTextView tvOHPointsValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAvailableTag = btnAvailableTag;
        this.btnMyRewardsTag = btnMyRewardsTag;
        this.dividerAvailable = dividerAvailable;
        this.dividerMyRewards = dividerMyRewards;
        this.frameLayoutReward = frameLayoutReward;
        this.tvOHPointsValue = tvOHPointsValue;
    }
    /**
     * The implementation, not this class, decides which views refresh when the model changes.
     */
    public abstract void setViewModel(@Nullable OHRewardsViewModel viewModel);
    @Nullable
    public OHRewardsViewModel getViewModel() {
        // Returns null until a view model has been set.
        return mViewModel;
    }
    @NonNull
    public static FragmentOhRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is used, so no custom binding component takes part.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOhRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because fragment_oh_rewards maps to this binding type.
        return (FragmentOhRewardsBinding)androidx.databinding.ViewDataBinding.<FragmentOhRewardsBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.fragment_oh_rewards, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOhRewardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOhRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the view is inflated detached.
        return (FragmentOhRewardsBinding)androidx.databinding.ViewDataBinding.<FragmentOhRewardsBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.fragment_oh_rewards, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentOhRewardsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOhRewardsBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The layout id selects the binding for fragment_oh_rewards.
        return (FragmentOhRewardsBinding)bind(bindingComponent, view, com.mellatro.incomeapp.R.layout.fragment_oh_rewards);
    }
}
