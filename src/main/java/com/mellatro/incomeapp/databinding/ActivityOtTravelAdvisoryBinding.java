/*
 * Binds the activity_ot_travel_advisory layout, which has no binding variables. It only exposes
 * the action bar, the WebView and the root RelativeLayout as fields. Every inflate or bind factory
 * that lacks a component argument forwards with DataBindingUtil.getDefaultComponent(). The
 * component-taking overloads hand this layout's resource id to ViewDataBinding, which builds the
 * concrete subclass.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

@SuppressWarnings("unchecked")
public abstract class ActivityOtTravelAdvisoryBinding extends ViewDataBinding {

    @NonNull
    public final View actionBar;

    @NonNull
    public final WebView otTravelAdvisoryWebView;

    @NonNull
    public final RelativeLayout parentLayout;

    /**
     * There is no model field or setter, so callers drive these views directly through the
     * references stored here.
     */
    protected ActivityOtTravelAdvisoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View actionBar, WebView otTravelAdvisoryWebView, RelativeLayout parentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.otTravelAdvisoryWebView = otTravelAdvisoryWebView;
        this.parentLayout = parentLayout;
    }

    @NonNull
    public static ActivityOtTravelAdvisoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOtTravelAdvisoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the inflated root is returned unattached, and root only lends
        // layout parameters.
        return ViewDataBinding.<ActivityOtTravelAdvisoryBinding>inflateInternal(inflater, R.layout.activity_ot_travel_advisory, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityOtTravelAdvisoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOtTravelAdvisoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false inflates a standalone view with no parent.
        return ViewDataBinding.<ActivityOtTravelAdvisoryBinding>inflateInternal(inflater, R.layout.activity_ot_travel_advisory, null, false, component);
    }

    public static ActivityOtTravelAdvisoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOtTravelAdvisoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view is the root of an already inflated
        // activity_ot_travel_advisory layout.
        return (ActivityOtTravelAdvisoryBinding)bind(component, view, R.layout.activity_ot_travel_advisory);
    }
}
