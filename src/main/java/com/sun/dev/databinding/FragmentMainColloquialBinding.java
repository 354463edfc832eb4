/*
 * Declares the typed handle to the fragment_main_colloquial layout. It holds one final field for
 * each of its eighteen id'd views, a @Bindable view-model slot and static factories. Every inflate
 * overload ends in inflateInternal with that layout id, and both bind methods wrap a view that is
 * already inflated. Either way the caller receives the concrete subclass through this abstract
 * type. That subclass fills the view fields once through the protected constructor and implements
 * setVm.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.dev.R;
import com.sun.dev.fragment.colloquial.ColloquialViewModel;

public abstract class FragmentMainColloquialBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so a binding keeps pointing at
   * the views it was built with.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivChooseSpeakOrInput;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSpeakType;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout llContentLayout;

  @NonNull
  public final LinearLayout llSpeak;

  @NonNull
  public final LinearLayout llSpeakLayout;

  @NonNull
  public final RecyclerView rvSession;

  @NonNull
  public final SmartRefreshLayout sessionRefreshLayout;

  @NonNull
  public final TextView tvChangeAppkey;

  @NonNull
  public final TextView tvPressSpeak;

  @NonNull
  public final TextView tvScenario;

  @NonNull
  public final TextView tvSendContent;

  @NonNull
  public final TextView tvSpeakTime;

  @NonNull
  public final TextView tvSpeakType;

  @NonNull
  public final TextView tvTargetLanguage;

  @Bindable
  protected ColloquialViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The views must
   * arrive in exactly this parameter order, which the subclass matches when it casts its slots.
   */
  protected FragmentMainColloquialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, ImageView ivChooseSpeakOrInput, ImageView ivGif, ImageView ivMore,
      ImageView ivSpeakType, LinearLayout llBottomLayout, LinearLayout llContentLayout,
      LinearLayout llSpeak, LinearLayout llSpeakLayout, RecyclerView rvSession,
      SmartRefreshLayout sessionRefreshLayout, TextView tvChangeAppkey, TextView tvPressSpeak,
      TextView tvScenario, TextView tvSendContent, TextView tvSpeakTime, TextView tvSpeakType,
      TextView tvTargetLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivChooseSpeakOrInput = ivChooseSpeakOrInput;
    this.ivGif = ivGif;
    this.ivMore = ivMore;
    this.ivSpeakType = ivSpeakType;
    this.llBottomLayout = llBottomLayout;
    this.llContentLayout = llContentLayout;
    this.llSpeak = llSpeak;
    this.llSpeakLayout = llSpeakLayout;
    this.rvSession = rvSession;
    this.sessionRefreshLayout = sessionRefreshLayout;
    this.tvChangeAppkey = tvChangeAppkey;
    this.tvPressSpeak = tvPressSpeak;
    this.tvScenario = tvScenario;
    this.tvSendContent = tvSendContent;
    this.tvSpeakTime = tvSpeakTime;
    this.tvSpeakType = tvSpeakType;
    this.tvTargetLanguage = tvTargetLanguage;
  }

  /**
   * The subclass shown here only stores the reference, so calling this does not by itself refresh
   * any view.
   */
  public abstract void setVm(@Nullable ColloquialViewModel Vm);

  @Nullable
  public ColloquialViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMainColloquialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainColloquialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainColloquialBinding>inflateInternal(inflater, R.layout.fragment_main_colloquial, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainColloquialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainColloquialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainColloquialBinding>inflateInternal(inflater, R.layout.fragment_main_colloquial, null, false, component);
  }

  /**
   * For a view already inflated from fragment_main_colloquial; uses the default component.
   */
  public static FragmentMainColloquialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainColloquialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is only to this abstract type. The object returned is whichever subclass the base
    // class creates for this layout id.
    return (FragmentMainColloquialBinding)bind(component, view, R.layout.fragment_main_colloquial);
  }
}
