/*
 * Exposes the views of the fragment_main_mine layout as public final fields, together with the
 * MineViewModel variable. The views are a toolbar, an animation view, two text views and a set of
 * AppRowLayout rows. The subclass constructor passes all nineteen views in a fixed parameter order
 * and this constructor stores them. The static inflate and bind factories are the only shown ways
 * to get an instance, each delegating to ViewDataBinding with the fragment_main_mine layout id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.sun.dev.R;
import com.sun.dev.fragment.mine.MineViewModel;
import com.sun.dev.widget.AppRowLayout;
import com.sun.dev.widget.AppToolBar;

public abstract class FragmentMainMineBinding extends ViewDataBinding {
    @NonNull
    public final AppRowLayout logoutGoogle;
    @NonNull
    public final AppRowLayout mineContact;
    @NonNull
    public final AppRowLayout mineContactUs;
    @NonNull
    public final AppRowLayout mineDrawing;
    @NonNull
    public final AppRowLayout mineFeedback;
    @NonNull
    public final AppRowLayout mineJumpUrl;
    @NonNull
    public final AppRowLayout mineLocation;
    @NonNull
    public final AppRowLayout mineMediaCloseAccount;
    @NonNull
    public final AppRowLayout mineMediaRecord;
    @NonNull
    public final AppRowLayout mineMy;
    @NonNull
    public final AppRowLayout minePrivacyPolicy;
    @NonNull
    public final AppRowLayout mineShareFriends;
    @NonNull
    public final AppToolBar mineToolbar;
    @NonNull
    public final LottieAnimationView mineTopIv;
    @NonNull
    public final AppRowLayout mineUserAgreement;
    @NonNull
    public final AppRowLayout mineZn;
    @NonNull
    public final TextView tvNumber;
    @NonNull
    public final TextView tvQuit;
    @NonNull
    public final AppRowLayout vipCenter;
    /**
     * Model the subclass reads when wiring click listeners; null until setVm runs, and getVm
     * returns whatever was last stored.
     */
    @Bindable
    protected MineViewModel mVm;

    /**
     * Parameter order must match the argument order in the subclass constructor exactly; most
     * parameters share the AppRowLayout type, so a swap would still compile but point a field at
     * the wrong row.
     */
    protected FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppRowLayout logoutGoogle, AppRowLayout mineContact, AppRowLayout mineContactUs,
            AppRowLayout mineDrawing, AppRowLayout mineFeedback, AppRowLayout mineJumpUrl,
            AppRowLayout mineLocation, AppRowLayout mineMediaCloseAccount,
            AppRowLayout mineMediaRecord, AppRowLayout mineMy, AppRowLayout minePrivacyPolicy,
            AppRowLayout mineShareFriends, AppToolBar mineToolbar, LottieAnimationView mineTopIv,
            AppRowLayout mineUserAgreement, AppRowLayout mineZn, TextView tvNumber, TextView tvQuit,
            AppRowLayout vipCenter) {
        // _localFieldCount tells the base how many observable fields it tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.logoutGoogle = logoutGoogle;
        this.mineContact = mineContact;
        this.mineContactUs = mineContactUs;
        this.mineDrawing = mineDrawing;
        this.mineFeedback = mineFeedback;
        this.mineJumpUrl = mineJumpUrl;
        this.mineLocation = mineLocation;
        this.mineMediaCloseAccount = mineMediaCloseAccount;
        this.mineMediaRecord = mineMediaRecord;
        this.mineMy = mineMy;
        this.minePrivacyPolicy = minePrivacyPolicy;
        this.mineShareFriends = mineShareFriends;
        this.mineToolbar = mineToolbar;
        this.mineTopIv = mineTopIv;
        this.mineUserAgreement = mineUserAgreement;
        this.mineZn = mineZn;
        this.tvNumber = tvNumber;
        this.tvQuit = tvQuit;
        this.vipCenter = vipCenter;
    }

    /**
     * Implementations decide whether storing the model schedules a rebind.
     */
    public abstract void setVm(@Nullable MineViewModel vm);

    @Nullable
    public MineViewModel getVm() {
        return mVm;
    }

    /**
     * Uses the default binding component; with attachToRoot false, root still supplies layout
     * parameters for the inflated root view.
     */
    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Overload taking an explicit component object; the other attaching inflate overload
        // funnels into this one.
        return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so no parent layout parameters are
        // applied to the root.
        return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, null, false, component);
    }

    /**
     * Binds an existing view, which should be the root of a fragment_main_mine inflation, rather
     * than inflating a new one.
     */
    public static FragmentMainMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainMineBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMainMineBinding)bind(component, view, R.layout.fragment_main_mine);
    }
}
