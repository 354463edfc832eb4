/*
 * Abstract binding for the activity_choose_voice layout. It holds the toolbar, refresh layout and
 * voice list as public final views, together with the bindable view model. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_choose_voice; the shorter forms fill in DataBindingUtil's default component. A
 * concrete subclass supplies the views through the protected constructor and implements setVm.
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
import com.sun.dev.viewmodel.ChooseVoiceViewModel;
import com.sun.dev.widget.AppToolBar;

public abstract class ActivityChooseVoiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewVoice;

  @NonNull
  public final SmartRefreshLayout refreshLayoutChooseVoice;

  @NonNull
  public final AppToolBar toolbarChooseVoice;

  /**
   * Written by the subclass in setVm and returned by getVm. It is null until a model is assigned,
   * because Java fields start as null.
   */
  @Bindable
  protected ChooseVoiceViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The views arrive
   * already located, so the order of these arguments decides which field gets which view.
   */
  protected ActivityChooseVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewVoice, SmartRefreshLayout refreshLayoutChooseVoice,
      AppToolBar toolbarChooseVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewVoice = recyclerViewVoice;
    this.refreshLayoutChooseVoice = refreshLayoutChooseVoice;
    this.toolbarChooseVoice = toolbarChooseVoice;
  }

  public abstract void setVm(@Nullable ChooseVoiceViewModel vm);

  @Nullable
  public ChooseVoiceViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseVoiceBinding>inflateInternal(inflater, R.layout.activity_choose_voice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChooseVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChooseVoiceBinding>inflateInternal(inflater, R.layout.activity_choose_voice, null, false, component);
  }

  @NonNull
  public static ActivityChooseVoiceBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated activity_choose_voice layout; the
    // overload below casts the library's result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChooseVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChooseVoiceBinding)bind(component, view, R.layout.activity_choose_voice);
  }
}
