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
import com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableListItemViewModel;
import com.mellatro.incomeapp.view.oh.OHButton;
import com.mellatro.incomeapp.view.oh.OHTextView;

/**
 * Binding for list_item_oh_rewards_available. It exposes the redeem button, reward image, default
 * view and the two point text views, plus the viewModel variable.
 */
public abstract class ListItemOhRewardsAvailableBinding extends ViewDataBinding {
  @NonNull
  public final OHButton btnRedeem;

  @NonNull
  public final ImageView ivOhRewardAvailable;

  @NonNull
  public final View ohRewardAvailableDefaultView;

  @NonNull
  public final OHTextView tvOHRewardPoints;

  @NonNull
  public final OHTextView tvOhPoints;

  @Bindable
  protected OHRewardsAvailableListItemViewModel mViewModel;

  /**
   * Subclasses pass views already looked up from the layout. The int is the number of observed
   * fields the subclass tracks.
   */
  protected ListItemOhRewardsAvailableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, OHButton btnRedeem, ImageView ivOhRewardAvailable,
      View ohRewardAvailableDefaultView, OHTextView tvOHRewardPoints, OHTextView tvOhPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRedeem = btnRedeem;
    this.ivOhRewardAvailable = ivOhRewardAvailable;
    this.ohRewardAvailableDefaultView = ohRewardAvailableDefaultView;
    this.tvOHRewardPoints = tvOHRewardPoints;
    this.tvOhPoints = tvOhPoints;
  }

  /**
   * Any new value, including null, marks the binding dirty. The views refresh on the next bind
   * pass, not immediately.
   */
  public abstract void setViewModel(@Nullable OHRewardsAvailableListItemViewModel viewModel);

  @Nullable
  public OHRewardsAvailableListItemViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if none was set.
    return mViewModel;
  }

  @NonNull
  public static ListItemOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ListItemOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root becomes the parent of the inflated view or only supplies
    // its layout params.
    return ViewDataBinding.<ListItemOhRewardsAvailableBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_available, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ListItemOhRewardsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<ListItemOhRewardsAvailableBinding>inflateInternal(inflater, R.layout.list_item_oh_rewards_available, null, false, component);
  }

  public static ListItemOhRewardsAvailableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param view The binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @Deprecated
  public static ListItemOhRewardsAvailableBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_oh_rewards_available.
    return (ListItemOhRewardsAvailableBinding)bind(component, view, R.layout.list_item_oh_rewards_available);
  }
}
