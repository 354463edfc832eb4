/*
 * Declares the typed handle to the fragment_main_home layout: eleven final view fields, a
 * @Bindable HomeViewModel slot and static inflate and bind factories. Every factory routes through
 * the ViewDataBinding base class with R.layout.fragment_main_home. The base class returns the
 * concrete subclass, which passes the views to the protected constructor in its parameter order
 * and implements setVm.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.dev.R;
import com.sun.dev.fragment.home.HomeViewModel;
import com.sun.dev.widget.AppToolBar;
import com.sun.dev.widget.SlideRecyclerView;
import com.sun.dev.widget.VerticalScrollTextView;
import com.youth.banner.Banner;

public abstract class FragmentMainHomeBinding extends ViewDataBinding {
  /**
   * View fields are assigned once in the constructor and cannot be replaced afterwards.
   */
  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final ImageView homeScrollIv;

  @NonNull
  public final VerticalScrollTextView homeScrollText;

  @NonNull
  public final AppToolBar homeToolbar;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LottieAnimationView lottie1;

  @NonNull
  public final LottieAnimationView lottie2;

  @NonNull
  public final SlideRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Declared as a LottieAnimationView despite its tv prefix, so it must be treated as an animation
   * view, not as a TextView.
   */
  @NonNull
  public final LottieAnimationView tvVideo;

  /**
   * Typed as a plain View, so it offers no widget-specific methods.
   */
  @NonNull
  public final View viewLine;

  /**
   * Null until setVm runs, and read back through getVm.
   */
  @Bindable
  protected HomeViewModel mVm;

  /**
   * Parameter order fixes which slot goes to which field. The subclass must cast its slots in this
   * same order, or the fields will hold the wrong views.
   */
  protected FragmentMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner homeBanner, ImageView homeScrollIv, VerticalScrollTextView homeScrollText,
      AppToolBar homeToolbar, LinearLayout llEmpty, LottieAnimationView lottie1,
      LottieAnimationView lottie2, SlideRecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      LottieAnimationView tvVideo, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeBanner = homeBanner;
    this.homeScrollIv = homeScrollIv;
    this.homeScrollText = homeScrollText;
    this.homeToolbar = homeToolbar;
    this.llEmpty = llEmpty;
    this.lottie1 = lottie1;
    this.lottie2 = lottie2;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvVideo = tvVideo;
    this.viewLine = viewLine;
  }

  /**
   * The implementation shown only keeps the reference and schedules no rebind.
   */
  public abstract void setVm(@Nullable HomeViewModel Vm);

  @Nullable
  public HomeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent and keeps the caller's parent and attach
    // choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Single path all three-argument inflations take; the component goes through untyped.
    return ViewDataBinding.<FragmentMainHomeBinding>inflateInternal(inflater, R.layout.fragment_main_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentMainHomeBinding>inflateInternal(inflater, R.layout.fragment_main_home, null, false, component);
  }

  public static FragmentMainHomeBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_main_home; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result to this abstract type, which the subclass for this layout
    // satisfies.
    return (FragmentMainHomeBinding)bind(component, view, R.layout.fragment_main_home);
  }
}
