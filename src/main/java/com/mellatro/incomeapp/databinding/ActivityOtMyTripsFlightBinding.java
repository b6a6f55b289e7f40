/*
 * Ties the activity_ot_my_trips_flight layout to an OTMyTripFlightsViewModel through Android data
 * binding. The class exposes five views as fields and keeps the bound model in mViewModel, while a
 * concrete subclass fills both in and does the actual binding work. Each inflate or bind factory
 * without a component argument forwards to its component-taking overload with
 * DataBindingUtil.getDefaultComponent(). Those overloads call ViewDataBinding's inflateInternal or
 * bind with this layout's resource id, so every entry point ends in the same concrete subclass.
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

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout;

@SuppressWarnings("unchecked")
public abstract class ActivityOtMyTripsFlightBinding extends ViewDataBinding {

    @NonNull
    public final View actionBarOTMyTripFlight;

    @NonNull
    public final OTActionButtonWithArrowLayout getQuoteSubmitButton;

    @NonNull
    public final OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn;

    @NonNull
    public final LinearLayout otTravellersSelectionButtonLayout;

    @NonNull
    public final RelativeLayout parentLayout;

    /**
     * Set only through setViewModel in the subclass. Null is allowed and leaves every value read
     * from the model null at the next binding pass.
     */
    @Bindable
    protected OTMyTripFlightsViewModel mViewModel;

    /**
     * _localFieldCount is how many observable fields the subclass tracks. The view arguments
     * arrive already cast from the mapped bindings array and are stored unchanged.
     */
    protected ActivityOtMyTripsFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View actionBarOTMyTripFlight, OTActionButtonWithArrowLayout getQuoteSubmitButton,
        OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn,
        LinearLayout otTravellersSelectionButtonLayout, RelativeLayout parentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarOTMyTripFlight = actionBarOTMyTripFlight;
        this.getQuoteSubmitButton = getQuoteSubmitButton;
        this.otTravellersSelectionAddNewBtn = otTravellersSelectionAddNewBtn;
        this.otTravellersSelectionButtonLayout = otTravellersSelectionButtonLayout;
        this.parentLayout = parentLayout;
    }

    /**
     * An implementation must store the model and request a rebind, because getViewModel only
     * returns what was stored.
     */
    public abstract void setViewModel(@Nullable OTMyTripFlightsViewModel viewModel);

    @Nullable
    public OTMyTripFlightsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // R.layout.activity_ot_my_trips_flight is what selects the concrete binding class. With
        // attachToRoot false, root only supplies layout parameters.
        return ViewDataBinding.<ActivityOtMyTripsFlightBinding>inflateInternal(inflater, R.layout.activity_ot_my_trips_flight, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOtMyTripsFlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the root view comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<ActivityOtMyTripsFlightBinding>inflateInternal(inflater, R.layout.activity_ot_my_trips_flight, null, false, component);
    }

    public static ActivityOtMyTripsFlightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOtMyTripsFlightBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for an already inflated root; the cast assumes view is the
        // root of this layout.
        return (ActivityOtMyTripsFlightBinding)bind(component, view, R.layout.activity_ot_my_trips_flight);
    }
}
