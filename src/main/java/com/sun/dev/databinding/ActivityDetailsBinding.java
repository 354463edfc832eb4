/*
 * Abstract binding for the activity_details layout, which holds a toolbar, a content TextView and
 * an ExpandTextView title as public final fields. Its bindable model is a CameraViewModel, which a
 * subclass sets through setVm and getVm returns. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_details; the short forms use
 * DataBindingUtil's default component.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;
import com.sun.dev.util.ExpandTextView;
import com.sun.dev.viewmodel.CameraViewModel;
import com.sun.dev.widget.AppToolBar;

public abstract class ActivityDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolbarCamera;

  @NonNull
  public final TextView tvContent;

  /**
   * The title uses the app's ExpandTextView from com.sun.dev.util, not a plain TextView.
   */
  @NonNull
  public final ExpandTextView tvTitle;

  /**
   * The model type is CameraViewModel even though the layout is the details screen; it is null
   * until setVm assigns it.
   */
  @Bindable
  protected CameraViewModel mVm;

  /**
   * The fields follow the parameter order, so the subclass must pass the toolbar first, then the
   * content, then the title.
   */
  protected ActivityDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolBar toolbarCamera, TextView tvContent, ExpandTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarCamera = toolbarCamera;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  public abstract void setVm(@Nullable CameraViewModel vm);

  @Nullable
  public CameraViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailsBinding>inflateInternal(inflater, R.layout.activity_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailsBinding>inflateInternal(inflater, R.layout.activity_details, null, false, component);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View view) {
    // Wraps an existing view. Through the overload below, the result is cast to
    // ActivityDetailsBinding, so the view should be the root of activity_details.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDetailsBinding)bind(component, view, R.layout.activity_details);
  }
}
