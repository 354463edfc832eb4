/*
 * Creates or attaches the activity_mindpreview binding, exposing its FrameLayout mindView and
 * TextView tipView with a MindPreviewModel slot. The convenience inflate and bind overloads add
 * DataBindingUtil's default component. They then forward to deprecated overloads that call
 * inflateInternal or bind with R.layout.activity_mindpreview, and setVm is left abstract.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;
import com.sun.dev.fragment.mind.MindPreviewModel;

/**
 * Binding for activity_mindpreview: its views mindView, tipView and the vm variable.
 */
public abstract class ActivityMindpreviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mindView;

  @NonNull
  public final TextView tipView;

  /**
   * Null until setVm assigns a model; getVm returns it.
   */
  @Bindable
  protected MindPreviewModel mVm;

  /**
   * mindView and tipView are passed in already located from the view tree and kept as final
   * fields.
   */
  protected ActivityMindpreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mindView, TextView tipView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mindView = mindView;
    this.tipView = tipView;
  }

  public abstract void setVm(@Nullable MindPreviewModel vm);

  @Nullable
  public MindPreviewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityMindpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMindpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; root otherwise only lends layout params.
    return ViewDataBinding.<ActivityMindpreviewBinding>inflateInternal(inflater, R.layout.activity_mindpreview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMindpreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMindpreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached and without parent layout
    // params.
    return ViewDataBinding.<ActivityMindpreviewBinding>inflateInternal(inflater, R.layout.activity_mindpreview, null, false, component);
  }

  @NonNull
  public static ActivityMindpreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMindpreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_mindpreview.
    return (ActivityMindpreviewBinding)bind(component, view, R.layout.activity_mindpreview);
  }
}
