/*
 * Holds typed references to the views of the activity_privacy_protection layout: a toolbar, a hint
 * input with its button, an OtpView, a title, a keypad of digit, backspace and OK buttons, and
 * spacer views. It also holds a bindable PrivacyProtectionViewModel that a concrete subclass
 * stores and binds. All views are final and set once in the constructor. As in the other bindings,
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on. The component
 * overloads give this layout's resource id to ViewDataBinding, which creates the concrete
 * subclass.
 */
package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionViewModel;
import com.mellatro.incomeapp.library.mukesh.otpview.OtpView;
import com.mellatro.incomeapp.view.ia.IATextView;
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton;
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout;
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout;

@SuppressWarnings("unchecked")
public abstract class ActivityPrivacyProtectionBinding extends ViewDataBinding {

    /**
     * Fields are ordered alphabetically by id, and the constructor parameters follow the same
     * order.
     */
    @NonNull
    public final OTBBMActionBarLayout otBBMToolbar;

    @NonNull
    public final OTBBMHomeClearActionButton otPrivacyProtectionHintButton;

    @NonNull
    public final OTBBMFormInputLayout otPrivacyProtectionHintInputLayout;

    @NonNull
    public final LinearLayout otPrivacyProtectionHintValueLayout;

    /**
     * There are ten separate digit buttons, one field per digit from 0 to 9, all of the same type.
     */
    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad0;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad1;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad2;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad3;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad4;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad5;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad6;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad7;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad8;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpad9;

    /**
     * Backspace is an AppCompatImageButton, unlike the other keypad keys, which are
     * AppCompatButton.
     */
    @NonNull
    public final AppCompatImageButton otPrivacyProtectionNumpadBackspace;

    @NonNull
    public final AppCompatButton otPrivacyProtectionNumpadOk;

    @NonNull
    public final IATextView otPrivacyProtectionTitle;

    @NonNull
    public final OtpView otpView;

    @NonNull
    public final RelativeLayout parentLayout;

    @NonNull
    public final LinearLayout privacyProtectionKeypadLayout;

    /**
     * Four plain View spacers with no behaviour in this class.
     */
    @NonNull
    public final View privacyProtectionXLSpace1;

    @NonNull
    public final View privacyProtectionXLSpace2;

    @NonNull
    public final View privacyProtectionXLSpace3;

    @NonNull
    public final View privacyProtectionXLSpace4;

    /**
     * Null until setViewModel is called. The concrete subclass writes it, and getViewModel reads
     * it back.
     */
    @Bindable
    protected PrivacyProtectionViewModel mViewModel;

    /**
     * Stores each argument unchanged. Twenty-four views follow the three ViewDataBinding arguments
     * in field order. Eleven of them are AppCompatButton, so a misordered call still compiles but
     * wires the wrong button to the wrong field.
     */
    protected ActivityPrivacyProtectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        OTBBMActionBarLayout otBBMToolbar, OTBBMHomeClearActionButton otPrivacyProtectionHintButton,
        OTBBMFormInputLayout otPrivacyProtectionHintInputLayout,
        LinearLayout otPrivacyProtectionHintValueLayout, AppCompatButton otPrivacyProtectionNumpad0,
        AppCompatButton otPrivacyProtectionNumpad1, AppCompatButton otPrivacyProtectionNumpad2,
        AppCompatButton otPrivacyProtectionNumpad3, AppCompatButton otPrivacyProtectionNumpad4,
        AppCompatButton otPrivacyProtectionNumpad5, AppCompatButton otPrivacyProtectionNumpad6,
        AppCompatButton otPrivacyProtectionNumpad7, AppCompatButton otPrivacyProtectionNumpad8,
        AppCompatButton otPrivacyProtectionNumpad9,
        AppCompatImageButton otPrivacyProtectionNumpadBackspace,
        AppCompatButton otPrivacyProtectionNumpadOk, IATextView otPrivacyProtectionTitle, OtpView otpView,
        RelativeLayout parentLayout, LinearLayout privacyProtectionKeypadLayout,
        View privacyProtectionXLSpace1, View privacyProtectionXLSpace2, View privacyProtectionXLSpace3,
        View privacyProtectionXLSpace4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.otBBMToolbar = otBBMToolbar;
        this.otPrivacyProtectionHintButton = otPrivacyProtectionHintButton;
        this.otPrivacyProtectionHintInputLayout = otPrivacyProtectionHintInputLayout;
        this.otPrivacyProtectionHintValueLayout = otPrivacyProtectionHintValueLayout;
        this.otPrivacyProtectionNumpad0 = otPrivacyProtectionNumpad0;
        this.otPrivacyProtectionNumpad1 = otPrivacyProtectionNumpad1;
        this.otPrivacyProtectionNumpad2 = otPrivacyProtectionNumpad2;
        this.otPrivacyProtectionNumpad3 = otPrivacyProtectionNumpad3;
        this.otPrivacyProtectionNumpad4 = otPrivacyProtectionNumpad4;
        this.otPrivacyProtectionNumpad5 = otPrivacyProtectionNumpad5;
        this.otPrivacyProtectionNumpad6 = otPrivacyProtectionNumpad6;
        this.otPrivacyProtectionNumpad7 = otPrivacyProtectionNumpad7;
        this.otPrivacyProtectionNumpad8 = otPrivacyProtectionNumpad8;
        this.otPrivacyProtectionNumpad9 = otPrivacyProtectionNumpad9;
        this.otPrivacyProtectionNumpadBackspace = otPrivacyProtectionNumpadBackspace;
        this.otPrivacyProtectionNumpadOk = otPrivacyProtectionNumpadOk;
        this.otPrivacyProtectionTitle = otPrivacyProtectionTitle;
        this.otpView = otpView;
        this.parentLayout = parentLayout;
        this.privacyProtectionKeypadLayout = privacyProtectionKeypadLayout;
        this.privacyProtectionXLSpace1 = privacyProtectionXLSpace1;
        this.privacyProtectionXLSpace2 = privacyProtectionXLSpace2;
        this.privacyProtectionXLSpace3 = privacyProtectionXLSpace3;
        this.privacyProtectionXLSpace4 = privacyProtectionXLSpace4;
    }

    /**
     * Abstract so that the concrete subclass can record the model, mark it dirty and request a
     * rebind.
     */
    public abstract void setViewModel(@Nullable PrivacyProtectionViewModel viewModel);

    @Nullable
    public PrivacyProtectionViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component, so callers avoid the deprecated component overload.
     */
    @NonNull
    public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the new root is added to root. Either way, the binding for
        // the inflated layout is returned.
        return ViewDataBinding.<ActivityPrivacyProtectionBinding>inflateInternal(inflater, R.layout.activity_privacy_protection, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated with no parent, so the root comes back detached, for example for
        // setContentView.
        return ViewDataBinding.<ActivityPrivacyProtectionBinding>inflateInternal(inflater, R.layout.activity_privacy_protection, null, false, component);
    }

    public static ActivityPrivacyProtectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPrivacyProtectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of this layout.
        return (ActivityPrivacyProtectionBinding)bind(component, view, R.layout.activity_privacy_protection);
    }
}
