/*
 * Creates or attaches the fragment_common_payback binding, exposing its RecyclerView paybackRv and
 * a ContentViewModel slot read through getVm. The non-deprecated inflate and bind overloads add
 * DataBindingUtil's default component. They forward to deprecated overloads that pass
 * R.layout.fragment_common_payback to inflateInternal or bind, and setVm is left abstract.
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

import com.sun.dev.R;
import com.sun.dev.fragment.payback.ContentViewModel;

/**
 * Binding for fragment_common_payback: its view paybackRv and the vm variable.
 */
public abstract class FragmentCommonPaybackBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView paybackRv;

  /**
   * Null until setVm assigns a model; getVm just returns it.
   */
  @Bindable
  protected ContentViewModel mVm;

  /**
   * paybackRv arrives already located in the inflated tree and is kept as a final field.
   */
  protected FragmentCommonPaybackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView paybackRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paybackRv = paybackRv;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentCommonPaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonPaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; otherwise root only supplies layout
    // params.
    return ViewDataBinding.<FragmentCommonPaybackBinding>inflateInternal(inflater, R.layout.fragment_common_payback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonPaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonPaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no parent layout params.
    return ViewDataBinding.<FragmentCommonPaybackBinding>inflateInternal(inflater, R.layout.fragment_common_payback, null, false, component);
  }

  @NonNull
  public static FragmentCommonPaybackBinding bind(@NonNull View view) {
    // Forwards to the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommonPaybackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_common_payback.
    return (FragmentCommonPaybackBinding)bind(component, view, R.layout.fragment_common_payback);
  }
}
