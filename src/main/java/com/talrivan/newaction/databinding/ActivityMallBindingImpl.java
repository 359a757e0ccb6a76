/*
 * Concrete binding for activity_mall that places its views in a five-slot array and keeps the
 * included avatar binding in step with this one. Slot 0 is the root LinearLayout, slot 1 the
 * included binding, and slots 2 to 4 the tab layout, pager and buy button. A dirty-flag word
 * records pending work. Invalidation, or a change reported by the nested binding, requests a
 * rebind. executeBindings then clears the flags and runs the nested binding's pending work, since
 * this layout has no binding work of its own.
 */
package com.talrivan.newaction.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.BR;
import com.talrivan.newaction.R;

public class ActivityMallBindingImpl extends ActivityMallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The array has five slots. The include sits in the root (index 0), and its binding goes
        // to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"decorated_avatar_layout"}
            , new int[] {1}
            , new int[] {R.layout.decorated_avatar_layout});
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the bindings[] casts in the private constructor, or a view
        // is cast to the wrong type.
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.vp_content, 3);
        sViewsWithIds.put(R.id.btn_buy, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the nested avatar binding is observed as local field
        // 0, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (com.talrivan.newaction.databinding.DecoratedAvatarLayoutBinding) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the nested binding as a child so its changes reach onFieldChange. This must
        // come after super, which sets decoratedAvatarLayout.
        setContainedBinding(this.decoratedAvatarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; setting it also replaces the all-ones initial
                // value.
                mDirtyFlags = 0x2L;
        }
        decoratedAvatarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (decoratedAvatarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables exist here, so nothing is stored, yet every id still reports true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        decoratedAvatarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDecoratedAvatarLayout((com.talrivan.newaction.databinding.DecoratedAvatarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDecoratedAvatarLayout(com.talrivan.newaction.databinding.DecoratedAvatarLayoutBinding DecoratedAvatarLayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(decoratedAvatarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): decoratedAvatarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
