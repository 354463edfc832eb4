/*
 * Declares the typed handle to the fragment_main_mind1 layout: four final view fields, a @Bindable
 * MindViewModel1 slot and static factories. Every inflate and bind overload hands
 * R.layout.fragment_main_mind1 to the ViewDataBinding base class. The base class produces the
 * concrete subclass, which supplies the views through the protected constructor.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.sun.dev.R;
import com.sun.dev.fragment.mind.MindViewModel1;
import com.sun.dev.widget.NoScrollViewPager;

public abstract class FragmentMainMind1Binding extends ViewDataBinding {
  /**
   * Assigned once in the constructor, like the other view fields.
   */
  @NonNull
  public final ImageView ivChatVip;

  @NonNull
  public final NoScrollViewPager nsMindContent1;

  @NonNull
  public final TabLayout tlMindNavigation1;

  @NonNull
  public final TextView tvChatModel;

  /**
   * Null until setVm stores a value.
   */
  @Bindable
  protected MindViewModel1 mVm;

  /**
   * The subclass must pass its slots in this order: ivChatVip, nsMindContent1, tlMindNavigation1,
   * tvChatModel.
   */
  protected FragmentMainMind1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChatVip, NoScrollViewPager nsMindContent1, TabLayout tlMindNavigation1,
      TextView tvChatModel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChatVip = ivChatVip;
    this.nsMindContent1 = nsMindContent1;
    this.tlMindNavigation1 = tlMindNavigation1;
    this.tvChatModel = tvChatModel;
  }

  /**
   * Implemented below by only storing the reference.
   */
  public abstract void setVm(@Nullable MindViewModel1 Vm);

  @Nullable
  public MindViewModel1 getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMainMind1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMind1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Common path for the three-argument overloads; the component is passed through as is.
    return ViewDataBinding.<FragmentMainMind1Binding>inflateInternal(inflater, R.layout.fragment_main_mind1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainMind1Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMind1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainMind1Binding>inflateInternal(inflater, R.layout.fragment_main_mind1, null, false, component);
  }

  public static FragmentMainMind1Binding bind(@NonNull View view) {
    // For a view already inflated from fragment_main_mind1; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainMind1Binding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result to this abstract type.
    return (FragmentMainMind1Binding)bind(component, view, R.layout.fragment_main_mind1);
  }
}
