/*
 * Binding for the mind-generation layout, built in two steps. The public constructor has
 * mapBindings fill a twelve-slot array from the inflated views. The private constructor casts the
 * eleven id-mapped slots into the base class's views and keeps slot 0 as the root LinearLayout.
 * There are no binding expressions, so invalidateAll, hasPendingBindings and executeBindings only
 * raise, test and clear mDirtyFlags while holding the lock on this object. setVariable accepts
 * only BR.vm, and setVm stores it.
 */
package com.sun.dev.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.fragment.mind.GenerationMindModel;

public class FragmentMindGenerationBindingImpl extends FragmentMindGenerationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sp_mindinquire_type, 1);
        sViewsWithIds.put(R.id.sp_mindinquire_language, 2);
        sViewsWithIds.put(R.id.sp_mindgeneration_area, 3);
        sViewsWithIds.put(R.id.et_mindgeneration_search, 4);
        sViewsWithIds.put(R.id.tv_mindgeneration_search, 5);
        sViewsWithIds.put(R.id.ll_mindgeneration_sc, 6);
        sViewsWithIds.put(R.id.tv_mindgeneration_copy, 7);
        sViewsWithIds.put(R.id.tv_mindgeneration_down, 8);
        sViewsWithIds.put(R.id.pb_mindgeneration, 9);
        sViewsWithIds.put(R.id.wb_mindgeneration, 10);
        sViewsWithIds.put(R.id.tip_view, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMindGenerationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is one slot for the root plus the eleven ids above; it must be larger than the
        // highest slot number, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMindGenerationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not slot order: slot 4 goes
        // first as the edit text and slot 10 last as the WebView. Pairing a slot with the wrong
        // cast throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.webkit.WebView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value that the field initializer gave mDirtyFlags with 0x2,
        // and queues a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Holding the lock keeps this write ordered with the reads in hasPendingBindings
                // and the clear in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only BR.vm is accepted; a non-GenerationMindModel value fails the cast, and any other id
        // returns false.
        if (BR.vm == variableId) {
            setVm((GenerationMindModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable GenerationMindModel Vm) {
        // Only stores the reference; no flag is raised and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
