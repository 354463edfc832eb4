/*
 * Holds the tab strip and the NoScrollViewPager of the fragment_main_payback layout; unlike the
 * other bindings here it declares no model variable. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with the payback layout id. The subclass constructor
 * fills the two fields.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.sun.dev.R;
import com.sun.dev.widget.NoScrollViewPager;

public abstract class FragmentMainPaybackBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout paybackTabs;
    @NonNull
    public final NoScrollViewPager viewpager;

    /**
     * The subclass passes 0 local fields, since nothing in this layout is observed.
     */
    protected FragmentMainPaybackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TabLayout paybackTabs, NoScrollViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paybackTabs = paybackTabs;
        this.viewpager = viewpager;
    }

    /**
     * Default-component inflation; root is optional, and is used as a parent only when
     * attachToRoot is true, otherwise only for layout parameters.
     */
    @NonNull
    public static FragmentMainPaybackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainPaybackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainPaybackBinding>inflateInternal(inflater, R.layout.fragment_main_payback, root, attachToRoot, component);
    }

    /**
     * Parentless variant; the caller must attach getRoot() itself.
     */
    @NonNull
    public static FragmentMainPaybackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainPaybackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMainPaybackBinding>inflateInternal(inflater, R.layout.fragment_main_payback, null, false, component);
    }

    /**
     * Reuses an existing payback layout view instead of inflating a new one.
     */
    public static FragmentMainPaybackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainPaybackBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding returned for this view was made for fragment_main_payback.
        return (FragmentMainPaybackBinding)bind(component, view, R.layout.fragment_main_payback);
    }
}
