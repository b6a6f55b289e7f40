package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

/**
 * Binding for the fragment_ot_tc layout. It exposes the two progress bars and the web view, and it
 * declares no layout variables.
 */
public abstract class FragmentOtTcBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar awvProgressBar;

  @NonNull
  public final ProgressBar awvProgressBarHorizontal;

  @NonNull
  public final WebView webView;

  /**
   * Subclasses pass in views already looked up from the inflated layout. Each field is assigned
   * once here and never reassigned.
   */
  protected FragmentOtTcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar awvProgressBar, ProgressBar awvProgressBarHorizontal, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awvProgressBar = awvProgressBar;
    this.awvProgressBarHorizontal = awvProgressBarHorizontal;
    this.webView = webView;
  }

  @NonNull
  public static FragmentOtTcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component was set through DataBindingUtil, which is null when none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param root The view group to inflate into.
   * @param attachToRoot True if the root view should gain a parent after inflation.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @NonNull
  @Deprecated
  public static FragmentOtTcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_ot_tc and builds the binding. attachToRoot
    // decides whether root becomes the parent or only supplies layout params.
    return ViewDataBinding.<FragmentOtTcBinding>inflateInternal(inflater, R.layout.fragment_ot_tc, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtTcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @NonNull
  @Deprecated
  public static FragmentOtTcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root view is detached and has no parent
    // layout params.
    return ViewDataBinding.<FragmentOtTcBinding>inflateInternal(inflater, R.layout.fragment_ot_tc, null, false, component);
  }

  public static FragmentOtTcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @param view The binding layout.
   * @param component The data binding component (as an untyped object).
   * @return constructed binding class.
   */
  @Deprecated
  public static FragmentOtTcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_ot_tc, since the lookup is keyed by
    // that layout id.
    return (FragmentOtTcBinding) bind(component, view, R.layout.fragment_ot_tc);
  }
}
