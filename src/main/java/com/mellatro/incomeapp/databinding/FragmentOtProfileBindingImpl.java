package com.mellatro.incomeapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellatro.incomeapp.R;

public class FragmentOtProfileBindingImpl extends FragmentOtProfileBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-only views: the button layout goes to slot 7 and the privacy protection layout to slot 8.
     * Slots 0 to 6 are found from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otTravellersSelectionButtonLayout, 7);
        sViewsWithIds.put(R.id.otEnablePrivacyProtectionTextView, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView2 takes both the enable-pin click listener and its visibility. mboundView3 shares
     * list visibility with rv, and mboundView6 shows the empty state.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final com.mellatro.incomeapp.view.ot.travel.textview.OTTextView mboundView6;

    public FragmentOtProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests nine slots, matching the highest index of 8 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentOtProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots, one per visibility LiveData. The add button is slot 1, the search
        // input 4, the list 5, the button layout 7 and the privacy layout 8. The RelativeLayout
        // root at slot 0 is kept only as the private mboundView0.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[8]
            , (com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonPlainWithArrowLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (com.mellatro.incomeapp.view.ot.travel.edittext.OTSearchInput) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each tag is cleared after lookup, and setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (com.mellatro.incomeapp.view.ot.travel.textview.OTTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.otTravellersSelectionAddNewBtn.setTag(null);
        this.otTravellersSelectionSearchInput.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the bits with 0x10, which lies in every mask tested later, so one pass rebinds
     * everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means executeBindings still has work to do.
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
     * Variable id 1 is viewModel. Other ids return false, and a model of the wrong type fails at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.ot.travel.profiles.OTProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 sits in masks 0x18, 0x19, 0x1a and 0x1c, so replacing the model re-fetches and
     * re-registers all three LiveData and re-applies every listener.
     */
    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.profiles.OTProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Maps slots to handlers: 0 is empty state, 1 is enable pin, 2 is list visibility. Other slots
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmptyStateVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelEnablePinVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelListVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets bit 0x1 and returns true. Other ids change nothing.
     */
    private boolean onChangeViewModelEmptyStateVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelEmptyStateVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 0x2 for enable-pin visibility.
     */
    private boolean onChangeViewModelEnablePinVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelEnablePinVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 0x4 for list visibility.
     */
    private boolean onChangeViewModelListVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelListVisibility, int fieldId) {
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
        // Swapping the bits out under the lock lets changes that arrive during this pass queue a
        // further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelEmptyStateVisibilityGetValue = null;
        com.mellatro.incomeapp.ot.travel.profiles.OTProfileViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelEnablePinVisibility = null;
        androidx.recyclerview.widget.LinearLayoutManager viewModelLayoutManager = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelEmptyStateVisibility = null;
        android.view.View.OnClickListener viewModelOnEnablePinClicked = null;
        com.mellatro.incomeapp.ot.travel.profiles.OTProfileListAdapter viewModelListAdapter = null;
        android.text.TextWatcher viewModelOnSearchTextChangeListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelListVisibility = null;
        java.lang.Integer viewModelEnablePinVisibilityGetValue = null;
        android.view.View.OnClickListener viewModelOnAddNewProfileClicked = null;
        java.lang.Integer viewModelListVisibilityGetValue = null;

        // 0x1f catches any of the five bits.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the empty-state bit 0x1 plus the model and full bits.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyStateVisibility
                    viewModelEmptyStateVisibility = viewModel.getEmptyStateVisibility();
                }
                // Points slot 0 at the current LiveData, or clears it when the model or its getter
                // gives null.
                updateLiveDataRegistration(0, viewModelEmptyStateVisibility);


                if (viewModelEmptyStateVisibility != null) {
                    // read viewModel.emptyStateVisibility.getValue()
                    viewModelEmptyStateVisibilityGetValue = viewModelEmptyStateVisibility.getValue();
                }
            }
            // 0x1a is the enable-pin bit 0x2 plus the model and full bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.enablePinVisibility
                    viewModelEnablePinVisibility = viewModel.getEnablePinVisibility();
                }
                updateLiveDataRegistration(1, viewModelEnablePinVisibility);


                if (viewModelEnablePinVisibility != null) {
                    // read viewModel.enablePinVisibility.getValue()
                    viewModelEnablePinVisibilityGetValue = viewModelEnablePinVisibility.getValue();
                }
            }
            // 0x1c is the list bit 0x4 plus the model and full bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.listVisibility
                    viewModelListVisibility = viewModel.getListVisibility();
                }
                updateLiveDataRegistration(2, viewModelListVisibility);


                if (viewModelListVisibility != null) {
                    // read viewModel.listVisibility.getValue()
                    viewModelListVisibilityGetValue = viewModelListVisibility.getValue();
                }
            }
        }
        // 0x18 means the model was replaced or everything was invalidated. Only then are the
        // unobserved listener, watcher, adapter and layout manager re-read.
        if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read viewModel::onEnablePinClicked
                    viewModelOnEnablePinClicked = viewModel.getOnEnablePinClicked();
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel::onAddNewProfileClicked
                    viewModelOnAddNewProfileClicked = viewModel.getOnAddNewProfileClicked();
                    // read viewModel.onSearchTextChangeListener
                    viewModelOnSearchTextChangeListener = viewModel.getOnSearchTextChangeListener();
                    // read viewModel.listAdapter
                    viewModelListAdapter = viewModel.getListAdapter();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.mboundView2, viewModelOnEnablePinClicked);
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindOnClickListener(this.otTravellersSelectionAddNewBtn, viewModelOnAddNewProfileClicked);
            // The search input gets the model's TextWatcher; with a null model it receives null.
            com.mellatro.incomeapp.util.BindingAdaptersKt.bindTextWatcher(this.otTravellersSelectionSearchInput, viewModelOnSearchTextChangeListener);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setAdapter(this.rv, viewModelListAdapter);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setLayoutManager(this.rv, viewModelLayoutManager);
        }
        // Example: an enable-pin change sets only 0x2. 0x2 & 0x1a is nonzero, so visibility
        // updates. 0x2 & 0x18 is 0, so the click listener on the same view is not re-bound.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView2, viewModelEnablePinVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Both views take the same LiveData, so the list container and rv always show or hide
            // together.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView3, viewModelListVisibility);
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.rv, viewModelListVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The empty-state text view follows slot 0 and refreshes on bits 0x1, 0x8 or 0x10.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableVisibility(this.mboundView6, viewModelEmptyStateVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emptyStateVisibility
        flag 1 (0x2L): viewModel.enablePinVisibility
        flag 2 (0x4L): viewModel.listVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
