/*
 * Binds the flight trips layout to an OTMyTripFlightsViewModel, tracking what needs refreshing in
 * the mDirtyFlags bit set. The LiveData fields date, refNo and country are observed through local
 * slots 0 to 2. A change to one of them sets its bit through onFieldChange, setViewModel sets 0x8,
 * and invalidateAll sets 0x10. executeBindings takes and clears the bits under the object lock. It
 * re-reads only the model parts whose masks match and hands them to the BindingAdaptersKt helpers.
 * The constructor ends with invalidateAll, so the first pass binds every view.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public class FragmentOtMyTripsFlightBindingImpl extends FragmentOtMyTripsFlightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots for views that have ids but no expressions: the action bar goes to 7 and the button
     * layout to 8. mapBindings locates slots 0 to 6 from the views' binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBarOTDashboard, 7);
        sViewsWithIds.put(R.id.otTravellersSelectionButtonLayout, 8);
    }
    // views
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    /**
     * Private views with expressions but no public field: slots 1 and 2 show date and country,
     * slot 3 shows refNo, and slot 4 is the list.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;

    public FragmentOtMyTripsFlightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns a nine-entry array, with slots 0 to 8 matching
        // the indices used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentOtMyTripsFlightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one observable slot for each LiveData. Slot 7 holds the action bar, 6 the
        // quote button, 5 the add button, 8 the button layout, and 0 the root layout.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[7]
            , (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout) bindings[6]
            , (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tags mapBindings used to find each view. setRootTag then stores this
        // binding on the root.
        this.getQuoteSubmitButton.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.otTravellersSelectionAddNewBtn.setTag(null);
        this.parentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the bits. 0x10 falls inside every mask executeBindings tests (0x1f,
     * 0x19, 0x1a, 0x1c, 0x18), so any pending bits are covered and the next pass refreshes every
     * view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * No included bindings exist, so any set bit is the only sign of pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the viewModel variable, the same id passed to notifyPropertyChanged. Other ids
     * return false, meaning the variable is not consumed here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 falls in masks 0x19, 0x1a, 0x1c and 0x18. A new model therefore has all three
     * LiveData fetched and re-registered, and its listeners, adapter and layout manager
     * re-applied. With null, each slot is registered with null and the helpers receive nulls.
     */
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 is date, 1 is refNo and 2 is
     * country. An unknown slot returns false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelRefNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountry((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the date bit 0x1 and returns true. Any other id leaves the bits
     * unchanged.
     */
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the refNo slot, setting bit 0x2.
     */
    private boolean onChangeViewModelRefNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRefNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the country slot, setting bit 0x4.
     */
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountry, int fieldId) {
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
        // Copying and zeroing under the lock means a change arriving mid-pass sets fresh bits for
        // a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel viewModel = mViewModel;
        java.lang.String viewModelCountryGetValue = null;
        java.lang.String viewModelDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRefNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountry = null;
        java.lang.String viewModelRefNoGetValue = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListAdapter viewModelListAdapter = null;
        android.view.View.OnClickListener viewModelOnAddFlightClicked = null;
        android.view.View.OnClickListener viewModelOnSaveFlightDetailClicked = null;

        // 0x1f is any of bits 0 to 4, so the LiveData section is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is date 0x1, model 0x8 and full 0x10. Example: a refNo change alone gives 0x2,
            // and 0x2 & 0x19 is 0, so date is not re-read.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.getDate();
                }
                // Moves slot 0 onto the current date LiveData, or clears it for null, so later
                // date changes reach onFieldChange with slot 0.
                updateLiveDataRegistration(0, viewModelDate);


                if (viewModelDate != null) {
                    // read viewModel.date.getValue()
                    viewModelDateGetValue = viewModelDate.getValue();
                }
            }
            // 0x1a combines the refNo bit 0x2 with the model and full bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.refNo
                    viewModelRefNo = viewModel.getRefNo();
                }
                updateLiveDataRegistration(1, viewModelRefNo);


                if (viewModelRefNo != null) {
                    // read viewModel.refNo.getValue()
                    viewModelRefNoGetValue = viewModelRefNo.getValue();
                }
            }
            // 0x1c combines the country bit 0x4 with the model and full bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.country
                    viewModelCountry = viewModel.getCountry();
                }
                updateLiveDataRegistration(2, viewModelCountry);


                if (viewModelCountry != null) {
                    // read viewModel.country.getValue()
                    viewModelCountryGetValue = viewModelCountry.getValue();
                }
            }
        }
        // Listeners, adapter and layout manager are not observed, so they are re-read only when
        // the model is replaced (0x8) or everything is invalidated (0x10).
        if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel.listAdapter
                    viewModelListAdapter = viewModel.getListAdapter();
                    // read viewModel::onAddFlightClicked
                    viewModelOnAddFlightClicked = viewModel.getOnAddFlightClicked();
                    // read viewModel::onSaveFlightDetailClicked
                    viewModelOnSaveFlightDetailClicked = viewModel.getOnSaveFlightDetailClicked();
                }
        }
        // With a null model, nulls are passed for both click listeners, the adapter and the layout
        // manager.
        if ((dirtyFlags & 0x18L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.getQuoteSubmitButton, viewModelOnSaveFlightDetailClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView4, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView4, viewModelLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otTravellersSelectionAddNewBtn, viewModelOnAddFlightClicked);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setMutableText receives the LiveData itself rather than its current value.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelDate);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelCountry);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView3, viewModelRefNo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.date
        flag 1 (0x2L): viewModel.refNo
        flag 2 (0x4L): viewModel.country
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
