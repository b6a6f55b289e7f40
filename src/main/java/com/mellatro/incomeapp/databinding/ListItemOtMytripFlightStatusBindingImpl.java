/*
 * Binds one list row's three text views to three string LiveData fields of a flight-status list
 * item view model. Setting the view model, or a whole-value change in one of its observed LiveData
 * fields, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits, re-reads only the fields whose masks match, re-registers each one, and passes each
 * LiveData to setMutableText. The full-rebind bit and the view-model bit appear in every field
 * mask, so either one refreshes all three views.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemOtMytripFlightStatusBindingImpl extends ListItemOtMytripFlightStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    // bits: 0x1 flightNo, 0x2 flightStatus, 0x4 date, 0x8 viewModel, 0x10 full rebind
    private long mDirtyFlags = -1L;

    public ListItemOtMytripFlightStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 view slots from the inflated root; the private constructor below
        // casts indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemOtMytripFlightStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 given to the superclass is the number of observable local slots, matching ids 0 to
        // 2 in onFieldChange and updateLiveDataRegistration; bindings[3] becomes the inherited
        // otFlightStatusTextView.
        super(bindingComponent, root, 3
            , (com.mellatro.incomeapp.view.ot.travel.textview.OTTextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[2];
        this.mboundView2.setTag(null);
        // Each bound view's tag is cleared, then setRootTag tags the root with this binding.
        this.otFlightStatusTextView.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so the views are filled even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already matches every mask in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a LiveData change that
            // executeBindings has not yet consumed.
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
            // Unchecked cast: a value of another type throws ClassCastException here.
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListItemViewModel) variable);
        }
        else {
            // Any other id leaves the binding unchanged and reports false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x8 is ORed in, but 0x8 is in masks 0x19, 0x1a and 0x1c, so the next pass
            // re-reads all three fields from the new model.
            mDirtyFlags |= 0x8L;
        }
        // Announces property id 1 to this binding's observers, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateLiveDataRegistration: 0 flightNo, 1 flightStatus,
        // 2 date. Any other slot sets no bit and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlightNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelFlightStatus((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole value changed
    private boolean onChangeViewModelFlightNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFlightNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 later matches only mask 0x19, so only mboundView2 is rewritten.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlightStatus(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFlightStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFlightNo = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFlightStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;

        // 0x1f is the union of all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1. Example: dirtyFlags 0x1 passes here but gives 0 against
            // 0x1a and 0x1c, so only flightNo is read.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flightNo
                        viewModelFlightNo = viewModel.getFlightNo();
                    }
                    // Runs even when viewModel is null, so slot 0 is registered with null in that
                    // case; later changes to the registered LiveData return through onFieldChange
                    // with local id 0.
                    updateLiveDataRegistration(0, viewModelFlightNo);


                    if (viewModelFlightNo != null) {
                        // read viewModel.flightNo.getValue()
                        viewModelFlightNo.getValue();
                    }
            }
            // 0x1a is 0x10 | 0x8 | 0x2; the same steps for flightStatus on slot 1.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flightStatus
                        viewModelFlightStatus = viewModel.getFlightStatus();
                    }
                    updateLiveDataRegistration(1, viewModelFlightStatus);


                    if (viewModelFlightStatus != null) {
                        // read viewModel.flightStatus.getValue()
                        viewModelFlightStatus.getValue();
                    }
            }
            // 0x1c is 0x10 | 0x8 | 0x4; the same steps for date on slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(2, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        viewModelDate.getValue();
                    }
            }
        }
        // Reuses the read masks, so a view is set only in a pass where its LiveData was just
        // fetched; mboundView1 shows date.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelDate);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelFlightNo);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The inherited status view gets flightStatus; as in the other two calls, the LiveData
            // itself is passed, not its current value.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.otFlightStatusTextView, viewModelFlightStatus);
        }
    }
}
