/*
 * Abstract binding for the available-rewards fragment layout. It holds the RecyclerView and the
 * bindable rewards view model. Every inflate and bind helper resolves
 * fragment_oh_rewards_available, and the forms without a component use DataBindingUtil's default
 * one. The concrete subclass implements setViewModel.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableViewModel;

@SuppressWarnings("unused")
public abstract class FragmentOhRewardsAvailableBinding extends ViewDataBinding {
    /**
     * The subclass sets this list's adapter and layout manager from the view model.
     */
    @NonNull
    public final RecyclerView rvAvailableRewardItemView;
    @Bindable
    protected OHRewardsAvailableViewModel mViewModel;

    /**
     * The subclass passes 0, since it observes no fields inside the view model.
     */
    protected FragmentOhRewardsAvailableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rvAvailableRewardItemView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvAvailableRewardItemView = rvAvailableRewardItemView;
    }
    /**
     * The implementation only marks the binding dirty; the list is updated on the next rebind.
     */
    public abstract void setViewModel(@Nullable OHRewardsAvailableViewModel viewModel);
    @Nullable
    public OHRewardsAvailableViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is used, so no custom binding component takes part.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because this layout id maps to this binding type.
        return (FragmentOhRewardsAvailableBinding)androidx.databinding.ViewDataBinding.<FragmentOhRewardsAvailableBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.fragment_oh_rewards_available, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the view is inflated detached.
        return (FragmentOhRewardsAvailableBinding)androidx.databinding.ViewDataBinding.<FragmentOhRewardsAvailableBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.fragment_oh_rewards_available, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentOhRewardsAvailableBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOhRewardsAvailableBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (FragmentOhRewardsAvailableBinding)bind(bindingComponent, view, com.mellatro.incomeapp.R.layout.fragment_oh_rewards_available);
    }
}
