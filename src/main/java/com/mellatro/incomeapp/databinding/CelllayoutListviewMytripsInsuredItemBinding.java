/*
 * Abstract binding for one insured-trip row. It holds the country, date and policy text views and
 * the bindable list-item view model. The static inflate and bind methods all resolve the
 * celllayout_listview_mytrips_insured_item layout, and the forms without a component use
 * DataBindingUtil's default one. The concrete subclass supplies setViewModel and the change
 * tracking.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class CelllayoutListviewMytripsInsuredItemBinding extends ViewDataBinding {
    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mytripsItemCountry;
    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mytripsItemDate;
    @NonNull
    public final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mytripsItemPolicy;
    @Bindable
    protected com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve; the subclass
     * passes 3, one for each LiveData field.
     */
    protected CelllayoutListviewMytripsInsuredItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mytripsItemCountry
        , com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mytripsItemDate
        , com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mytripsItemPolicy
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mytripsItemCountry = mytripsItemCountry;
        this.mytripsItemDate = mytripsItemDate;
        this.mytripsItemPolicy = mytripsItemPolicy;
    }
    /**
     * The implementation stores the model, marks it dirty and schedules a rebind instead of
     * updating the views at once.
     */
    public abstract void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel viewModel);
    @Nullable
    public com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static CelllayoutListviewMytripsInsuredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CelllayoutListviewMytripsInsuredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the row layout and returns the binding built for it; the cast
        // holds because this layout id maps to this binding type.
        return (CelllayoutListviewMytripsInsuredItemBinding)androidx.databinding.ViewDataBinding.<CelllayoutListviewMytripsInsuredItemBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.celllayout_listview_mytrips_insured_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CelllayoutListviewMytripsInsuredItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CelllayoutListviewMytripsInsuredItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the row is inflated detached, without parent layout
        // parameters.
        return (CelllayoutListviewMytripsInsuredItemBinding)androidx.databinding.ViewDataBinding.<CelllayoutListviewMytripsInsuredItemBinding>inflateInternal(inflater, com.mellatro.incomeapp.R.layout.celllayout_listview_mytrips_insured_item, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static CelllayoutListviewMytripsInsuredItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CelllayoutListviewMytripsInsuredItemBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The layout id is passed so that the binding created for the view is the one for this row
        // layout.
        return (CelllayoutListviewMytripsInsuredItemBinding)bind(bindingComponent, view, com.mellatro.incomeapp.R.layout.celllayout_listview_mytrips_insured_item);
    }
}
