/*
 * Shows a trip-detail view model on a fixed tree of 21 views. It pushes the view model's LiveData
 * strings and Integer visibilities into views, and it hands over its click listeners, list
 * adapters and layout managers. A change from setViewModel, invalidateAll or an observed LiveData
 * sets one bit in the shared mDirtyFlags word and asks for a rebind. executeBindings then takes a
 * snapshot of that word and clears it. It re-reads only the sources whose masks match and passes
 * them to BindingAdaptersKt helpers. Every read and write of mDirtyFlags happens while
 * synchronized on the binding.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

/**
 * Keeps the 18 views that have no resource id (indices 0–17) as private fields. The three views
 * that have ids go to the superclass constructor instead, so callers can reach them.
 */
public class FragmentOtMyTripsDetailBindingImpl extends FragmentOtMyTripsDetailBinding  {

    /**
     * There are no included layouts, so mapBindings has no include entries to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view that has an id to its slot in the bindings array. Indices 18–20 follow the
     * 0–17 used by the untagged views, so the count of 21 passed to mapBindings covers slots 0
     * through 20.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.otTravellersSelectionButtonLayout, 18);
        sViewsWithIds.put(R.id.otHomeOnlineClaimBtn, 19);
        sViewsWithIds.put(R.id.otHomePromotionBtn, 20);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each field's numeric suffix is its slot in the bindings array; for example, mboundView9 is
     * filled from bindings[9] in the constructor below.
     */
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView10;
    private final androidx.recyclerview.widget.RecyclerView mboundView11;
    private final com.mellatro.incomeapp.view.ot.travel.button.OTActionButton mboundView12;
    private final androidx.recyclerview.widget.RecyclerView mboundView13;
    private final com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout mboundView14;
    private final android.widget.LinearLayout mboundView15;
    private final android.widget.LinearLayout mboundView16;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView17;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.LinearLayout mboundView5;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView6;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView7;
    private final android.widget.LinearLayout mboundView8;
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView9;

    public FragmentOtMyTripsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns a 21-element array indexed by binding slot,
        // which the private constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentOtMyTripsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 is the number of LiveData observer slots, and it matches ids 0–12 used by
        // updateLiveDataRegistration and onFieldChange. The argument order 19, 20, 18 follows the
        // superclass parameters: the claim button, the promotion button and the selection layout,
        // according to sViewsWithIds.
        super(bindingComponent, root, 13
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view's tag is free again;
        // each field below does the same.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.mellatro.incomeapp.view.ot.travel.button.OTActionButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.recyclerview.widget.RecyclerView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[9];
        this.mboundView9.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, replaces that value
        // with 0x4000 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 14 alone is enough. Every mask in
                // executeBindings contains 0x4000, so for example 0x4000 & 0x6020 is non-zero and
                // the date text is refreshed along with every other view.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from the moment any bit is set until executeBindings takes its snapshot
            // and zeroes the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 1 is the only variable this layout declares. Any other id leaves the binding
            // unchanged and returns false, so the caller can tell that the variable was not
            // accepted.
            if (1 == variableId) {
                setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the new view model, marks bit 13 and schedules a rebind. Because every read mask
     * includes 0x2000, the next executeBindings re-reads every LiveData, moves each observer onto
     * the new instances, and reapplies all listeners, adapters and layout managers. Passing null
     * leaves every local in executeBindings null, so each helper receives null.
     */
    public void setViewModel(com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Uses the same property id 1 as setVariable, so observers of this binding learn that the
        // view model itself was replaced.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // and slot n maps to dirty bit 1 << n. For example, slot 11 (pending visibility) sets
        // 0x800. Any unknown slot returns false, so the base class schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTraveler0Visibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelRefNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountry((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPurchaserNRIC((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelShowTravellerText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelConfirmedVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelTravelerListVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelPurchaserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelTravelerNRIC((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelTravelerMoreVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelPendingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelTravelerName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change, since that is the id a LiveData observer reports for a
     * new value. Returning true makes the base class request a rebind. The other onChange handlers
     * follow the same pattern with their own bit.
     */
    private boolean onChangeViewModelTraveler0Visibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTraveler0Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefNo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRefNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPurchaserNRIC(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPurchaserNRIC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowTravellerText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelShowTravellerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmedVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConfirmedVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTravelerListVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTravelerListVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPurchaserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPurchaserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTravelerNRIC(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTravelerNRIC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTravelerMoreVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTravelerMoreVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPendingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPendingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 12 (0x1000). It is the only LiveData whose bit sits next to the 0x2000 and 0x4000
     * bits, which is why its read and apply mask is written 0x7000.
     */
    private boolean onChangeViewModelTravelerName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTravelerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A LiveData change that arrives while views
        // are being updated then sets a fresh bit and triggers another pass rather than being
        // wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null, and only the blocks whose masks match assign it. This is safe
        // because each apply step below is guarded by exactly the same mask as the read that fills
        // its value.
        android.view.View.OnClickListener viewModelOnAddEditFlightButtonClicked = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListAdapter viewModelListAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRefNo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountry = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTravelerNRIC = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelConfirmedVisibility = null;
        android.view.View.OnClickListener viewModelOnTravelerButtonClicked = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListAdapter viewModelListFlightStatusAdapter = null;
        android.view.View.OnClickListener viewModelOnUpdatePolicyClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTravelerMoreVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTravelerName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPendingVisibility = null;
        // Reads the field once, so the whole pass uses one view model even if setViewModel runs at
        // the same time.
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel viewModel = mViewModel;
        androidx.recyclerview.widget.LinearLayoutManager viewModelFlightStatusLayoutManager = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShowTravellerText = null;
        android.view.View.OnClickListener viewModelOnOnlineClaimClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTraveler0Visibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPurchaserName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPurchaserNRIC = null;
        android.view.View.OnClickListener viewModelOnDisclaimerClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTravelerListVisibility = null;

        // 0x7fff covers bits 0–14, so a zero result means no source needs re-reading.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Each read block tests its own bit plus 0x6000, meaning either the view model was
            // replaced or everything was invalidated. For example, flags of 0x1 pass only this
            // block and the mboundView8 visibility step; 0x1 & 0x6002 is zero, so the
            // reference-number block is skipped.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.traveler0Visibility
                        viewModelTraveler0Visibility = viewModel.getTraveler0Visibility();
                    }
                    // Points observer slot 0 at the current LiveData and drops the observer on
                    // whatever object it watched before. When the view model is null the slot is
                    // unregistered. LiveData changes reach onFieldChange only once the binding has
                    // a lifecycle owner.
                    updateLiveDataRegistration(0, viewModelTraveler0Visibility);


                    if (viewModelTraveler0Visibility != null) {
                        // read viewModel.traveler0Visibility.getValue()
                        viewModelTraveler0Visibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refNo
                        viewModelRefNo = viewModel.getRefNo();
                    }
                    updateLiveDataRegistration(1, viewModelRefNo);


                    if (viewModelRefNo != null) {
                        // read viewModel.refNo.getValue()
                        viewModelRefNo.getValue();
                    }
            }
            // These plain getters have no bit of their own and are not observed. If the view model
            // later swaps a listener, adapter or layout manager, the views keep the old one until
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x6000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.OnAddEditFlightButtonClicked
                        viewModelOnAddEditFlightButtonClicked = viewModel.getOnAddEditFlightButtonClicked();
                        // read viewModel.listAdapter
                        viewModelListAdapter = viewModel.getListAdapter();
                        // read viewModel.OnTravelerButtonClicked
                        viewModelOnTravelerButtonClicked = viewModel.getOnTravelerButtonClicked();
                        // read viewModel.onDisclaimerClicked
                        viewModelOnDisclaimerClicked = viewModel.getOnDisclaimerClicked();
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                        // read viewModel.onUpdatePolicyClicked
                        viewModelOnUpdatePolicyClicked = viewModel.getOnUpdatePolicyClicked();
                        // read viewModel.listFlightStatusAdapter
                        viewModelListFlightStatusAdapter = viewModel.getListFlightStatusAdapter();
                        // read viewModel.onOnlineClaimClicked
                        viewModelOnOnlineClaimClicked = viewModel.getOnOnlineClaimClicked();
                        // read viewModel.flightStatusLayoutManager
                        viewModelFlightStatusLayoutManager = viewModel.getFlightStatusLayoutManager();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.country
                        viewModelCountry = viewModel.getCountry();
                    }
                    // Slot 2 must match case 2 in onFieldChange; if one is renumbered without the
                    // other, a country change would set the wrong bit.
                    updateLiveDataRegistration(2, viewModelCountry);


                    if (viewModelCountry != null) {
                        // read viewModel.country.getValue()
                        viewModelCountry.getValue();
                    }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.purchaserNRIC
                        viewModelPurchaserNRIC = viewModel.getPurchaserNRIC();
                    }
                    updateLiveDataRegistration(3, viewModelPurchaserNRIC);


                    if (viewModelPurchaserNRIC != null) {
                        // read viewModel.purchaserNRIC.getValue()
                        viewModelPurchaserNRIC.getValue();
                    }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showTravellerText
                        viewModelShowTravellerText = viewModel.getShowTravellerText();
                    }
                    updateLiveDataRegistration(4, viewModelShowTravellerText);


                    if (viewModelShowTravellerText != null) {
                        // read viewModel.showTravellerText.getValue()
                        viewModelShowTravellerText.getValue();
                    }
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(5, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.getValue()
                        viewModelDate.getValue();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmedVisibility
                        viewModelConfirmedVisibility = viewModel.getConfirmedVisibility();
                    }
                    updateLiveDataRegistration(6, viewModelConfirmedVisibility);


                    if (viewModelConfirmedVisibility != null) {
                        // read viewModel.confirmedVisibility.getValue()
                        viewModelConfirmedVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.travelerListVisibility
                        viewModelTravelerListVisibility = viewModel.getTravelerListVisibility();
                    }
                    updateLiveDataRegistration(7, viewModelTravelerListVisibility);


                    if (viewModelTravelerListVisibility != null) {
                        // read viewModel.travelerListVisibility.getValue()
                        viewModelTravelerListVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.purchaserName
                        viewModelPurchaserName = viewModel.getPurchaserName();
                    }
                    updateLiveDataRegistration(8, viewModelPurchaserName);


                    if (viewModelPurchaserName != null) {
                        // read viewModel.purchaserName.getValue()
                        viewModelPurchaserName.getValue();
                    }
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.travelerNRIC
                        viewModelTravelerNRIC = viewModel.getTravelerNRIC();
                    }
                    updateLiveDataRegistration(9, viewModelTravelerNRIC);


                    if (viewModelTravelerNRIC != null) {
                        // read viewModel.travelerNRIC.getValue()
                        viewModelTravelerNRIC.getValue();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.travelerMoreVisibility
                        viewModelTravelerMoreVisibility = viewModel.getTravelerMoreVisibility();
                    }
                    updateLiveDataRegistration(10, viewModelTravelerMoreVisibility);


                    if (viewModelTravelerMoreVisibility != null) {
                        // read viewModel.travelerMoreVisibility.getValue()
                        viewModelTravelerMoreVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pendingVisibility
                        viewModelPendingVisibility = viewModel.getPendingVisibility();
                    }
                    updateLiveDataRegistration(11, viewModelPendingVisibility);


                    if (viewModelPendingVisibility != null) {
                        // read viewModel.pendingVisibility.getValue()
                        viewModelPendingVisibility.getValue();
                    }
            }
            // 0x7000 is 0x1000 | 0x6000, so a travelerName change alone (0x1000) re-reads only
            // this source and then updates mboundView9.
            if ((dirtyFlags & 0x7000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.travelerName
                        viewModelTravelerName = viewModel.getTravelerName();
                    }
                    updateLiveDataRegistration(12, viewModelTravelerName);


                    if (viewModelTravelerName != null) {
                        // read viewModel.travelerName.getValue()
                        viewModelTravelerName.getValue();
                    }
            }
        }
        // The apply steps repeat the read masks. Each helper receives the LiveData object itself
        // rather than its current value, so reading the value is up to the helper.
        if ((dirtyFlags & 0x6020L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelDate);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView10, viewModelTravelerNRIC);
        }
        // Runs only when the view model was replaced or everything was invalidated. It wires the
        // two lists and the five clickable views in one step so they always come from the same
        // view model.
        if ((dirtyFlags & 0x6000L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView11, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView11, viewModelLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView12, viewModelOnTravelerButtonClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView13, viewModelListFlightStatusAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView13, viewModelFlightStatusLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView14, viewModelOnAddEditFlightButtonClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView15, viewModelOnOnlineClaimClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView16, viewModelOnUpdatePolicyClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView17, viewModelOnDisclaimerClicked);
        }
        // The traveler list's visibility is applied on its own. A travelerListVisibility change
        // (0x80) therefore reaches mboundView11 without reassigning its adapter or layout manager.
        if ((dirtyFlags & 0x6080L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView11, viewModelTravelerListVisibility);
        }
        // mboundView12 is fed by three sources: its listener from the 0x6000 block, its text here
        // from bit 4, and its visibility from bit 10. Each one is applied only when its own bit is
        // set.
        if ((dirtyFlags & 0x6010L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView12, viewModelShowTravellerText);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView12, viewModelTravelerMoreVisibility);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelCountry);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView3, viewModelRefNo);
        }
        // Pending and confirmed visibility drive two separate layouts (mboundView4 and
        // mboundView5), each through its own bit, 0x800 and 0x40.
        if ((dirtyFlags & 0x6800L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView4, viewModelPendingVisibility);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView5, viewModelConfirmedVisibility);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView6, viewModelPurchaserName);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView7, viewModelPurchaserNRIC);
        }
        // Bit 0 toggles the whole mboundView8 layout rather than a single text view.
        if ((dirtyFlags & 0x6001L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView8, viewModelTraveler0Visibility);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // This step updates the traveler-name text inside the detail list whenever bit 12, bit
            // 13 or bit 14 was set in the snapshot.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView9, viewModelTravelerName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.traveler0Visibility
        flag 1 (0x2L): viewModel.refNo
        flag 2 (0x4L): viewModel.country
        flag 3 (0x8L): viewModel.purchaserNRIC
        flag 4 (0x10L): viewModel.showTravellerText
        flag 5 (0x20L): viewModel.date
        flag 6 (0x40L): viewModel.confirmedVisibility
        flag 7 (0x80L): viewModel.travelerListVisibility
        flag 8 (0x100L): viewModel.purchaserName
        flag 9 (0x200L): viewModel.travelerNRIC
        flag 10 (0x400L): viewModel.travelerMoreVisibility
        flag 11 (0x800L): viewModel.pendingVisibility
        flag 12 (0x1000L): viewModel.travelerName
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): null
    flag mapping end*/
}
