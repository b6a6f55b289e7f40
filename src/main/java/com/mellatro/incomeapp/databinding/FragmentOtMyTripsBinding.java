/*
 * Declares the typed binding for fragment_ot_my_trips, which has no view fields and no variables,
 * only static factories. The overloads without a component forward to their component-taking forms
 * with DataBindingUtil's default component. Those forms call inflateInternal or bind with the
 * fragment_ot_my_trips layout id and return the concrete binding.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public abstract class FragmentOtMyTripsBinding extends ViewDataBinding {
  protected FragmentOtMyTripsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentOtMyTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout parameters; with attachToRoot true, the new view is also added to it.
    return ViewDataBinding.<FragmentOtMyTripsBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtMyTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOtMyTripsBinding>inflateInternal(inflater, R.layout.fragment_ot_my_trips, null, false, component);
  }

  @NonNull
  public static FragmentOtMyTripsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOtMyTripsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_ot_my_trips layout.
    return (FragmentOtMyTripsBinding)bind(component, view, R.layout.fragment_ot_my_trips);
  }
}
