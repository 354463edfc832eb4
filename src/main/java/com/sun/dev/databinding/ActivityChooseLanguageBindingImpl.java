/*
 * Data binding for the choose-language screen: it collects the layout's views into an array,
 * passes the toolbar, refresh layout and recycler view to the superclass constructor, and tracks
 * whether a rebind is pending. The constructor must call mapBindings first and then invalidateAll,
 * which sets mDirtyFlags and requests a rebind. executeBindings later only clears the flags,
 * because no view property is driven from the view model. setVariable routes the vm variable id to
 * setVm, which only stores the model.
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
import com.sun.dev.viewmodel.ChooseLanguageViewModel;

@SuppressLint("Assert")
public class ActivityChooseLanguageBindingImpl extends ActivityChooseLanguageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each number is a slot in the array that mapBindings fills; slot 0 is taken by the root,
        // so these three ids use slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_choose_language, 1);
        sViewsWithIds.put(R.id.refresh_Layout_choose_language, 2);
        sViewsWithIds.put(R.id.recycler_view_language, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityChooseLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 must cover the highest slot in sViewsWithIds (3) plus the root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityChooseLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot by id, not by argument order: the RecyclerView is in slot 3 but
        // is the first argument. A local field count of 0 means no observable fields are tracked,
        // which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (com.sun.dev.widget.AppToolBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which mapBindings read while locating the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that the library can find it from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending; hasPendingBindings reports true
                // until executeBindings sets it back to 0.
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
        // Any id other than BR.vm returns false; a vm value that is not a ChooseLanguageViewModel
        // throws ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((ChooseLanguageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ChooseLanguageViewModel Vm) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mVm = Vm;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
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
