/*
 * Creates or attaches the activity_exer_config binding, which holds no view fields and only an
 * ExerConfigViewModel slot read through getVm. The public inflate and bind overloads fill in
 * DataBindingUtil's default component and forward to deprecated overloads. Those overloads call
 * inflateInternal or bind with R.layout.activity_exer_config.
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

import com.sun.dev.R;
import com.sun.dev.viewmodel.ExerConfigViewModel;

/**
 * Binding for activity_exer_config: no views and the vm variable.
 */
public abstract class ActivityExerConfigBinding extends ViewDataBinding {
  /**
   * Stays null until setVm stores a model; getVm simply returns it.
   */
  @Bindable
  protected ExerConfigViewModel mVm;

  /**
   * No views are passed because the layout exposes none; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityExerConfigBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable ExerConfigViewModel vm);

  @Nullable
  public ExerConfigViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityExerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the inflated root is added to root; otherwise root, if given, only
    // supplies layout params.
    return ViewDataBinding.<ActivityExerConfigBinding>inflateInternal(inflater, R.layout.activity_exer_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root lacks parent layout params and is not attached anywhere.
    return ViewDataBinding.<ActivityExerConfigBinding>inflateInternal(inflater, R.layout.activity_exer_config, null, false, component);
  }

  @NonNull
  public static ActivityExerConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExerConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_exer_config, since the cast relies on that.
    return (ActivityExerConfigBinding)bind(component, view, R.layout.activity_exer_config);
  }
}
