/*
 * Abstract typed binding for fragment_home2. A concrete subclass fills its final view fields
 * through the protected constructor, and callers obtain it through the static inflate and bind
 * helpers rather than with new. The inflate and bind helpers without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads that take one. Those overloads
 * call ViewDataBinding.inflateInternal or bind with R.layout.fragment_home2 and narrow the result
 * to this type. The vm field is the only variable: it is written through the abstract setVm and
 * read back with getVm.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;
import com.sun.dev.fragment.home2.Home2ViewModel;
import com.sun.dev.widget.AppRowLayout;
import com.sun.dev.widget.AppToolBar;

/**
 * Binding for fragment_home2: its views botLayout, camera, editContent, gzlImg, h2Toolbar, image, rowLayoutLanguage, tvAnalysis, tvChangeError, tvMindClear, tvMindCopy, tvMindMap, tvMindMs, tvMindZt, tvPlay, tvTranslate and the vm variable.
 */
public abstract class FragmentHome2Binding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it refers to the same view for
   * the whole life of the binding.
   */
  @NonNull
  public final LinearLayoutCompat botLayout;

  @NonNull
  public final ConstraintLayout camera;

  @NonNull
  public final AppCompatEditText editContent;

  @NonNull
  public final ImageView gzlImg;

  @NonNull
  public final AppToolBar h2Toolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppRowLayout rowLayoutLanguage;

  @NonNull
  public final TextView tvAnalysis;

  @NonNull
  public final TextView tvChangeError;

  @NonNull
  public final TextView tvMindClear;

  @NonNull
  public final TextView tvMindCopy;

  @NonNull
  public final TextView tvMindMap;

  @NonNull
  public final TextView tvMindMs;

  @NonNull
  public final TextView tvMindZt;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvTranslate;

  @Bindable
  protected Home2ViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * views follow one per field and are stored in the same order they are passed.
   */
  protected FragmentHome2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat botLayout, ConstraintLayout camera, AppCompatEditText editContent,
      ImageView gzlImg, AppToolBar h2Toolbar, ImageView image, AppRowLayout rowLayoutLanguage,
      TextView tvAnalysis, TextView tvChangeError, TextView tvMindClear, TextView tvMindCopy,
      TextView tvMindMap, TextView tvMindMs, TextView tvMindZt, TextView tvPlay,
      TextView tvTranslate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botLayout = botLayout;
    this.camera = camera;
    this.editContent = editContent;
    this.gzlImg = gzlImg;
    this.h2Toolbar = h2Toolbar;
    this.image = image;
    this.rowLayoutLanguage = rowLayoutLanguage;
    this.tvAnalysis = tvAnalysis;
    this.tvChangeError = tvChangeError;
    this.tvMindClear = tvMindClear;
    this.tvMindCopy = tvMindCopy;
    this.tvMindMap = tvMindMap;
    this.tvMindMs = tvMindMs;
    this.tvMindZt = tvMindZt;
    this.tvPlay = tvPlay;
    this.tvTranslate = tvTranslate;
  }

  /**
   * Abstract so that the concrete binding decides how a new vm is stored and whether a rebind
   * follows.
   */
  public abstract void setVm(@Nullable Home2ViewModel vm);

  @Nullable
  public Home2ViewModel getVm() {
    // Returns whatever setVm last stored, or null before any call.
    return mVm;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root; the explicit
    // generic argument types the result.
    return ViewDataBinding.<FragmentHome2Binding>inflateInternal(inflater, R.layout.fragment_home2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHome2Binding>inflateInternal(inflater, R.layout.fragment_home2, null, false, component);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View view) {
    // For a view that is already inflated; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHome2Binding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding for the view using the layout id; the cast narrows the base-type
    // result to this class.
    return (FragmentHome2Binding)bind(component, view, R.layout.fragment_home2);
  }
}
