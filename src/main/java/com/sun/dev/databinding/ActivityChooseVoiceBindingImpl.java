/*
 * Data binding for the choose-voice screen. Its constructor locates the toolbar, the refresh
 * layout and the voice RecyclerView by id through mapBindings, passes them to
 * ActivityChooseVoiceBinding, and then marks the binding dirty. hasPendingBindings, invalidateAll
 * and executeBindings share mDirtyFlags under the binding's own lock: invalidateAll sets the flag
 * and requests a rebind, and executeBindings clears it without touching any view. The only
 * variable accepted is BR.vm, and it is routed to setVm.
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
import com.sun.dev.viewmodel.ChooseVoiceViewModel;

@SuppressLint("Assert")
public class ActivityChooseVoiceBindingImpl extends ActivityChooseVoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the layout's ids; slot 0 is reserved for the root LinearLayout.
        sViewsWithIds.put(R.id.toolbar_choose_voice, 1);
        sViewsWithIds.put(R.id.refresh_Layout_choose_voice, 2);
        sViewsWithIds.put(R.id.recycler_view_voice, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityChooseVoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 is one more than the largest slot, so that index 3 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityChooseVoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // RecyclerView comes from slot 3 and the toolbar from slot 1; if the slots in the static
        // block change, these indexes must change with them. A local field count of 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (com.sun.dev.widget.AppToolBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the plain tag that marked the root for mapBindings.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that the library can return it for that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value makes hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings through the base class rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is done under the same lock as the writes in invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids other than BR.vm; a wrong type for vm fails at the cast.
        if (BR.vm == variableId) {
            setVm((ChooseVoiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ChooseVoiceViewModel Vm) {
        // Only keeps the model; no rebind follows from this call.
        this.mVm = Vm;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so a rebind only resets the pending state.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every field change is reported as unhandled.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
