/*
 * Data binding for the details screen. It uses mapBindings to find the toolbar, title and content
 * views by id in a four-slot array, then passes them in superclass order to
 * ActivityDetailsBinding. It then marks itself dirty. mDirtyFlags is the only state shared by
 * invalidateAll, hasPendingBindings and executeBindings, and each reads or writes it under the
 * binding's lock. setVariable accepts BR.vm only, and setVm keeps the CameraViewModel without
 * refreshing any view.
 */
package com.sun.dev.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.viewmodel.CameraViewModel;

@SuppressLint("Assert")
public class ActivityDetailsBindingImpl extends ActivityDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers index the mapBindings array; 0 is the root LinearLayout and 1 to 3 are
        // these views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_camera, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 equals the highest slot (3) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are out of argument order: the toolbar is slot 1, the content TextView is slot
        // 3 and the ExpandTextView title is slot 2. If a slot changes in the static block, the
        // matching index here must change too.
        super(bindingComponent, root, 0
            , (com.sun.dev.widget.AppToolBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.sun.dev.util.ExpandTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's plain tag once mapBindings has located the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value makes hasPendingBindings return true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
        }
        // Requests a deferred call to executeBindings instead of binding immediately.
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
        // Ids other than BR.vm return false; a vm value of another type throws ClassCastException.
        if (BR.vm == variableId) {
            setVm((CameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CameraViewModel Vm) {
        // Only records the model; no dirty bit is set and no rebind is requested.
        this.mVm = Vm;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags completes the rebind, because no view is driven by an expression.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
