/*
 * Holds typed references to the three views of the fragment_main_mind layout (a search field, a
 * tab strip and a pager) and the MindViewModel variable that getVm returns. Instances come only
 * from the static inflate and bind factories. Each factory ends in ViewDataBinding.inflateInternal
 * or bind with the fragment_main_mind layout id. A concrete subclass supplies setVm and passes the
 * views to the constructor.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sun.dev.R;
import com.sun.dev.fragment.mind.MindViewModel;

public abstract class FragmentMainMindBinding extends ViewDataBinding {
    @NonNull
    public final EditText etSousou;
    @NonNull
    public final ViewPager2 nsMindContent;
    @NonNull
    public final TabLayout tlMindNavigation;
    /**
     * Bindable model slot, null until a model is set; only the subclass setVm writes it and getVm
     * reads it.
     */
    @Bindable
    protected MindViewModel mVm;

    protected FragmentMainMindBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etSousou, ViewPager2 nsMindContent, TabLayout tlMindNavigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSousou = etSousou;
        this.nsMindContent = nsMindContent;
        this.tlMindNavigation = tlMindNavigation;
    }

    /**
     * The implementation decides whether storing the model also marks the binding dirty.
     */
    public abstract void setVm(@Nullable MindViewModel vm);

    @Nullable
    public MindViewModel getVm() {
        return mVm;
    }

    /**
     * Inflates with the default binding component; with attachToRoot true the inflated root is
     * added to root, and root may be null when nothing is attached.
     */
    @NonNull
    public static FragmentMainMindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainMindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainMindBinding>inflateInternal(inflater, R.layout.fragment_main_mind, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
     * tree itself.
     */
    @NonNull
    public static FragmentMainMindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainMindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMainMindBinding>inflateInternal(inflater, R.layout.fragment_main_mind, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout instead of inflating a new one; the cast in
     * the overload assumes the view came from fragment_main_mind.
     */
    public static FragmentMainMindBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainMindBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMainMindBinding)bind(component, view, R.layout.fragment_main_mind);
    }
}
