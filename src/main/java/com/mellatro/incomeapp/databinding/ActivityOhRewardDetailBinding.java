/*
 * Defines the typed view holder for the activity_oh_reward_detail layout: five views as public
 * fields and a slot for the reward-detail view model. A caller gets an instance in one of two
 * ways. It can inflate the layout through an inflate overload, or wrap a view that is already
 * inflated by calling bind. The overloads without a component argument pass the default data
 * binding component. Pushing data into the views is left to the subclass that implements
 * setViewModel.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailViewModel;
import com.mellatro.incomeapp.view.oh.OHButton;

public abstract class ActivityOhRewardDetailBinding extends ViewDataBinding {
  @NonNull
  public final View actionBar;

  @NonNull
  public final ImageView ivOhRewardDetail;

  @NonNull
  public final View ohRewardDetailDefaultView;

  @NonNull
  public final OHButton ohRewardDetailRedeemBtn;

  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * Assigned only through the subclass's setViewModel. getViewModel returns it as is, so it stays
   * null until a model is set.
   */
  @Bindable
  protected OHRewardsDetailViewModel mViewModel;

  /**
   * The subclass passes views it has already found in the inflated tree. _localFieldCount is how
   * many observable fields that subclass tracks.
   */
  protected ActivityOhRewardDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBar, ImageView ivOhRewardDetail, View ohRewardDetailDefaultView,
      OHButton ohRewardDetailRedeemBtn, RelativeLayout parentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.ivOhRewardDetail = ivOhRewardDetail;
    this.ohRewardDetailDefaultView = ohRewardDetailDefaultView;
    this.ohRewardDetailRedeemBtn = ohRewardDetailRedeemBtn;
    this.parentLayout = parentLayout;
  }

  public abstract void setViewModel(@Nullable OHRewardsDetailViewModel viewModel);

  @Nullable
  public OHRewardsDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOhRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOhRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_oh_reward_detail. When attachToRoot is true, the new tree is
    // added to root.
    return ViewDataBinding.<ActivityOhRewardDetailBinding>inflateInternal(inflater, R.layout.activity_oh_reward_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOhRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOhRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityOhRewardDetailBinding>inflateInternal(inflater, R.layout.activity_oh_reward_detail, null, false, component);
  }

  public static ActivityOhRewardDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOhRewardDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_oh_reward_detail layout for the cast to this type
    // to hold.
    return (ActivityOhRewardDetailBinding)bind(component, view, R.layout.activity_oh_reward_detail);
  }
}
