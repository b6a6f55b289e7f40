/*
 * Abstract binding for the list_item_ot_mytrip_flight_status layout. It exposes one OTTextView and
 * holds the current OTMyTripFlightStatusListItemViewModel, leaving setViewModel to a concrete
 * subclass. The static inflate and bind overloads all resolve to ViewDataBinding.inflateInternal
 * or bind with this layout id, using DataBindingUtil's default component when the caller passes
 * none.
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

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListItemViewModel;

@SuppressWarnings("deprecation")
abstract public class ListItemOtMytripFlightStatusBinding extends ViewDataBinding {
    /**
     * localFieldCount is the number of observable fields the subclass tracks. The text view comes
     * from the views already mapped out of the inflated layout.
     */
    protected ListItemOtMytripFlightStatusBinding(Object bindingComponent, View root, int localFieldCount, com.mellatro.incomeapp.view.ot.travel.textview.OTTextView otFlightStatusTextView) {
        super(bindingComponent, root, localFieldCount);
        this.otFlightStatusTextView = otFlightStatusTextView;
    }
    /**
     * An implementation must store the model in mViewModel and schedule a rebind. getViewModel
     * only returns that field.
     */
    public abstract void setViewModel(@Nullable OTMyTripFlightStatusListItemViewModel viewModel);

    @Nullable
    public OTMyTripFlightStatusListItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.textview.OTTextView otFlightStatusTextView;
    @Bindable
    protected OTMyTripFlightStatusListItemViewModel mViewModel;
    @NonNull
    public static ListItemOtMytripFlightStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot follow LayoutInflater.inflate: when attachToRoot is true, the row
        // is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    @NonNull
    public static ListItemOtMytripFlightStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemOtMytripFlightStatusBinding>inflateInternal(inflater, R.layout.list_item_ot_mytrip_flight_status, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemOtMytripFlightStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root view is detached and the caller must add
        // it to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    @NonNull
    public static ListItemOtMytripFlightStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false means no parent layout parameters are applied during inflation.
        return ViewDataBinding.<ListItemOtMytripFlightStatusBinding>inflateInternal(inflater, R.layout.list_item_ot_mytrip_flight_status, null, false, component);
    }
    public static ListItemOtMytripFlightStatusBinding bind(@NonNull View view) {
        // For a view already inflated from list_item_ot_mytrip_flight_status. The default
        // component is supplied before delegating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    public static ListItemOtMytripFlightStatusBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id so the view is matched against this layout, then casts the
        // result to this abstract type.
        return (ListItemOtMytripFlightStatusBinding)bind(component, view, R.layout.list_item_ot_mytrip_flight_status);
    }
}
