/*
 * Binds a list-cell header layout holding one OTOrangeTextView to an OTMyTripsListItemViewModel.
 * Static inflate and bind factories resolve the layout resource, using the default binding
 * component unless one is given, and return the binding the base class builds. The concrete
 * subclass implements setViewModel, while getViewModel returns the protected field.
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
import com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel;
import com.mellatro.incomeapp.view.ot.travel.textview.OTOrangeTextView;

public abstract class CelllayoutListviewMytripsInsuredHeaderBinding extends ViewDataBinding {
  @NonNull
  public final OTOrangeTextView mytripsHeaderYear;

  @Bindable
  protected OTMyTripsListItemViewModel mViewModel;

  /**
   * The subclass passes its own count of observed fields as _localFieldCount, together with the
   * view it found for the header year.
   */
  protected CelllayoutListviewMytripsInsuredHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, OTOrangeTextView mytripsHeaderYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mytripsHeaderYear = mytripsHeaderYear;
  }

  /**
   * Implemented by the concrete subclass, which should store the value in mViewModel so that
   * getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable OTMyTripsListItemViewModel viewModel);

  @Nullable
  public OTMyTripsListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CelllayoutListviewMytripsInsuredHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CelllayoutListviewMytripsInsuredHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the header layout into root; when attachToRoot is false, root only supplies layout
    // parameters.
    return ViewDataBinding.<CelllayoutListviewMytripsInsuredHeaderBinding>inflateInternal(inflater, R.layout.celllayout_listview_mytrips_insured_header, root, attachToRoot, component);
  }

  @NonNull
  public static CelllayoutListviewMytripsInsuredHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CelllayoutListviewMytripsInsuredHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and the caller must add it to
    // a parent.
    return ViewDataBinding.<CelllayoutListviewMytripsInsuredHeaderBinding>inflateInternal(inflater, R.layout.celllayout_listview_mytrips_insured_header, null, false, component);
  }

  @NonNull
  public static CelllayoutListviewMytripsInsuredHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CelllayoutListviewMytripsInsuredHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of the header layout, since the base bind looks it up by that
    // layout id before the cast.
    return (CelllayoutListviewMytripsInsuredHeaderBinding)bind(component, view, R.layout.celllayout_listview_mytrips_insured_header);
  }
}
