/*
 * Declares the typed binding for the trip-detail layout: two FloatingActionButtons, a LinearLayout
 * and a bindable OTMyTripDetailViewModel. A subclass constructor locates the three views and
 * passes them up, and the subclass must implement setViewModel. The static factories all resolve
 * to inflateInternal or bind with fragment_ot_my_trips_detail. The overloads without a component
 * forward DataBindingUtil's default component.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel;

public abstract class FragmentOtMyTripsDetailBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton otHomeOnlineClaimBtn;

  @NonNull
  public final FloatingActionButton otHomePromotionBtn;

  @NonNull
  public final LinearLayout otTravellersSelectionButtonLayout;

  @Bindable
  protected OTMyTripDetailViewModel mViewModel;

  /**
   * The fields are final and set once here, so they always point at the views of this inflated
   * instance.
   */
  protected FragmentOtMyTripsDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton otHomeOnlineClaimBtn,
      FloatingActionButton otHomePromotionBtn, LinearLayout otTravellersSelectionButtonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otHomeOnlineClaimBtn = otHomeOnlineClaimBtn;
    this.otHomePromotionBtn = otHomePromotionBtn;
    this.otTravellersSelectionButtonLayout = otTravellersSelectionButtonLayout;
  }

  public abstract void setViewModel(@Nullable OTMyTripDetailViewModel viewModel);

  @Nullable
  public OTMyTripDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root lends layout parameters; with attachToRoot true, the new view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOtMyTripsDetailBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached and without parent layout parameters.
    return ViewDataBinding.<FragmentOtMyTripsDetailBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips_detail, null, false, component);
  }

  @NonNull
  public static FragmentOtMyTripsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_ot_my_trips_detail layout.
    return (FragmentOtMyTripsDetailBinding)bind(component, view, R.layout.fragment_ot_my_trips_detail);
  }
}
