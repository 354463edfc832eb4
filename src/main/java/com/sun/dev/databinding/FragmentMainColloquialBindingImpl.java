/*
 * Wires the fragment_main_colloquial view tree into FragmentMainColloquialBinding and records
 * whether a binding pass is pending. The constructor maps the tree into a 19-slot array, hands
 * eighteen slots to the superclass in its field order, tags the root and invalidates.
 * executeBindings only clears mDirtyFlags, because no view reads the view model. invalidateAll,
 * hasPendingBindings and executeBindings share that flag word under the instance lock.
 */
package com.sun.dev.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.fragment.colloquial.ColloquialViewModel;

public class FragmentMainColloquialBindingImpl extends FragmentMainColloquialBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts with bindings exist in this layout.
    sIncludes = null;
    // Slot 0 is reserved for the RelativeLayout root, so the ids fill slots 1 to 18. For example,
    // et_content takes slot 9, which the constructor casts to EditText and passes first, as
    // etContent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_target_language, 1);
    sViewsWithIds.put(R.id.tv_scenario, 2);
    sViewsWithIds.put(R.id.iv_more, 3);
    sViewsWithIds.put(R.id.session_refresh_layout, 4);
    sViewsWithIds.put(R.id.rv_session, 5);
    sViewsWithIds.put(R.id.ll_bottom_layout, 6);
    sViewsWithIds.put(R.id.iv_choose_speak_or_input, 7);
    sViewsWithIds.put(R.id.ll_content_layout, 8);
    sViewsWithIds.put(R.id.et_content, 9);
    sViewsWithIds.put(R.id.tv_send_content, 10);
    sViewsWithIds.put(R.id.ll_speak_layout, 11);
    sViewsWithIds.put(R.id.tv_press_speak, 12);
    sViewsWithIds.put(R.id.tv_change_appkey, 13);
    sViewsWithIds.put(R.id.ll_speak, 14);
    sViewsWithIds.put(R.id.iv_speak_type, 15);
    sViewsWithIds.put(R.id.iv_gif, 16);
    sViewsWithIds.put(R.id.tv_speak_time, 17);
    sViewsWithIds.put(R.id.tv_speak_type, 18);
  }
  /**
   * Root RelativeLayout from slot 0, kept only so its tag can be cleared.
   */
  @NonNull
  private final RelativeLayout mboundView0;

  public FragmentMainColloquialBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 19 is the root slot plus the 18 ids above; this count must change whenever an id is added to
    // or removed from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private FragmentMainColloquialBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass field order, so the slot numbers jump around: 9, 7, 16, 3
    // and so on. If a slot holds a widget of another type, construction fails with
    // ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[9]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Attaches this binding to the root view, after the root's own tag was cleared.
    setRootTag(root);
    // Sets a pending state so that a first binding pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value counts as pending, and executeBindings later resets it to 0.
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
    // Returns true only for BR.vm. A non-null value of another type throws on the cast, and null
    // is stored as is.
    if (BR.vm == variableId) {
      setVm((ColloquialViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable ColloquialViewModel Vm) {
    // Stores the reference without marking anything dirty; no view reads it during
    // executeBindings.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every call returns false and never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass has no views to update, so clearing the flags is its whole effect.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
