/*
 * Creates or attaches the fragment_blog_reptile binding, which has no view fields and keeps a
 * BlogViewModel available through getVm. The convenience overloads add DataBindingUtil's default
 * component and forward to deprecated ones. Those call inflateInternal or bind with
 * R.layout.fragment_blog_reptile.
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
import com.sun.dev.fragment.blog.BlogViewModel;

/**
 * Binding for fragment_blog_reptile: no views and the vm variable.
 */
public abstract class FragmentBlogReptileBinding extends ViewDataBinding {
  /**
   * Null until setVm stores a model.
   */
  @Bindable
  protected BlogViewModel mVm;

  /**
   * No views are passed because the layout exposes none.
   */
  protected FragmentBlogReptileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable BlogViewModel vm);

  @Nullable
  public BlogViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentBlogReptileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlogReptileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; with root null no parent layout params
    // apply.
    return ViewDataBinding.<FragmentBlogReptileBinding>inflateInternal(inflater, R.layout.fragment_blog_reptile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlogReptileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlogReptileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentBlogReptileBinding>inflateInternal(inflater, R.layout.fragment_blog_reptile, null, false, component);
  }

  @NonNull
  public static FragmentBlogReptileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlogReptileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_blog_reptile.
    return (FragmentBlogReptileBinding)bind(component, view, R.layout.fragment_blog_reptile);
  }
}
