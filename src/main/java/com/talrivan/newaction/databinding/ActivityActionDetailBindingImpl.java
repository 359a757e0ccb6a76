/*
 * Concrete binding for the action detail layout that finds its views once and then has nothing to
 * evaluate. The public constructor calls mapBindings, which walks the view tree and fills a
 * 16-slot array using the id-to-slot table built in the static block. The private constructor
 * casts those slots into the parent's fields and marks the binding dirty. With no variables or
 * observed fields here, executeBindings only clears the dirty flags.
 */
package com.talrivan.newaction.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;

public class ActivityActionDetailBindingImpl extends ActivityActionDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root RelativeLayout, so the fifteen ids take slots 1 to 15,
        // which is why mapBindings is asked for 16 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.big_image, 1);
        sViewsWithIds.put(R.id.action_name, 2);
        sViewsWithIds.put(R.id.action_story, 3);
        sViewsWithIds.put(R.id.action_desc, 4);
        sViewsWithIds.put(R.id.user_avatar_l, 5);
        sViewsWithIds.put(R.id.img_gender_player_1, 6);
        sViewsWithIds.put(R.id.role_avatar_l, 7);
        sViewsWithIds.put(R.id.user_nickname_l, 8);
        sViewsWithIds.put(R.id.role_name_l, 9);
        sViewsWithIds.put(R.id.user_avatar_r, 10);
        sViewsWithIds.put(R.id.img_gender_player2, 11);
        sViewsWithIds.put(R.id.role_avatar_r, 12);
        sViewsWithIds.put(R.id.user_nickname_r, 13);
        sViewsWithIds.put(R.id.role_name_r, 14);
        sViewsWithIds.put(R.id.begin_action, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityActionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityActionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order; for example
        // actionDesc is slot 4 while actionName is slot 2. A mismatch here would hand a view to
        // the wrong field or fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (com.talrivan.newaction.commons.widgets.GenderImageView) bindings[6]
            , (com.talrivan.newaction.commons.widgets.GenderImageView) bindings[11]
            , (com.talrivan.newaction.widget.CircleImageView) bindings[7]
            , (com.talrivan.newaction.widget.CircleImageView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (com.talrivan.newaction.widget.CircleImageView) bindings[5]
            , (com.talrivan.newaction.widget.CircleImageView) bindings[10]
            , (com.talrivan.newaction.widget.VipTextView) bindings[8]
            , (com.talrivan.newaction.widget.VipTextView) bindings[13]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared, and setRootTag then stores this binding on the root
        // view instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, standing for a full rebind; requestRebind schedules
                // executeBindings rather than running it here.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
