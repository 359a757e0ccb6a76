/*
 * Concrete binding for the login layout, which embeds the item_user_agreement layout as a nested
 * binding. Static tables map eight ids to slots 3 to 10 and declare the include, so mapBindings
 * fills 11 slots: the root ScrollView at 0, the LinearLayout at 1 and the nested binding at 2. The
 * constructor registers the nested binding as a child, and invalidation, pending checks, lifecycle
 * owner and execution are all forwarded to it. Changes the child reports set flag 0x1.
 */
package com.talrivan.newaction.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.BR;
import com.talrivan.newaction.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside the view at slot 1; its tag name, binding slot 2 and layout id
        // are passed as parallel arrays.
        sIncludes.setIncludes(1
            , new String[] {"item_user_agreement"}
            , new int[] {2}
            , new int[] {R.layout.item_user_agreement});
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone_num, 3);
        sViewsWithIds.put(R.id.et_password, 4);
        sViewsWithIds.put(R.id.tv_forget_password, 5);
        sViewsWithIds.put(R.id.tv_register, 6);
        sViewsWithIds.put(R.id.for_login, 7);
        sViewsWithIds.put(R.id.btn_login, 8);
        sViewsWithIds.put(R.id.btn_qqlogin, 9);
        sViewsWithIds.put(R.id.btn_wechatlogin, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the nested binding is observed as local field 0,
        // which onFieldChange routes to onChangeUserAgreement.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.talrivan.newaction.commons.widgets.ActionInputEditText) bindings[4]
            , (com.talrivan.newaction.commons.widgets.ActionInputEditText) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.talrivan.newaction.databinding.ItemUserAgreementBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.userAgreement);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag for a full rebind of this layout; the child is invalidated too,
                // because its own flags are separate from these.
                mDirtyFlags = 0x2L;
        }
        userAgreement.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this binding's own
        // flags are clear.
        if (userAgreement.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding observes LiveData with the same owner as this one.
        userAgreement.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserAgreement((com.talrivan.newaction.databinding.ItemUserAgreementBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserAgreement(com.talrivan.newaction.databinding.ItemUserAgreementBinding UserAgreement, int fieldId) {
        switch (fieldId) {
            // BR._all means the child reported a change to all its fields; flag 0x1 records it,
            // and returning true lets the base class schedule a rebind.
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
        // Runs the child's pending bindings within this pass; this binding has no expressions of
        // its own, so clearing its flags first is all it needs before that.
        executeBindingsOn(userAgreement);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userAgreement
        flag 1 (0x2L): null
    flag mapping end*/
}
