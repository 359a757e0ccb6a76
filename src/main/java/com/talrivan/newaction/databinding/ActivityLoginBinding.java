/*
 * Gives typed access to the views of the activity_login layout: a login button, two image buttons,
 * the phone and password inputs, three text views and the nested binding of an included agreement
 * layout. Instances come from the static inflate or bind methods, which hand the layout id to
 * ViewDataBinding. A concrete subclass passes the located views to the protected constructor,
 * which only stores them.
 */
package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView btnQqlogin;

  @NonNull
  public final ImageView btnWechatlogin;

  @NonNull
  public final ActionInputEditText etPassword;

  @NonNull
  public final ActionInputEditText etPhoneNum;

  @NonNull
  public final TextView forLogin;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvRegister;

  /**
   * Nested binding for the included agreement layout; it holds that layout's own views rather than
   * being a single View.
   */
  @NonNull
  public final ItemUserAgreementBinding userAgreement;

  /**
   * The views arrive already resolved, and the base class receives the binding component, the root
   * view and the count of observed fields.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, ImageView btnQqlogin, ImageView btnWechatlogin,
      ActionInputEditText etPassword, ActionInputEditText etPhoneNum, TextView forLogin,
      TextView tvForgetPassword, TextView tvRegister, ItemUserAgreementBinding userAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnQqlogin = btnQqlogin;
    this.btnWechatlogin = btnWechatlogin;
    this.etPassword = etPassword;
    this.etPhoneNum = etPhoneNum;
    this.forLogin = forLogin;
    this.tvForgetPassword = tvForgetPassword;
    this.tvRegister = tvRegister;
    this.userAgreement = userAgreement;
  }

  /**
   * Uses DataBindingUtil's default component. When attachToRoot is true, the inflated layout is
   * added to root.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so layout params that a parent would supply are
   * not applied.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_login, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Binds an existing view of this layout instead of inflating a new one.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
