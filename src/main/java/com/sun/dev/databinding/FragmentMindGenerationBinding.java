/*
 * Gives typed access to the eleven views of the fragment_mind_generation layout, with a
 * GenerationMindModel variable. The views are a search field, three spinners, a progress bar, a
 * web view, a container and four text views. The protected constructor stores the views in
 * parameter order. The static inflate and bind overloads are the entry points, all resolving to
 * ViewDataBinding with the fragment_mind_generation layout id. getVm returns whatever the subclass
 * setVm last stored.
 */
package com.sun.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sun.dev.R;
import com.sun.dev.fragment.mind.GenerationMindModel;

public abstract class FragmentMindGenerationBinding extends ViewDataBinding {
    @NonNull
    public final MaterialEditText etMindgenerationSearch;
    @NonNull
    public final LinearLayout llMindgenerationSc;
    @NonNull
    public final ProgressBar pbMindgeneration;
    @NonNull
    public final Spinner spMindgenerationArea;
    @NonNull
    public final Spinner spMindinquireLanguage;
    @NonNull
    public final Spinner spMindinquireType;
    @NonNull
    public final TextView tipView;
    @NonNull
    public final TextView tvMindgenerationCopy;
    @NonNull
    public final TextView tvMindgenerationDown;
    @NonNull
    public final TextView tvMindgenerationSearch;
    @NonNull
    public final WebView wbMindgeneration;
    /**
     * Null until setVm is called; only subclasses write it.
     */
    @Bindable
    protected GenerationMindModel mVm;

    /**
     * Order matters: several parameters share a type (three Spinners, four TextViews), so a caller
     * that swaps two would still compile but store views in the wrong fields.
     */
    protected FragmentMindGenerationBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MaterialEditText etMindgenerationSearch,
            LinearLayout llMindgenerationSc, ProgressBar pbMindgeneration,
            Spinner spMindgenerationArea, Spinner spMindinquireLanguage, Spinner spMindinquireType,
            TextView tipView, TextView tvMindgenerationCopy, TextView tvMindgenerationDown,
            TextView tvMindgenerationSearch, WebView wbMindgeneration) {
        // The base constructor records the component, root and observed field count before the
        // view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.etMindgenerationSearch = etMindgenerationSearch;
        this.llMindgenerationSc = llMindgenerationSc;
        this.pbMindgeneration = pbMindgeneration;
        this.spMindgenerationArea = spMindgenerationArea;
        this.spMindinquireLanguage = spMindinquireLanguage;
        this.spMindinquireType = spMindinquireType;
        this.tipView = tipView;
        this.tvMindgenerationCopy = tvMindgenerationCopy;
        this.tvMindgenerationDown = tvMindgenerationDown;
        this.tvMindgenerationSearch = tvMindgenerationSearch;
        this.wbMindgeneration = wbMindgeneration;
    }

    /**
     * Abstract so the concrete binding decides how storing the model affects its dirty state.
     */
    public abstract void setVm(@Nullable GenerationMindModel vm);

    @Nullable
    public GenerationMindModel getVm() {
        return mVm;
    }

    /**
     * Default-component overload; with attachToRoot true, root must be a real parent for the
     * inflated view to be added to it.
     */
    @NonNull
    public static FragmentMindGenerationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMindGenerationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMindGenerationBinding>inflateInternal(inflater, R.layout.fragment_mind_generation, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent, so the caller places getRoot() itself.
     */
    @NonNull
    public static FragmentMindGenerationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMindGenerationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMindGenerationBinding>inflateInternal(inflater, R.layout.fragment_mind_generation, null, false, component);
    }

    /**
     * Binds to an already inflated view of this layout rather than creating a new one.
     */
    public static FragmentMindGenerationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMindGenerationBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes the binding returned for this view was made for
        // fragment_mind_generation.
        return (FragmentMindGenerationBinding)bind(component, view, R.layout.fragment_mind_generation);
    }
}
