/*
 * Abstract binding for the activity_create_session layout. It exposes the nine views a session
 * form needs, including the avatar, the name label and field, four AppRowLayout rows, the toolbar
 * and the finish button, as public final fields, together with a bindable CreateSessionViewModel.
 * The static inflate and bind methods all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_create_session. The one-argument forms add DataBindingUtil's default
 * component, and the forms that take a component object directly are deprecated. A concrete
 * subclass locates the views, passes them in through the constructor and implements setVm.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.R;
import com.sun.dev.viewmodel.CreateSessionViewModel;
import com.sun.dev.widget.AppRowLayout;
import com.sun.dev.widget.AppToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityCreateSessionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinish;

  @NonNull
  public final EditText etUserName;

  /**
   * The avatar is a CircleImageView from the hdodenhof library.
   */
  @NonNull
  public final CircleImageView ivHead;

  /**
   * The four AppRowLayout fields have the same type, so only the argument position in the
   * constructor keeps them apart.
   */
  @NonNull
  public final AppRowLayout rowLayoutChooseTranslateOrSpeak;

  @NonNull
  public final AppRowLayout rowLayoutDeleteContext;

  @NonNull
  public final AppRowLayout rowLayoutLanguage;

  @NonNull
  public final AppRowLayout rowLayoutVoice;

  @NonNull
  public final AppToolBar toolbarCreateSession;

  @NonNull
  public final TextView tvUserName;

  /**
   * Bindable model that setVm assigns and getVm returns; it is null until set.
   */
  @Bindable
  protected CreateSessionViewModel mVm;

  /**
   * The nine views are assigned in parameter order. Swapping two AppRowLayout arguments would
   * compile but would connect the wrong rows, because the four rows share one type.
   */
  protected ActivityCreateSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFinish, EditText etUserName, CircleImageView ivHead,
      AppRowLayout rowLayoutChooseTranslateOrSpeak, AppRowLayout rowLayoutDeleteContext,
      AppRowLayout rowLayoutLanguage, AppRowLayout rowLayoutVoice, AppToolBar toolbarCreateSession,
      TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.etUserName = etUserName;
    this.ivHead = ivHead;
    this.rowLayoutChooseTranslateOrSpeak = rowLayoutChooseTranslateOrSpeak;
    this.rowLayoutDeleteContext = rowLayoutDeleteContext;
    this.rowLayoutLanguage = rowLayoutLanguage;
    this.rowLayoutVoice = rowLayoutVoice;
    this.toolbarCreateSession = toolbarCreateSession;
    this.tvUserName = tvUserName;
  }

  public abstract void setVm(@Nullable CreateSessionViewModel vm);

  @Nullable
  public CreateSessionViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityCreateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters to the inflated
    // tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned binding always matches activity_create_session.
    return ViewDataBinding.<ActivityCreateSessionBinding>inflateInternal(inflater, R.layout.activity_create_session, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateSessionBinding>inflateInternal(inflater, R.layout.activity_create_session, null, false, component);
  }

  @NonNull
  public static ActivityCreateSessionBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because the result is cast to
    // ActivityCreateSessionBinding.
    return (ActivityCreateSessionBinding)bind(component, view, R.layout.activity_create_session);
  }
}
