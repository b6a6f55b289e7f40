/*
 * Gives typed access to the views and the model variable of the fragment_ot_my_trips_flight
 * layout. The constructor fills the public final fields once, from views that a subclass has
 * already located. mViewModel holds the bound OTMyTripFlightsViewModel: the subclass's
 * setViewModel writes it and getViewModel reads it. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, and the library resolves that id to
 * the concrete subclass it returns.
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

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout;

public abstract class FragmentOtMyTripsFlightBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View actionBarOTDashboard;

    @NonNull
    public final OTActionButtonWithArrowLayout getQuoteSubmitButton;

    @NonNull
    public final OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn;

    @NonNull
    public final LinearLayout otTravellersSelectionButtonLayout;

    @NonNull
    public final LinearLayout parentLayout;

    @Bindable
    protected OTMyTripFlightsViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots to track. The view arguments
     * arrive already cast from the subclass's bindings array, so nothing here looks views up.
     */
    protected FragmentOtMyTripsFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             View actionBarOTDashboard, OTActionButtonWithArrowLayout getQuoteSubmitButton,
                                             OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn,
                                             LinearLayout otTravellersSelectionButtonLayout, LinearLayout parentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarOTDashboard = actionBarOTDashboard;
        this.getQuoteSubmitButton = getQuoteSubmitButton;
        this.otTravellersSelectionAddNewBtn = otTravellersSelectionAddNewBtn;
        this.otTravellersSelectionButtonLayout = otTravellersSelectionButtonLayout;
        this.parentLayout = parentLayout;
    }

    public abstract void setViewModel(@Nullable OTMyTripFlightsViewModel viewModel);

    @Nullable
    public OTMyTripFlightsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component. With attachToRoot false, a non-null root still supplies layout
     * parameters for the inflated root view.
     */
    @NonNull
    public static FragmentOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOtMyTripsFlightBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips_flight, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach, so the root view gets no layout parameters from
     * a parent.
     */
    @NonNull
    public static FragmentOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentOtMyTripsFlightBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips_flight, null, false, component);
    }

    public static FragmentOtMyTripsFlightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOtMyTripsFlightBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns ViewDataBinding, hence the cast to this type.
        return (FragmentOtMyTripsFlightBinding)bind(component, view, R.layout.fragment_ot_my_trips_flight);
    }
}
