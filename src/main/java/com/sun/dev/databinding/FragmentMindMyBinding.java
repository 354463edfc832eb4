/*
 * Abstract typed binding for fragment_mind_my. It has no view fields, only the vm variable. The
 * constructor just forwards to ViewDataBinding. Callers use the static inflate and bind helpers,
 * which pass DataBindingUtil's default component to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_mind_my.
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
import com.sun.dev.fragment.mind.MyMindModel;

/**
 * Binding for fragment_mind_my: no views and the vm variable.
 */
public abstract class FragmentMindMyBinding extends ViewDataBinding {
  /**
   * Holds the value last passed to setVm; null until then.
   */
  @Bindable
  protected MyMindModel mVm;

  /**
   * No views to store, so only the component, root and local field count reach the base class.
   */
  protected FragmentMindMyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so that the concrete binding decides how vm is stored.
   */
  public abstract void setVm(@Nullable MyMindModel vm);

  @Nullable
  public MyMindModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMindMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params; with true, the tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMindMyBinding>inflateInternal(inflater, R.layout.fragment_mind_my, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMindMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMindMyBinding>inflateInternal(inflater, R.layout.fragment_mind_my, null, false, component);
  }

  @NonNull
  public static FragmentMindMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMyBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for an already inflated view by layout id and narrows it to this class.
    return (FragmentMindMyBinding)bind(component, view, R.layout.fragment_mind_my);
  }
}
