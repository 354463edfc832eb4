/*
 * Connects one fragment's view tree to the binding fields and tracks whether a binding pass is
 * pending. The constructor reads the tree once into an array of 17 slots, passes sixteen of them
 * to the superclass, tags the root and calls invalidateAll. executeBindings later only clears the
 * flags, because no view here reads the view model. mDirtyFlags is the state shared by
 * invalidateAll, hasPendingBindings and executeBindings, and each of them touches it under the
 * instance lock.
 */
package com.sun.dev.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.fragment.home2.Home2ViewModel;

public class FragmentHome2BindingImpl extends FragmentHome2Binding {

    /**
     * No included layout carries a binding of its own, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so the
        // ids take slots 1 to 16; R.id.camera, for example, lands in slot 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.h2_toolbar, 1);
        sViewsWithIds.put(R.id.row_layout_language, 2);
        sViewsWithIds.put(R.id.edit_content, 3);
        sViewsWithIds.put(R.id.bot_layout, 4);
        sViewsWithIds.put(R.id.tv_play, 5);
        sViewsWithIds.put(R.id.tv_translate, 6);
        sViewsWithIds.put(R.id.tv_change_error, 7);
        sViewsWithIds.put(R.id.tv_analysis, 8);
        sViewsWithIds.put(R.id.tv_mind_zt, 9);
        sViewsWithIds.put(R.id.gzlImg, 10);
        sViewsWithIds.put(R.id.tv_mind_ms, 11);
        sViewsWithIds.put(R.id.tv_mind_clear, 12);
        sViewsWithIds.put(R.id.tv_mind_map, 13);
        sViewsWithIds.put(R.id.tv_mind_copy, 14);
        sViewsWithIds.put(R.id.camera, 15);
        sViewsWithIds.put(R.id.image, 16);
    }
    /**
     * Root ConstraintLayout taken from slot 0. It has no entry in sViewsWithIds, so this field is
     * its only handle.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentHome2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root in slot 0 plus the 16 mapped ids. It must stay in step
        // with sViewsWithIds, since each mapped index is used as an array position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentHome2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast and passed in the superclass's parameter order, not slot order, so slot 4
        // comes first and slot 15 second. The 0 is the number of observed local fields, which is
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.sun.dev.widget.AppToolBar) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (com.sun.dev.widget.AppRowLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so a first pass is scheduled as soon as it is built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
                // word to 0.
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
        // Only the vm id is accepted, and every other id returns false. A value of another class
        // fails the cast with ClassCastException, while null passes and clears the view model.
        if (BR.vm == variableId) {
            setVm((Home2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable Home2ViewModel Vm) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because
        // executeBindings never reads mVm.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; resetting the flags is all a pass does, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
