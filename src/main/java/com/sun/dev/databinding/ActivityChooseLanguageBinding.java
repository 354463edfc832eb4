/*
 * Inflates or attaches the activity_choose_language layout and exposes its RecyclerView,
 * SmartRefreshLayout and AppToolBar as final fields next to a ChooseLanguageViewModel slot. Every
 * static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same
 * layout id. The factories differ only in parent, attach flag and binding component, and because
 * setVm is abstract a subclass must supply it.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.dev.R;
import com.sun.dev.viewmodel.ChooseLanguageViewModel;
import com.sun.dev.widget.AppToolBar;

/**
 * Binding for activity_choose_language: its views recyclerViewLanguage, refreshLayoutChooseLanguage, toolbarChooseLanguage and the vm variable.
 */
public abstract class ActivityChooseLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final SmartRefreshLayout refreshLayoutChooseLanguage;

  @NonNull
  public final AppToolBar toolbarChooseLanguage;

  /**
   * Read back by getVm, which returns null until a model has been stored here.
   */
  @Bindable
  protected ChooseLanguageViewModel mVm;

  /**
   * The views arrive already located by the caller, and _localFieldCount sizes the base class's
   * table of observed fields.
   */
  protected ActivityChooseLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerViewLanguage,
      SmartRefreshLayout refreshLayoutChooseLanguage, AppToolBar toolbarChooseLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.refreshLayoutChooseLanguage = refreshLayoutChooseLanguage;
    this.toolbarChooseLanguage = toolbarChooseLanguage;
  }

  public abstract void setVm(@Nullable ChooseLanguageViewModel vm);

  @Nullable
  public ChooseLanguageViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityChooseLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless one was registered with
    // setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; root also supplies layout params, so a
    // null root yields a view without them.
    return ViewDataBinding.<ActivityChooseLanguageBinding>inflateInternal(inflater, R.layout.activity_choose_language, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root view comes back detached and without layout params
    // from any parent.
    return ViewDataBinding.<ActivityChooseLanguageBinding>inflateInternal(inflater, R.layout.activity_choose_language, null, false, component);
  }

  @NonNull
  public static ActivityChooseLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view already inflated from activity_choose_language; the cast assumes that
    // layout's binding is this class.
    return (ActivityChooseLanguageBinding)bind(component, view, R.layout.activity_choose_language);
  }
}
