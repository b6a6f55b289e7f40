/*
 * Defines the typed view holder for the activity_ot_my_trips_detail layout. It exposes the action
 * bar, two floating action buttons, a traveller selection layout and the parent layout, plus a
 * slot for a trip-detail view model. Instances come from the inflate overloads, which build the
 * layout, or from bind, which wraps a view that is already inflated. Variants without a component
 * argument pass the default data binding component. A subclass supplies setViewModel and decides
 * how the model reaches the views.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel;

public abstract class ActivityOtMyTripsDetailBinding extends ViewDataBinding {
  @NonNull
  public final View actionBarOTMyTripDetail;

  @NonNull
  public final FloatingActionButton otHomeOnlineClaimBtn;

  @NonNull
  public final FloatingActionButton otHomePromotionBtn;

  @NonNull
  public final LinearLayout otTravellersSelectionButtonLayout;

  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * Filled only by the subclass's setViewModel. getViewModel returns null until then.
   */
  @Bindable
  protected OTMyTripDetailViewModel mViewModel;

  /**
   * Receives the views the subclass has already located in the inflated tree. _localFieldCount is
   * the number of observable fields that subclass watches.
   */
  protected ActivityOtMyTripsDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View actionBarOTMyTripDetail, FloatingActionButton otHomeOnlineClaimBtn,
      FloatingActionButton otHomePromotionBtn, LinearLayout otTravellersSelectionButtonLayout,
      RelativeLayout parentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarOTMyTripDetail = actionBarOTMyTripDetail;
    this.otHomeOnlineClaimBtn = otHomeOnlineClaimBtn;
    this.otHomePromotionBtn = otHomePromotionBtn;
    this.otTravellersSelectionButtonLayout = otTravellersSelectionButtonLayout;
    this.parentLayout = parentLayout;
  }

  public abstract void setViewModel(@Nullable OTMyTripDetailViewModel viewModel);

  @Nullable
  public OTMyTripDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_ot_my_trips_detail into root when attachToRoot is true. Otherwise
    // root only supplies context for the inflation.
    return ViewDataBinding.<ActivityOtMyTripsDetailBinding>inflateInternal(inflater, R.layout.activity_ot_my_trips_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtMyTripsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container.
    return ViewDataBinding.<ActivityOtMyTripsDetailBinding>inflateInternal(inflater, R.layout.activity_ot_my_trips_detail, null, false, component);
  }

  public static ActivityOtMyTripsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtMyTripsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The given view has to be the root of an activity_ot_my_trips_detail layout for the cast to
    // this type to hold.
    return (ActivityOtMyTripsDetailBinding)bind(component, view, R.layout.activity_ot_my_trips_detail);
  }
}
