/*
 * Abstract binding for the list_item_ot_mytrip_flight layout. It holds the two OTMaskedInputIcon
 * views exposed to callers and the current OTMyTripFlightsListItemViewModel, and it leaves
 * setViewModel to a concrete subclass. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, using DataBindingUtil's default
 * component when none is passed.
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
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListItemViewModel;

@SuppressWarnings("deprecation")
abstract public class ListItemOtMytripFlightBinding extends ViewDataBinding {
    /**
     * localFieldCount is how many observable fields the subclass tracks. The two input views come
     * from the array of views already mapped out of the inflated layout.
     */
    protected ListItemOtMytripFlightBinding(Object bindingComponent, View root, int localFieldCount, com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon mytripFlightDate, com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon otAddFlightStatusFlightNoInput) {
        super(bindingComponent, root, localFieldCount);
        this.mytripFlightDate = mytripFlightDate;
        this.otAddFlightStatusFlightNoInput = otAddFlightStatusFlightNoInput;
    }
    /**
     * An implementation must store the model in mViewModel and schedule a rebind. The getter below
     * only returns that stored field.
     */
    public abstract void setViewModel(@Nullable OTMyTripFlightsListItemViewModel viewModel);

    @Nullable
    public OTMyTripFlightsListItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon mytripFlightDate;
    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon otAddFlightStatusFlightNoInput;
    @Bindable
    protected OTMyTripFlightsListItemViewModel mViewModel;
    @NonNull
    public static ListItemOtMytripFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot act as in LayoutInflater.inflate: when attachToRoot is true, the
        // new row is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    @NonNull
    public static ListItemOtMytripFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both inflate overloads that take a parent pass the same layout id. Changing the layout
        // name means changing it here and in the other overloads.
        return ViewDataBinding.<ListItemOtMytripFlightBinding>inflateInternal(inflater, R.layout.list_item_ot_mytrip_flight, root, attachToRoot, component);
    }
    @NonNull
    public static ListItemOtMytripFlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    @NonNull
    public static ListItemOtMytripFlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false means the row is created detached from any view group.
        return ViewDataBinding.<ListItemOtMytripFlightBinding>inflateInternal(inflater, R.layout.list_item_ot_mytrip_flight, null, false, component);
    }
    public static ListItemOtMytripFlightBinding bind(@NonNull View view) {
        // For a view that was already inflated from list_item_ot_mytrip_flight. The default
        // component is filled in before delegating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
    */
    @Deprecated
    public static ListItemOtMytripFlightBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this abstract type, so callers see only the shared fields,
        // getViewModel and setViewModel.
        return (ListItemOtMytripFlightBinding)bind(component, view, R.layout.list_item_ot_mytrip_flight);
    }
}
