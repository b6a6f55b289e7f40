/*
 * Keeps the three text views of an insured-trip row in step with three LiveData fields of the
 * list-item view model: policy, date and country. Each field has its own dirty bit and observer
 * slot: policy uses 0x1 and slot 0, date 0x2 and slot 1, country 0x4 and slot 2. The view model
 * uses 0x8 and full invalidation 0x10. Observer callbacks and setViewModel only OR bits and
 * request a rebind. executeBindings takes the bits, and for each field whose mask matches it
 * re-reads the LiveData, re-registers its slot and passes it to setMutableText. A change in one
 * field therefore rebinds only that view, while a new view model refreshes all three.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CelllayoutListviewMytripsInsuredItemBindingImpl extends CelllayoutListviewMytripsInsuredItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CelllayoutListviewMytripsInsuredItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 is the root LinearLayout, 1 the date view, 2 the country view and 3
        // the policy view, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CelllayoutListviewMytripsInsuredItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the parameter order: country comes from index 2, date from
        // 1 and policy from 3.
        super(bindingComponent, root, 3
            , (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[2]
            , (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView) bindings[1]
            , (com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueDescriptionTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mytripsItemCountry.setTag(null);
        this.mytripsItemDate.setTag(null);
        this.mytripsItemPolicy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in each of the masks 0x19, 0x1a and 0x1c, so a full invalidation rebinds
                // every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is also in each field mask, so swapping the view model re-reads policy, date and
            // country.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot number matches the index passed to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPolicy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountry((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPolicy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPolicy, int fieldId) {
        // Only a whole-value change sets 0x1, which is tested only by the policy mask 0x19.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        // 0x2 reaches only the date mask 0x1a.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountry, int fieldId) {
        // 0x4 reaches only the country mask 0x1c.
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
        synchronized(this) {
            // Bits set while this pass runs stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPolicyGetValue = null;
        com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel viewModel = mViewModel;
        java.lang.String viewModelDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountry = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPolicy = null;
        java.lang.String viewModelCountryGetValue = null;

        // 0x1f is every defined bit, so this guard passes whenever any bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x10 | 0x8 | 0x1. For example, a date change leaves 0x2, and 0x2 & 0x19 = 0,
            // so the policy is neither re-read nor re-registered.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.policy
                    viewModelPolicy = viewModel.getPolicy();
                }
                // Registering the current LiveData, or null when there is no view model, moves
                // slot 0 to the new source.
                updateLiveDataRegistration(0, viewModelPolicy);


                if (viewModelPolicy != null) {
                    // read viewModel.policy.getValue()
                    viewModelPolicyGetValue = viewModelPolicy.getValue();
                }
            }
            // 0x1a = 0x10 | 0x8 | 0x2, which covers date changes, a new view model or full
            // invalidation.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.getDate();
                }
                updateLiveDataRegistration(1, viewModelDate);


                if (viewModelDate != null) {
                    // read viewModel.date.getValue()
                    viewModelDateGetValue = viewModelDate.getValue();
                }
            }
            // 0x1c = 0x10 | 0x8 | 0x4, which covers country changes, a new view model or full
            // invalidation.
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
        // Each view is set with the same mask as its read block. A view is therefore written only
        // when its LiveData local was filled in this pass, and never with a null left over from a
        // skipped read.
        if ((dirtyFlags & 0x1cL) != 0) {

            // The LiveData itself is passed, and it may be null.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mytripsItemCountry, viewModelCountry);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mytripsItemDate, viewModelDate);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mytripsItemPolicy, viewModelPolicy);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.policy
        flag 1 (0x2L): viewModel.date
        flag 2 (0x4L): viewModel.country
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
