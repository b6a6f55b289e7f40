/*
 * Binds a profile row's two OTTextView views to the name and nric string LiveData fields of its
 * view model. setViewModel and whole-value LiveData changes set dirty bits and request a rebind.
 * executeBindings consumes the bits, re-reads and re-registers only the fields whose masks match,
 * and passes each LiveData to setMutableText. The full-rebind bit 0x8 and view-model bit 0x4 are
 * in both masks, so either refreshes both views.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemOtProfileBindingImpl extends ListItemOtProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTextView mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTextView mboundView2;
    // bits: 0x1 name, 0x2 nric, 0x4 viewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public ListItemOtProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 view slots; the private constructor casts indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemOtProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 watches name, slot 1 watches nric.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x8 already matches both masks.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit, from a model change or a LiveData change, counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            // Unchecked cast; other ids return false and change nothing.
            setViewModel((com.mellatro.incomeapp.ot.travel.profiles.OTProfileListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.profiles.OTProfileListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in masks 0xd and 0xe, so a new model re-reads name and nric and moves both
            // registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow executeBindings: 0 name, 1 nric; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNric((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole value changed
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 matches only mask 0xd, so only mboundView1 is rewritten.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNric(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0xe, so only mboundView2 is rewritten.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under one lock, so a change arriving mid-pass keeps its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mellatro.incomeapp.ot.travel.profiles.OTProfileListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNric = null;
        java.lang.String viewModelNameGet = null;
        java.lang.String viewModelNricGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;

        // 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1. Example: dirtyFlags 0x2 gives 0 here and 0x2 against 0xe, so
            // only nric is read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    // Registers slot 0 with the current name LiveData, or null without a view
                    // model; its changes return through onFieldChange as local id 0.
                    updateLiveDataRegistration(0, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGet = viewModelName.getValue();
                    }
            }
            // 0xe is 0x8 | 0x4 | 0x2; the same steps for nric on slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nric
                        viewModelNric = viewModel.getNric();
                    }
                    updateLiveDataRegistration(1, viewModelNric);


                    if (viewModelNric != null) {
                        // read viewModel.nric.getValue()
                        viewModelNricGet = viewModelNric.getValue();
                    }
            }
        }
        // Reuses the read masks, so a view is set only when its LiveData was just fetched; name
        // goes to mboundView1.
        if ((dirtyFlags & 0xdL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelName);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // nric goes to mboundView2; as with name, the LiveData itself is passed rather than
            // the value read above.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelNric);
        }
    }
}
