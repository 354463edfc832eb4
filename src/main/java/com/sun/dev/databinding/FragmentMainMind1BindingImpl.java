/*
 * Connects the fragment_main_mind1 tree to FragmentMainMind1Binding and tracks whether a pass is
 * pending. The constructor maps 5 slots, passes four to the superclass, tags the root and
 * invalidates. executeBindings only resets mDirtyFlags, the flag word that invalidateAll and
 * hasPendingBindings read and write under the instance lock.
 */
package com.sun.dev.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.fragment.mind.MindViewModel1;

public class FragmentMainMind1BindingImpl extends FragmentMainMind1Binding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The root sits in slot 0, so the four ids take slots 1 to 4. tl_mind_navigation1, for
    // example, is slot 1 and is passed third, as the TabLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tl_mind_navigation1, 1);
    sViewsWithIds.put(R.id.tv_chat_model, 2);
    sViewsWithIds.put(R.id.iv_chat_vip, 3);
    sViewsWithIds.put(R.id.ns_mind_content1, 4);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentMainMind1BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the root plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentMainMind1BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass order, not slot order: slot 3 is passed first as ivChatVip.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.sun.dev.widget.NoScrollViewPager) bindings[4]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Ensures a first pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value reports pending work until executeBindings runs.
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
    // Returns true only for BR.vm; any other id is rejected.
    if (BR.vm == variableId) {
      setVm((MindViewModel1) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MindViewModel1 Vm) {
    // Keeps the reference without requesting a rebind.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view reads mVm, so the pass only clears the flags.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
