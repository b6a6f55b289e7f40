/*
 * Pushes OTMyTripFlightsViewModel data into the my-trips flight layout. A long bit set,
 * mDirtyFlags, records what changed: bits 0 to 2 stand for the date, refNo and country LiveData,
 * bit 3 for the model itself and bit 4 for a full invalidate. setViewModel, invalidateAll and the
 * LiveData callbacks routed through onFieldChange only set bits and request a rebind.
 * executeBindings later takes and clears the bits under the object lock and rebinds only the views
 * whose bits are set. The slot numbers 0, 1 and 2 passed to updateLiveDataRegistration must match
 * the onFieldChange cases.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public class ActivityOtMyTripsFlightBindingImpl extends ActivityOtMyTripsFlightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to fixed slots 7 and 8 of the
        // nine-slot array. Slots 0 to 6 hold the root and the views that carry binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBarOTMyTripFlight, 7);
        sViewsWithIds.put(R.id.otTravellersSelectionButtonLayout, 8);
    }
    /**
     * mboundView1 to mboundView4 have no public field and are kept only as targets for
     * executeBindings.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;

    public ActivityOtMyTripsFlightBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the views indexed as above. The size 9 must stay
        // one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityOtMyTripsFlightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData fields this binding observes, matching the localFieldId
        // cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[7]
            , (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout) bindings[6]
            , (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The tag of each bound view is cleared once that view is mapped. setRootTag then records
        // this binding on the root view.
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
        // Makes the first binding pass read everything from the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit. Every mask in executeBindings includes it, so
                // every group runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value that exists
            // before invalidateAll replaces it.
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
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel) variable);
        }
        else {
            // Any other id is rejected with false and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of every inner mask (0x18, 0x19, 0x1a, 0x1c). So a new model rereads the
            // listeners, adapter and layout manager as well as all three LiveData fields.
            mDirtyFlags |= 0x8L;
        }
        // Observers of property id 1 are notified before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false, which tells the caller nothing needs rebinding.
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
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        // 0 is the id for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 limits the next pass to the date group. For example, dirtyFlags 0x1
                    // passes 0x1f and 0x19 but fails 0x18, 0x1a and 0x1c, so only mboundView1 is
                    // rebound.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRefNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 selects the refNo group (mask 0x1a), which rebinds mboundView3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 2 selects the country group (mask 0x1c), which rebinds mboundView2.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRefNoGetValue = null;
        // mViewModel is read once, so every group in this pass works on the same model even if
        // setViewModel runs in the meantime.
        com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel viewModel = mViewModel;
        java.lang.String viewModelCountryGetValue = null;
        java.lang.String viewModelDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountry = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListAdapter viewModelListAdapter = null;
        android.view.View.OnClickListener viewModelOnAddFlightClicked = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRefNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        android.view.View.OnClickListener viewModelOnSaveFlightDetailClicked = null;

        // 0x1f is the union of all five bits; with none set, nothing is read here.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Listeners, adapter and layout manager are refreshed only for a new model or a full
            // invalidate, never for a LiveData change.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                        // read viewModel.listAdapter
                        viewModelListAdapter = viewModel.getListAdapter();
                        // read viewModel.onAddFlightClicked
                        viewModelOnAddFlightClicked = viewModel.getOnAddFlightClicked();
                        // read viewModel.onSaveFlightDetailClicked
                        viewModelOnSaveFlightDetailClicked = viewModel.getOnSaveFlightDetailClicked();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    // Slot 0 is re-registered on the current LiveData each time this group runs,
                    // so LiveData from a replaced model stops feeding this binding. A null value
                    // drops the registration.
                    updateLiveDataRegistration(0, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        viewModelDateGetValue = viewModelDate.getValue();
                    }
            }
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
        // Uses the same 0x18 mask as the read step. With a null model, the buttons and the
        // RecyclerView therefore receive null values.
        if ((dirtyFlags & 0x18L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.getQuoteSubmitButton, viewModelOnSaveFlightDetailClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView4, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView4, viewModelLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otTravellersSelectionAddNewBtn, viewModelOnAddFlightClicked);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setMutableText is handed the LiveData object itself, not the string read from it.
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
