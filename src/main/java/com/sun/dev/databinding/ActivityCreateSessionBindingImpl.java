/*
 * Data binding for the create-session screen. mapBindings gathers the root and nine identified
 * views into a ten-slot array, and the private constructor casts each slot and passes the views to
 * ActivityCreateSessionBinding. The binding then marks itself dirty and requests a rebind. Pending
 * work is tracked only in mDirtyFlags, which invalidateAll sets, hasPendingBindings reads and
 * executeBindings clears, all under the binding's own lock. BR.vm is the only variable id that
 * setVariable accepts, and setVm stores the model without updating any view.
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
import com.sun.dev.viewmodel.CreateSessionViewModel;

@SuppressLint("Assert")
public class ActivityCreateSessionBindingImpl extends ActivityCreateSessionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids take slots 1 to 9 in the order the views appear here; slot 0 stays for the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_create_session, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.et_user_name, 4);
        sViewsWithIds.put(R.id.row_layout_language, 5);
        sViewsWithIds.put(R.id.row_layout_voice, 6);
        sViewsWithIds.put(R.id.row_layout_choose_translate_or_speak, 7);
        sViewsWithIds.put(R.id.row_layout_delete_context, 8);
        sViewsWithIds.put(R.id.btn_finish, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityCreateSessionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 is the root slot plus nine identified views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCreateSessionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass fields, not the slots. For example,
        // R.id.btn_finish was put at slot 9, so bindings[9] is cast to Button and passed first as
        // btnFinish, and et_user_name at slot 4 becomes the second argument.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (com.sun.dev.widget.AppRowLayout) bindings[7]
            , (com.sun.dev.widget.AppRowLayout) bindings[8]
            , (com.sun.dev.widget.AppRowLayout) bindings[5]
            , (com.sun.dev.widget.AppRowLayout) bindings[6]
            , (com.sun.dev.widget.AppToolBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which mapBindings used to find the root.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so that a later lookup by view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with a single bit; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x2L;
        }
        // Rebinding is scheduled, not run here; executeBindings follows later.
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
        // Only BR.vm is accepted; any other id leaves the model unchanged and returns false.
        if (BR.vm == variableId) {
            setVm((CreateSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CreateSessionViewModel Vm) {
        // Stores the model without setting a dirty bit, so no rebind is requested by this call.
        this.mVm = Vm;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is all a rebind does, because the layout has no binding expressions.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the local field count is 0, so there are no observed fields to
        // react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
