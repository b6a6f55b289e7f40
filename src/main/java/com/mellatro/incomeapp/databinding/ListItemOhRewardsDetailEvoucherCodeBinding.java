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
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailEVoucherListItemViewModel;
import com.mellatro.incomeapp.view.oh.OHTextView;

/**
 * Binding for list_item_oh_rewards_detail_evoucher_code. It exposes the arrow image and the name
 * text view, plus the viewModel variable.
 */
public abstract class ListItemOhRewardsDetailEvoucherCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rightArrowMyRewards;

  @NonNull
  public final OHTextView tvMyRewardName;

  @Bindable
  protected OHRewardsDetailEVoucherListItemViewModel mViewModel;

  /**
   * Subclasses pass views already looked up from the layout. The int is the number of observed
   * fields.
   */
  protected ListItemOhRewardsDetailEvoucherCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView rightArrowMyRewards, OHTextView tvMyRewardName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightArrowMyRewards = rightArrowMyRewards;
    this.tvMyRewardName = tvMyRewardName;
  }

  /**
   * Any new value, including null, marks the binding dirty. The views update on the next bind
   * pass.
   */
  public abstract void setViewModel(@Nullable OHRewardsDetailEVoucherListItemViewModel viewModel);

  @Nullable
  public OHRewardsDetailEVoucherListItemViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if none was set.
    return mViewModel;
  }

  @NonNull
  public static ListItemOhRewardsDetailEvoucherCodeBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ListItemOhRewardsDetailEvoucherCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot decides whether root becomes the parent or only supplies layout params.
    return ViewDataBinding.<ListItemOhRewardsDetailEvoucherCodeBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_detail_evoucher_code, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOhRewardsDetailEvoucherCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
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
  public static ListItemOhRewardsDetailEvoucherCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<ListItemOhRewardsDetailEvoucherCodeBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_detail_evoucher_code, null, false, component);
  }

  public static ListItemOhRewardsDetailEvoucherCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param view The binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @Deprecated
  public static ListItemOhRewardsDetailEvoucherCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout id.
    return (ListItemOhRewardsDetailEvoucherCodeBinding)bind(component, view, R.layout.list_item_oh_rewards_detail_evoucher_code);
  }
}
