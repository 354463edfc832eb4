/*
 * Wires the mine fragment's rows to a single click listener taken from MineViewModel. The
 * constructor gathers twenty views with mapBindings, passes nineteen to the base fields and keeps
 * the root LinearLayout. It then calls invalidateAll to schedule the first pass. setVm marks flag
 * 0 and requests a rebind, and executeBindings later reads the model's mineViewOnClick and
 * installs it on six views. Every change to mDirtyFlags happens under the lock on this.
 */
package com.sun.dev.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sun.dev.BR;
import com.sun.dev.R;
import com.sun.dev.fragment.mine.MineViewModel;

public class FragmentMainMineBindingImpl extends FragmentMainMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mineToolbar, 7);
        sViewsWithIds.put(R.id.mine_top_iv, 8);
        sViewsWithIds.put(R.id.mine_share_friends, 9);
        sViewsWithIds.put(R.id.mine_feedback, 10);
        sViewsWithIds.put(R.id.mine_media_record, 11);
        sViewsWithIds.put(R.id.mine_privacy_policy, 12);
        sViewsWithIds.put(R.id.mine_user_agreement, 13);
        sViewsWithIds.put(R.id.mine_contact_us, 14);
        sViewsWithIds.put(R.id.mine_media_close_account, 15);
        sViewsWithIds.put(R.id.mine_zn, 16);
        sViewsWithIds.put(R.id.vip_center, 17);
        sViewsWithIds.put(R.id.logout_google, 18);
        sViewsWithIds.put(R.id.tv_number, 19);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentMainMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 covers slot 0 for the root and slots 1 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMainMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match that view's slot: for example logoutGoogle is slot 18 (the
        // id-mapped R.id.logout_google), while mineMy is the tag-located slot 1.
        super(bindingComponent, root, 0
            , (com.sun.dev.widget.AppRowLayout) bindings[18]
            , (com.sun.dev.widget.AppRowLayout) bindings[4]
            , (com.sun.dev.widget.AppRowLayout) bindings[14]
            , (com.sun.dev.widget.AppRowLayout) bindings[3]
            , (com.sun.dev.widget.AppRowLayout) bindings[10]
            , (com.sun.dev.widget.AppRowLayout) bindings[5]
            , (com.sun.dev.widget.AppRowLayout) bindings[2]
            , (com.sun.dev.widget.AppRowLayout) bindings[15]
            , (com.sun.dev.widget.AppRowLayout) bindings[11]
            , (com.sun.dev.widget.AppRowLayout) bindings[1]
            , (com.sun.dev.widget.AppRowLayout) bindings[12]
            , (com.sun.dev.widget.AppRowLayout) bindings[9]
            , (com.sun.dev.widget.AppToolBar) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.sun.dev.widget.AppRowLayout) bindings[13]
            , (com.sun.dev.widget.AppRowLayout) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (com.sun.dev.widget.AppRowLayout) bindings[17]
            );
        // Clears the binding tags on the six tag-located views, the same six that later receive
        // the click listener.
        this.mineContact.setTag(null);
        this.mineDrawing.setTag(null);
        this.mineJumpUrl.setTag(null);
        this.mineLocation.setTag(null);
        this.mineMy.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvQuit.setTag(null);
        setRootTag(root);
        // Sets the refresh flag so the first executeBindings installs listeners even if setVm is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright; dropping a pending 0x1 loses nothing, because 0x2 alone
                // already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MineViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // ORs in flag 0 so a refresh flag that is already pending stays set.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that vm changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setVm that arrives during this
            // pass sets a fresh flag and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmMineViewOnClick = null;
        // A null model yields a null listener, which removes any earlier listener from the six
        // views.
        com.sun.dev.fragment.mine.MineViewModel vm = mVm;

        // 0x3 covers both the vm flag and the refresh flag: after setVm the flags include 0x1 and
        // after invalidateAll they are 0x2, and 0x1 & 0x3 and 0x2 & 0x3 are both non-zero, so
        // either case reads the listener.
        if ((dirtyFlags & 0x3L) != 0) {
                // read vm.mineViewOnClick
                vmMineViewOnClick = ((vm != null) ? vm.getMineViewOnClick() : null);
        }
        // Same mask as the read above, so the views are updated exactly when a listener was read;
        // all six share that one listener object.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mineContact.setOnClickListener(vmMineViewOnClick);
            this.mineDrawing.setOnClickListener(vmMineViewOnClick);
            this.mineJumpUrl.setOnClickListener(vmMineViewOnClick);
            this.mineLocation.setOnClickListener(vmMineViewOnClick);
            this.mineMy.setOnClickListener(vmMineViewOnClick);
            this.tvQuit.setOnClickListener(vmMineViewOnClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
