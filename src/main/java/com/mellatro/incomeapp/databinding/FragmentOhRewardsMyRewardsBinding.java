/*
 * Declares the typed binding for the my-rewards layout: a RecyclerView field, a bindable
 * OHRewardsMyRewardsViewModel, and static factories that inflate or attach
 * fragment_oh_rewards_my_rewards. Each overload without a component forwards to its
 * component-taking twin with DataBindingUtil's default component. All paths end in inflateInternal
 * or bind with the same layout id, which return the concrete binding.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsViewModel;

public abstract class FragmentOhRewardsMyRewardsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvMyRewardList;

  @Bindable
  protected OHRewardsMyRewardsViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the subclass constructor
   * locates the RecyclerView before passing it here.
   */
  protected FragmentOhRewardsMyRewardsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvMyRewardList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMyRewardList = rvMyRewardList;
  }

  /**
   * The subclass records the model, marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable OHRewardsMyRewardsViewModel viewModel);

  @Nullable
  public OHRewardsMyRewardsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOhRewardsMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root lends layout parameters; with attachToRoot true, the new view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOhRewardsMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOhRewardsMyRewardsBinding>inflateInternal(inflater, R.layout.fragment_oh_rewards_my_rewards, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOhRewardsMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOhRewardsMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentOhRewardsMyRewardsBinding>inflateInternal(inflater, R.layout.fragment_oh_rewards_my_rewards, null, false, component);
  }

  @NonNull
  public static FragmentOhRewardsMyRewardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOhRewardsMyRewardsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view that is already inflated; the cast holds only if view is the root of this
    // layout.
    return (FragmentOhRewardsMyRewardsBinding)bind(component, view, R.layout.fragment_oh_rewards_my_rewards);
  }
}
