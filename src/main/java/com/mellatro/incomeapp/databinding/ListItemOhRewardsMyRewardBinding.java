package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsListItemViewModel;
import com.mellatro.incomeapp.view.oh.OHTextView;

/**
 * Binding for list_item_oh_rewards_my_reward. It exposes the arrow image and the date and name
 * text views, plus the viewModel variable.
 */
public abstract class ListItemOhRewardsMyRewardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rightArrowMyRewards;

  @NonNull
  public final OHTextView tvMyRewardDate;

  @NonNull
  public final OHTextView tvMyRewardName;

  @Bindable
  protected OHRewardsMyRewardsListItemViewModel mViewModel;

  /**
   * Subclasses pass views already looked up from the layout. The int is the number of observed
   * fields.
   */
  protected ListItemOhRewardsMyRewardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView rightArrowMyRewards, OHTextView tvMyRewardDate,
      OHTextView tvMyRewardName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightArrowMyRewards = rightArrowMyRewards;
    this.tvMyRewardDate = tvMyRewardDate;
    this.tvMyRewardName = tvMyRewardName;
  }

  /**
   * Any new value, including null, marks the binding dirty. The views update on the next bind
   * pass.
   */
  public abstract void setViewModel(@Nullable OHRewardsMyRewardsListItemViewModel viewModel);

  @Nullable
  public OHRewardsMyRewardsListItemViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if none was set.
    return mViewModel;
  }

  @NonNull
  public static ListItemOhRewardsMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param root The view group to inflate into.
   * @param attachToRoot True if the root view should gain a parent after inflation.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @NonNull
  @Deprecated
  public static ListItemOhRewardsMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root becomes the parent or only supplies layout params.
    return ViewDataBinding.<ListItemOhRewardsMyRewardBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_my_reward, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOhRewardsMyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @NonNull
  @Deprecated
  public static ListItemOhRewardsMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<ListItemOhRewardsMyRewardBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_my_reward, null, false, component);
  }

  public static ListItemOhRewardsMyRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param view The binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @Deprecated
  public static ListItemOhRewardsMyRewardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_oh_rewards_my_reward.
    return (ListItemOhRewardsMyRewardBinding)bind(component, view, R.layout.list_item_oh_rewards_my_reward);
  }
}
