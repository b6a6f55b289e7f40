/*
 * Typed binding for the profile list row layout. It keeps the row's view model in mViewModel and
 * provides static inflate and bind factories, each resolving to R.layout.list_item_ot_profile. The
 * non-deprecated overloads pass DataBindingUtil's default component, and a subclass implements
 * setViewModel and the view updates.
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
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileListItemViewModel;

public abstract class ListItemOtProfileBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setViewModel; getViewModel returns it unchanged, null until set.
     */
    @Bindable
    protected OTProfileListItemViewModel mViewModel;

    /**
     * _localFieldCount is the subclass's number of observable slots, handed to ViewDataBinding
     * unchanged.
     */
    protected ListItemOtProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    // getters and abstract setters

    public abstract void setViewModel(@Nullable OTProfileListItemViewModel ViewModel);

    @Nullable
    public OTProfileListItemViewModel getViewModel() {
        return mViewModel;
    }
    // static methods
    // inflate

    @NonNull
    public static ListItemOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent last stored,
        // possibly null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the binding built for this layout has this type; root and attachToRoot
        // keep LayoutInflater's meaning.
        return (ListItemOtProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_ot_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemOtProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the root view
        // itself.
        return (ListItemOtProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_ot_profile, null, false, bindingComponent);
    }
    // static bind

    @NonNull
    public static ListItemOtProfileBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @Deprecated
    @NonNull
    public static ListItemOtProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // If the binding returned for the view is of another type, this cast throws
        // ClassCastException.
        return (ListItemOtProfileBinding)bind(bindingComponent, view, R.layout.list_item_ot_profile);
    }

}
