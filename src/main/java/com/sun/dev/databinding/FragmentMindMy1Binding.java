/*
 * Abstract typed binding for fragment_mind_my1, holding three Spinner views and the vm variable. A
 * concrete subclass supplies the spinners through the protected constructor. Callers use the
 * static inflate and bind helpers, which pass DataBindingUtil's default component to the
 * deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_mind_my1 and narrow the result to this type.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;
import com.sun.dev.fragment.mind.MyMindModel1;

/**
 * Binding for fragment_mind_my1: its views spMindArea, spMindinquireLanguage, spMindinquireType and the vm variable.
 */
public abstract class FragmentMindMy1Binding extends ViewDataBinding {
  /**
   * Set once in the constructor from the matching parameter; the parameter order is area,
   * language, type.
   */
  @NonNull
  public final Spinner spMindArea;

  @NonNull
  public final Spinner spMindinquireLanguage;

  @NonNull
  public final Spinner spMindinquireType;

  /**
   * Holds whatever setVm stored, and null until then.
   */
  @Bindable
  protected MyMindModel1 mVm;

  /**
   * The spinners arrive in the same order as the fields; a subclass that swaps two of them would
   * give each field the other field's view.
   */
  protected FragmentMindMy1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner spMindArea, Spinner spMindinquireLanguage, Spinner spMindinquireType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spMindArea = spMindArea;
    this.spMindinquireLanguage = spMindinquireLanguage;
    this.spMindinquireType = spMindinquireType;
  }

  /**
   * Abstract so that the concrete binding decides how a new vm is stored.
   */
  public abstract void setVm(@Nullable MyMindModel1 vm);

  @Nullable
  public MyMindModel1 getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMindMy1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated tree is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMy1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to its root, typed by
    // the generic argument.
    return ViewDataBinding.<FragmentMindMy1Binding>inflateInternal(inflater, R.layout.fragment_mind_my1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMindMy1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMy1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMindMy1Binding>inflateInternal(inflater, R.layout.fragment_mind_my1, null, false, component);
  }

  @NonNull
  public static FragmentMindMy1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMindMy1Binding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view by layout id and narrows it to this class.
    return (FragmentMindMy1Binding)bind(component, view, R.layout.fragment_mind_my1);
  }
}
