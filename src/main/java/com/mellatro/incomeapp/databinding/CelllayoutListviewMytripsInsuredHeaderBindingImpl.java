/*
 * Binds the year text view of a list header to the year LiveData of a list-item view model.
 * Setting the view model, or a change in the observed year, only sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes those bits under the lock and clears them. It
 * then re-reads viewModel.getYear(), moves observer slot 0 to that LiveData and passes the
 * LiveData to setMutableText. Because the constructor calls invalidateAll, the first pass reads
 * everything.
 */
package com.mellatro.incomeapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CelllayoutListviewMytripsInsuredHeaderBindingImpl extends CelllayoutListviewMytripsInsuredHeaderBinding {

    /**
     * Both holders are null because this layout has no included layouts and no id-only views, so
     * mapBindings fills the array only from tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CelllayoutListviewMytripsInsuredHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root into an array of 2 slots: index 0 is the root LinearLayout and
        // index 1 is the year text view cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CelllayoutListviewMytripsInsuredHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable local fields; slot 0 is the year LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.mellatro.incomeapp.view.ot.travel.textview.OTOrangeTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags drops the binding markers from the views once they have been mapped.
        this.mboundView0.setTag(null);
        this.mytripsHeaderYear.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending bits with the
                // full-invalidation bit 0x4. That bit alone passes the 0x7 mask in executeBindings
                // and triggers the whole pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit is a change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 belongs to this layout; any other id returns false so the caller
        // knows it was not set.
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
            // OR keeps bits already pending. 0x2 marks the view model itself as replaced.
            mDirtyFlags |= 0x2L;
        }
        // Property id 1 is the viewModel property that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one that executeBindings registers for viewModel.year.
                return onChangeViewModelYear((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelYear(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelYear, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the year dirty. Any other id returns
        // false, so nothing is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelYearGetValue = null;
        com.mellatro.incomeapp.ot.travel.mytrips.OTMyTripsListItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelYear = null;

        // 0x7 covers the year, the view model and full invalidation. For example, after
        // setViewModel the flags are 0x2, and 0x2 & 0x7 = 2, so the year is re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.year
                    viewModelYear = viewModel.getYear();
                }
                // This runs even when viewModelYear is null, so slot 0 always follows the current
                // view model's LiveData, or holds nothing.
                updateLiveDataRegistration(0, viewModelYear);


                if (viewModelYear != null) {
                    // read viewModel.year.getValue()
                    viewModelYearGetValue = viewModelYear.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setMutableText receives the LiveData itself, which is null when no view model is
            // set.
            com.mellatro.incomeapp.util.BindingAdaptersKt.setMutableText(this.mytripsHeaderYear, viewModelYear);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.year
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
