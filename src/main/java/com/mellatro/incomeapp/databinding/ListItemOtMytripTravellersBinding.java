/*
 * Typed binding for the travellers list row layout. It holds the row's view model and offers
 * static inflate and bind factories, each resolving to R.layout.list_item_ot_mytrip_travellers.
 * The non-deprecated overloads fill in DataBindingUtil's default component, and a subclass
 * supplies setViewModel and the view updates.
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
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListItemViewModel;

public abstract class ListItemOtMytripTravellersBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setViewModel; getViewModel returns it as is, so it is null until a
     * model is set.
     */
    @Bindable
    protected OTMyTripDetailListItemViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks, passed straight to
     * ViewDataBinding.
     */
    protected ListItemOtMytripTravellersBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    // getters and abstract setters

    public abstract void setViewModel(@Nullable OTMyTripDetailListItemViewModel ViewModel);

    @Nullable
    public OTMyTripDetailListItemViewModel getViewModel() {
        return mViewModel;
    }
    // static methods
    // inflate

    @NonNull
    public static ListItemOtMytripTravellersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component registered through DataBindingUtil.setDefaultComponent, or null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtMytripTravellersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the binding created for this layout is of this type; root and
        // attachToRoot follow LayoutInflater's usual rules.
        return (ListItemOtMytripTravellersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_ot_mytrip_travellers, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemOtMytripTravellersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtMytripTravellersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and attachToRoot false, so the caller must add the returned root view to a
        // container itself.
        return (ListItemOtMytripTravellersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_ot_mytrip_travellers, null, false, bindingComponent);
    }
    // static bind

    @NonNull
    public static ListItemOtMytripTravellersBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; the default component is supplied as in
        // inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtMytripTravellersBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id goes along with the view; if the binding returned is of another type, the
        // cast throws ClassCastException.
        return (ListItemOtMytripTravellersBinding)bind(bindingComponent, view, R.layout.list_item_ot_mytrip_travellers);
    }

}
