/*
 * Fills FragmentMainHomeBinding from the fragment_main_home tree and tracks pending binding work.
 * The constructor maps the tree into 12 slots, casts eleven of them into the superclass, tags the
 * root and invalidates. executeBindings then only clears mDirtyFlags, which invalidateAll and
 * hasPendingBindings also use under the instance lock.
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
import com.sun.dev.fragment.home.HomeViewModel;

public class FragmentMainHomeBindingImpl extends FragmentMainHomeBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // This layout has no included layouts with bindings.
    sIncludes = null;
    // Ids take slots 1 to 11 behind the root in slot 0. view_line, for example, goes to slot 10
    // and becomes the plain View viewLine.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.home_toolbar, 1);
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.ll_empty, 4);
    sViewsWithIds.put(R.id.home_banner, 5);
    sViewsWithIds.put(R.id.home_scroll_iv, 6);
    sViewsWithIds.put(R.id.home_scroll_text, 7);
    sViewsWithIds.put(R.id.lottie1, 8);
    sViewsWithIds.put(R.id.lottie2, 9);
    sViewsWithIds.put(R.id.view_line, 10);
    sViewsWithIds.put(R.id.tv_video, 11);
  }
  /**
   * LinearLayout root from slot 0.
   */
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentMainHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 slots: the root plus the 11 mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FragmentMainHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the superclass parameter order, so slot 5 is passed first as the Banner. The 0
    // means no local fields are observed.
    super(bindingComponent, root, 0
        , (com.youth.banner.Banner) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (com.sun.dev.widget.VerticalScrollTextView) bindings[7]
        , (com.sun.dev.widget.AppToolBar) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        , (com.airbnb.lottie.LottieAnimationView) bindings[9]
        , (com.sun.dev.widget.SlideRecyclerView) bindings[3]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[11]
        , (android.view.View) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag ties the binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves a pending state so the first pass gets scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Nonzero means pending, until executeBindings resets it.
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
    // Only BR.vm is accepted; it returns false for any other id and throws on a wrong type.
    if (BR.vm == variableId) {
      setVm((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable HomeViewModel Vm) {
    // Just stores the reference; nothing is marked dirty.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so nothing can change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view reads mVm, so the pass consists only of clearing the flags.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
