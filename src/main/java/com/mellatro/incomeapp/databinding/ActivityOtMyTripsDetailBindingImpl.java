/*
 * Binds a trip-detail screen to an OTMyTripDetailViewModel. It fills text views, shows or hides
 * sections, gives two RecyclerViews their adapters and layout managers, and sets click listeners,
 * all through BindingAdaptersKt helpers. Each of the thirteen LiveData properties of the view
 * model has a local field id (0–12) and a bit in mDirtyFlags. Bit 13 marks a new view model and
 * bit 14 forces a full rebind. The change callbacks and setViewModel only set bits under a lock
 * and request a rebind. executeBindings then takes and clears the bits, re-reads and re-observes
 * just the properties whose bits are set, and pushes them to the matching views.
 */
package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

/**
 * Keeps a final reference to each of the seventeen views fed by binding expressions. The views
 * that have only an id go to the base class through the super call.
 */
public class ActivityOtMyTripsDetailBindingImpl extends ActivityOtMyTripsDetailBinding  {

    /**
     * Null because the layout has no included layouts to map; it is passed as-is to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression. Slots 0–17 belong to the expression-bound views, so these take 18–21.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs a resource id with its slot. For example, the view with
        // otHomePromotionBtn lands at bindings[21], which the private constructor casts to
        // FloatingActionButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beetleAdjusterBlur, 18);
        sViewsWithIds.put(R.id.otTravellersSelectionButtonLayout, 19);
        sViewsWithIds.put(R.id.otHomeOnlineClaimBtn, 20);
        sViewsWithIds.put(R.id.otHomePromotionBtn, 21);
    }
    // views
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView1;
    /**
     * Shows the traveler NRIC text, refreshed when bit 9 (0x200) or the view-model or full-rebind
     * bits are set.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView10;
    /**
     * Traveler list, bound to three properties: adapter, layout manager and visibility. The
     * adapter and layout manager are set only under mask 0x6000; visibility is set under 0x6080.
     */
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView11;
    /**
     * Receives three separate bindings, each under its own mask: the click listener (0x6000), text
     * (0x6010) and visibility (0x6400). A text change therefore does not reassign the listener.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.button.OTActionButton mboundView12;
    /**
     * Flight-status list; its adapter and layout manager are set only when the view model is
     * replaced or on a full rebind.
     */
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView13;
    /**
     * Gets the add/edit-flight click listener from the view model.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout mboundView14;
    /**
     * Clickable container wired to the online-claim listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * Clickable container wired to the update-policy listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    /**
     * Wired to the disclaimer click listener.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView17;
    /**
     * Shows the country text, refreshed under mask 0x6004.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView2;
    /**
     * Shows the reference number, refreshed under mask 0x6002.
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView mboundView3;
    /**
     * Visibility follows pendingVisibility, bit 11 (0x800).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    /**
     * Visibility follows confirmedVisibility, bit 6 (0x40).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Shows the purchaser name, bit 8 (0x100).
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView6;
    /**
     * Shows the purchaser NRIC, bit 3 (0x8).
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView7;
    /**
     * Visibility follows traveler0Visibility, bit 0 (0x1).
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Shows the traveler name, bit 12 (0x1000).
     */
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView mboundView9;

    /**
     * mapBindings walks the tree under root and fills a 22-slot array. Slots 0–17 come from the
     * binding tags in the layout and slots 18–21 from sViewsWithIds; a view that is not found
     * leaves its slot null.
     */
    public ActivityOtMyTripsDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped views and stores or hands on every slot, casting each to the type the
     * layout is expected to contain.
     */
    private ActivityOtMyTripsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 is the number of observable local fields, so it must equal one more than the
        // highest id used in onFieldChange and updateLiveDataRegistration. The views passed after
        // it fill the base-class fields in the order the base constructor declares them.
        super(bindingComponent, root, 13
            , (android.view.View) bindings[18]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[20]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Each cast assumes a fixed view type at its index; a layout change that puts another type
        // there throws ClassCastException when the binding is built.
        this.mboundView1 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1];
        // Clears the binding tag that mapBindings used to locate this view, so the tag is no
        // longer occupied by binding data.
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
        // parentLayout is a base-class field; its binding tag is cleared in the same way as the
        // bound views.
        this.parentLayout.setTag(null);
        // Links this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pending bind can safely
        // touch all of them.
        invalidateAll();
    }

    /**
     * Marks every binding as stale and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with bit 14 alone. Every
                // mask in executeBindings includes 0x4000, so that single bit makes every read and
                // apply block run; for example, 0x4000 & 0x6001 is nonzero.
                mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations in a row
        // coalesce into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that guards the writes in the change callbacks and
        // setViewModel, so a half-updated value is never seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for variable id 1, the view model. Any other id returns false without
     * touching state, which lets callers tell the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: viewModel
        if (1 == variableId) {
            // The cast throws ClassCastException if an object of another type is passed for id 1;
            // null is accepted and clears the view model.
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel ViewModel) {
        // Stored before the flag is set. executeBindings copies mViewModel into a local once at
        // its start, so one pass uses a single view model throughout.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 13 (0x2000) appears in every mask. A new view model therefore makes every
            // property be re-read and every LiveData observer move to the new instances.
            mDirtyFlags |= 0x2000L;
        }
        // Tells any listeners on this binding that property id 1 changed; the id matches the one
        // handled in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Ids outside 0–12 are never registered by this class, so reaching here means nothing of
        // this binding changed.
        return false;
    }
    /**
     * Field id 0 means the LiveData value itself changed. Setting bit 0 (0x1) and returning true
     * makes the base class request a rebind; any other field id returns false and leaves the flags
     * alone.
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
    /**
     * Bit 1 (0x2). On the next pass only the refNo read block (0x6002) and the mboundView3 text
     * block run, because 0x2 masked with every other block's mask is zero.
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
     * Bit 2 (0x4) drives the country text in mboundView2.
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
    /**
     * Bit 3 (0x8) drives the purchaser NRIC text in mboundView7.
     */
    private boolean onChangeViewModelPurchaserNRIC(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPurchaserNRIC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 (0x10) drives only the text of mboundView12, not its listener or visibility.
     */
    private boolean onChangeViewModelShowTravellerText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelShowTravellerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 (0x20) drives the date text in mboundView1.
     */
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 (0x40) drives the visibility of mboundView5.
     */
    private boolean onChangeViewModelConfirmedVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConfirmedVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 (0x80) drives only the visibility of the traveler list mboundView11.
     */
    private boolean onChangeViewModelTravelerListVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTravelerListVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 (0x100) drives the purchaser name in mboundView6.
     */
    private boolean onChangeViewModelPurchaserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPurchaserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 (0x200) drives the traveler NRIC in mboundView10.
     */
    private boolean onChangeViewModelTravelerNRIC(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTravelerNRIC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 (0x400) drives only the visibility of mboundView12.
     */
    private boolean onChangeViewModelTravelerMoreVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTravelerMoreVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 (0x800) drives the visibility of mboundView4.
     */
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
     * Bit 12 (0x1000), the highest property bit; its masks are 0x7000, which is bit 12 plus the
     * view-model and full-rebind bits.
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
        // Snapshots and clears the flags under the lock. A change that arrives while binding runs
        // sets its bit again and causes another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null. A skipped read block leaves its value null, but the matching apply
        // block is skipped too, so those nulls never reach a view.
        java.lang.Integer viewModelPendingVisibilityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTraveler0Visibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRefNo = null;
        android.view.View.OnClickListener viewModelOnAddEditFlightButtonClicked = null;
        java.lang.String viewModelRefNoGetValue = null;
        java.lang.Integer viewModelTraveler0VisibilityGetValue = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListAdapter viewModelListAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountry = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPurchaserNRIC = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;
        java.lang.Integer viewModelTravelerListVisibilityGetValue = null;
        java.lang.String viewModelDateGetValue = null;
        android.view.View.OnClickListener viewModelOnTravelerButtonClicked = null;
        java.lang.String viewModelShowTravellerTextGetValue = null;
        // Read once without the lock; a setViewModel call during this pass sets bit 13 again and
        // is handled on the next pass.
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        java.lang.String viewModelPurchaserNRICGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelConfirmedVisibility = null;
        java.lang.String viewModelCountryGetValue = null;
        android.view.View.OnClickListener viewModelOnUpdatePolicyClicked = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelFlightStatusLayoutManager = null;
        java.lang.Integer viewModelTravelerMoreVisibilityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShowTravellerText = null;
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListAdapter viewModelFlightStatusListAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTravelerName = null;
        android.view.View.OnClickListener viewModelOnOnlineClaimClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTravelerListVisibility = null;
        java.lang.String viewModelPurchaserNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTravelerNRIC = null;
        java.lang.Integer viewModelConfirmedVisibilityGetValue = null;
        android.view.View.OnClickListener viewModelOnDisclaimerClicked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTravelerMoreVisibility = null;
        java.lang.String viewModelTravelerNRICGetValue = null;
        java.lang.String viewModelTravelerNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPendingVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPurchaserName = null;

        // 0x7fff covers bits 0–14. If none is set, the read stage is skipped entirely.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Mask 0x6001 is bit 0 plus bits 13 and 14. So traveler0Visibility is re-read when it
            // changed itself, when the view model was replaced, or on a full rebind.
            if ((dirtyFlags & 0x6001L) != 0) {

                    // With a null view model the LiveData stays null, and the registration below
                    // then drops the observer on id 0.
                    if (viewModel != null) {
                        // read ViewModel.traveler0Visibility
                        viewModelTraveler0Visibility = viewModel.getTraveler0Visibility();
                    }
                    // Moves the observer for id 0 to the current LiveData instance. It runs even
                    // when that instance is null, so an observer on a replaced view model's
                    // LiveData is removed.
                    updateLiveDataRegistration(0, viewModelTraveler0Visibility);


                    // The plain value is read here, while the apply stage passes the LiveData
                    // object itself to the adapter.
                    if (viewModelTraveler0Visibility != null) {
                        // read ViewModel.traveler0Visibility.getValue()
                        viewModelTraveler0VisibilityGetValue = viewModelTraveler0Visibility.getValue();
                    }
            }
            // Mask 0x6002: refNo changed (bit 1), or the view model or full-rebind bit is set.
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.refNo
                        viewModelRefNo = viewModel.getRefNo();
                    }
                    updateLiveDataRegistration(1, viewModelRefNo);


                    if (viewModelRefNo != null) {
                        // read ViewModel.refNo.getValue()
                        viewModelRefNoGetValue = viewModelRefNo.getValue();
                    }
            }
            // Mask 0x6000 has no property bit. These getters are not observed, so the listeners,
            // adapters and layout managers refresh only when the view model is replaced or all
            // bindings are invalidated.
            if ((dirtyFlags & 0x6000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.onAddEditFlightButtonClicked
                        viewModelOnAddEditFlightButtonClicked = viewModel.getOnAddEditFlightButtonClicked();
                        // read ViewModel.listAdapter
                        viewModelListAdapter = viewModel.getListAdapter();
                        // read ViewModel.onTravelerButtonClicked
                        viewModelOnTravelerButtonClicked = viewModel.getOnTravelerButtonClicked();
                        // read ViewModel.onDisclaimerClicked
                        viewModelOnDisclaimerClicked = viewModel.getOnDisclaimerClicked();
                        // read ViewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                        // read ViewModel.onUpdatePolicyClicked
                        viewModelOnUpdatePolicyClicked = viewModel.getOnUpdatePolicyClicked();
                        // read ViewModel.listFlightStatusAdapter
                        viewModelFlightStatusListAdapter = viewModel.getListFlightStatusAdapter();
                        // read ViewModel.onOnlineClaimClicked
                        viewModelOnOnlineClaimClicked = viewModel.getOnOnlineClaimClicked();
                        // read ViewModel.flightStatusLayoutManager
                        viewModelFlightStatusLayoutManager = viewModel.getFlightStatusLayoutManager();
                    }
            }
            // Mask 0x6004: the country LiveData, local id 2.
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.country
                        viewModelCountry = viewModel.getCountry();
                    }
                    updateLiveDataRegistration(2, viewModelCountry);


                    if (viewModelCountry != null) {
                        // read ViewModel.country.getValue()
                        viewModelCountryGetValue = viewModelCountry.getValue();
                    }
            }
            // Mask 0x6008: the purchaserNRIC LiveData, local id 3.
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.purchaserNRIC
                        viewModelPurchaserNRIC = viewModel.getPurchaserNRIC();
                    }
                    updateLiveDataRegistration(3, viewModelPurchaserNRIC);


                    if (viewModelPurchaserNRIC != null) {
                        // read ViewModel.purchaserNRIC.getValue()
                        viewModelPurchaserNRICGetValue = viewModelPurchaserNRIC.getValue();
                    }
            }
            // Mask 0x6010: the showTravellerText LiveData, local id 4.
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.showTravellerText
                        viewModelShowTravellerText = viewModel.getShowTravellerText();
                    }
                    updateLiveDataRegistration(4, viewModelShowTravellerText);


                    if (viewModelShowTravellerText != null) {
                        // read ViewModel.showTravellerText.getValue()
                        viewModelShowTravellerTextGetValue = viewModelShowTravellerText.getValue();
                    }
            }
            // Mask 0x6020: the date LiveData, local id 5.
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.date
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(5, viewModelDate);


                    if (viewModelDate != null) {
                        // read ViewModel.date.getValue()
                        viewModelDateGetValue = viewModelDate.getValue();
                    }
            }
            // Mask 0x6040: the confirmedVisibility LiveData, local id 6.
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.confirmedVisibility
                        viewModelConfirmedVisibility = viewModel.getConfirmedVisibility();
                    }
                    updateLiveDataRegistration(6, viewModelConfirmedVisibility);


                    if (viewModelConfirmedVisibility != null) {
                        // read ViewModel.confirmedVisibility.getValue()
                        viewModelConfirmedVisibilityGetValue = viewModelConfirmedVisibility.getValue();
                    }
            }
            // Mask 0x6080: the travelerListVisibility LiveData, local id 7.
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.travelerListVisibility
                        viewModelTravelerListVisibility = viewModel.getTravelerListVisibility();
                    }
                    updateLiveDataRegistration(7, viewModelTravelerListVisibility);


                    if (viewModelTravelerListVisibility != null) {
                        // read ViewModel.travelerListVisibility.getValue()
                        viewModelTravelerListVisibilityGetValue = viewModelTravelerListVisibility.getValue();
                    }
            }
            // Mask 0x6100: the purchaserName LiveData, local id 8.
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.purchaserName
                        viewModelPurchaserName = viewModel.getPurchaserName();
                    }
                    updateLiveDataRegistration(8, viewModelPurchaserName);


                    if (viewModelPurchaserName != null) {
                        // read ViewModel.purchaserName.getValue()
                        viewModelPurchaserNameGetValue = viewModelPurchaserName.getValue();
                    }
            }
            // Mask 0x6200: the travelerNRIC LiveData, local id 9.
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.travelerNRIC
                        viewModelTravelerNRIC = viewModel.getTravelerNRIC();
                    }
                    updateLiveDataRegistration(9, viewModelTravelerNRIC);


                    if (viewModelTravelerNRIC != null) {
                        // read ViewModel.travelerNRIC.getValue()
                        viewModelTravelerNRICGetValue = viewModelTravelerNRIC.getValue();
                    }
            }
            // Mask 0x6400: the travelerMoreVisibility LiveData, local id 10.
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.travelerMoreVisibility
                        viewModelTravelerMoreVisibility = viewModel.getTravelerMoreVisibility();
                    }
                    updateLiveDataRegistration(10, viewModelTravelerMoreVisibility);


                    if (viewModelTravelerMoreVisibility != null) {
                        // read ViewModel.travelerMoreVisibility.getValue()
                        viewModelTravelerMoreVisibilityGetValue = viewModelTravelerMoreVisibility.getValue();
                    }
            }
            // Mask 0x6800: the pendingVisibility LiveData, local id 11.
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.pendingVisibility
                        viewModelPendingVisibility = viewModel.getPendingVisibility();
                    }
                    updateLiveDataRegistration(11, viewModelPendingVisibility);


                    if (viewModelPendingVisibility != null) {
                        // read ViewModel.pendingVisibility.getValue()
                        viewModelPendingVisibilityGetValue = viewModelPendingVisibility.getValue();
                    }
            }
            // Mask 0x7000: the travelerName LiveData, local id 12.
            if ((dirtyFlags & 0x7000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.travelerName
                        viewModelTravelerName = viewModel.getTravelerName();
                    }
                    updateLiveDataRegistration(12, viewModelTravelerName);


                    if (viewModelTravelerName != null) {
                        // read ViewModel.travelerName.getValue()
                        viewModelTravelerNameGetValue = viewModelTravelerName.getValue();
                    }
            }
        }
        // The apply stage starts here. It reuses each read block's mask, so for example a date
        // change (0x20) updates mboundView1 and nothing else.
        if ((dirtyFlags & 0x6020L) != 0) {

            // Receives the LiveData rather than its current value; it is null when there is no
            // view model.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView1, viewModelDate);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView10, viewModelTravelerNRIC);
        }
        // Runs only on a new view model or a full rebind. It sets both adapters, both layout
        // managers and all five click listeners together.
        if ((dirtyFlags & 0x6000L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView11, viewModelListAdapter);
            // On each list the adapter is set before the layout manager.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView11, viewModelLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView12, viewModelOnTravelerButtonClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.mboundView13, viewModelFlightStatusListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.mboundView13, viewModelFlightStatusLayoutManager);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView14, viewModelOnAddEditFlightButtonClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView15, viewModelOnOnlineClaimClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView16, viewModelOnUpdatePolicyClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView17, viewModelOnDisclaimerClicked);
        }
        // Kept separate from the 0x6000 block, so toggling the list's visibility does not reassign
        // its adapter or layout manager.
        if ((dirtyFlags & 0x6080L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView11, viewModelTravelerListVisibility);
        }
        // Text of mboundView12; its listener and visibility are handled under other masks.
        if ((dirtyFlags & 0x6010L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView12, viewModelShowTravellerText);
        }
        // Visibility of mboundView12, driven by bit 10.
        if ((dirtyFlags & 0x6400L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView12, viewModelTravelerMoreVisibility);
        }
        // Country text into mboundView2 under 0x6004.
        if ((dirtyFlags & 0x6004L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView2, viewModelCountry);
        }
        // Reference number into mboundView3 under 0x6002.
        if ((dirtyFlags & 0x6002L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView3, viewModelRefNo);
        }
        // mboundView4 is shown or hidden from pendingVisibility.
        if ((dirtyFlags & 0x6800L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView4, viewModelPendingVisibility);
        }
        // mboundView5 is shown or hidden from confirmedVisibility.
        if ((dirtyFlags & 0x6040L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView5, viewModelConfirmedVisibility);
        }
        // Purchaser name into mboundView6.
        if ((dirtyFlags & 0x6100L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView6, viewModelPurchaserName);
        }
        // Purchaser NRIC into mboundView7.
        if ((dirtyFlags & 0x6008L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mboundView7, viewModelPurchaserNRIC);
        }
        // mboundView8 is shown or hidden from traveler0Visibility.
        if ((dirtyFlags & 0x6001L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView8, viewModelTraveler0Visibility);
        }
        // Traveler name into mboundView9 under 0x7000.
        if ((dirtyFlags & 0x7000L) != 0) {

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
