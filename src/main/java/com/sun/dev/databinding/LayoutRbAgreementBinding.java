/*
 * Abstract typed binding for layout_rb_agreement, with no view fields and no variables. The
 * constructor only forwards to ViewDataBinding. The static inflate and bind helpers that take no
 * component pass DataBindingUtil's default one to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.layout_rb_agreement and narrow the result
 * to this type.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;

/**
 * Binding for layout_rb_agreement: no views and no variables.
 */
public abstract class LayoutRbAgreementBinding extends ViewDataBinding {
  /**
   * Only the component, root and local field count reach the base class, since there is nothing
   * else to keep.
   */
  protected LayoutRbAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutRbAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated tree is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRbAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root, typed by the
    // generic argument.
    return ViewDataBinding.<LayoutRbAgreementBinding>inflateInternal(inflater, R.layout.layout_rb_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRbAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRbAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutRbAgreementBinding>inflateInternal(inflater, R.layout.layout_rb_agreement, null, false, component);
  }

  @NonNull
  public static LayoutRbAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRbAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view that is already inflated, by layout id, and narrows it.
    return (LayoutRbAgreementBinding)bind(component, view, R.layout.layout_rb_agreement);
  }
}
