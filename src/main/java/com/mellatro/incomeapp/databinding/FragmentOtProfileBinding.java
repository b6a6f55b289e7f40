package com.mellatro.incomeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileViewModel;
import com.mellatro.incomeapp.view.ot.travel.edittext.OTSearchInput;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout;

/**
 * Gives typed access to the views and model variable of the fragment_ot_profile layout. The
 * subclass passes in the five public views already located, and mViewModel holds the bound
 * OTProfileViewModel. Every static inflate and bind overload ends in inflateInternal or bind with
 * R.layout.fragment_ot_profile.
 */
public abstract class FragmentOtProfileBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout otEnablePrivacyProtectionTextView;

    @NonNull
    public final OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn;

    @NonNull
    public final LinearLayout otTravellersSelectionButtonLayout;

    /**
     * Receives the model's text watcher in the subclass's executeBindings.
     */
    @NonNull
    public final OTSearchInput otTravellersSelectionSearchInput;

    /**
     * The profile list; its adapter, layout manager and visibility all come from the model.
     */
    @NonNull
    public final RecyclerView rv;

    /**
     * Null until setViewModel runs; it is announced as property id 1 when it changes.
     */
    @Bindable
    protected OTProfileViewModel mViewModel;

    /**
     * _localFieldCount sets how many observable slots the base class tracks for this binding.
     */
    protected FragmentOtProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       LinearLayout otEnablePrivacyProtectionTextView,
                                       OTActionButtonPlainWithArrowLayout otTravellersSelectionAddNewBtn,
                                       LinearLayout otTravellersSelectionButtonLayout,
                                       OTSearchInput otTravellersSelectionSearchInput, RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.otEnablePrivacyProtectionTextView = otEnablePrivacyProtectionTextView;
        this.otTravellersSelectionAddNewBtn = otTravellersSelectionAddNewBtn;
        this.otTravellersSelectionButtonLayout = otTravellersSelectionButtonLayout;
        this.otTravellersSelectionSearchInput = otTravellersSelectionSearchInput;
        this.rv = rv;
    }

    public abstract void setViewModel(@Nullable OTProfileViewModel viewModel);

    @Nullable
    public OTProfileViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component. A non-null root provides layout parameters even when
        // attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOtProfileBinding>inflateInternal(inflater, R.layout.fragment_ot_profile, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOtProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root view gets no parent layout parameters and stays
        // detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOtProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentOtProfileBinding>inflateInternal(inflater, R.layout.fragment_ot_profile, null, false, component);
    }

    public static FragmentOtProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOtProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts because the base bind returns ViewDataBinding.
        return (FragmentOtProfileBinding)bind(component, view, R.layout.fragment_ot_profile);
    }
}
