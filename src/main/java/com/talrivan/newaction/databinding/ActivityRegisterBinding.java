/*
 * Gives typed access to the views of the activity_register layout: the btnGetValidationCode
 * button, the phone number input, a LinearLayout, a text view named outer and the nested binding
 * of the included agreement layout. The static methods inflate the layout or bind an existing view
 * through ViewDataBinding with the default binding component. A subclass hands the located views
 * to the protected constructor, which stores them unchanged.
 */
package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGetValidationCode;

  @NonNull
  public final ActionInputEditText etPhoneNum;

  @NonNull
  public final LinearLayout layoutThirdLogin;

  @NonNull
  public final TextView outer;

  /**
   * Nested binding for the included agreement layout, reached through its own fields such as
   * agreementButton.
   */
  @NonNull
  public final ItemUserAgreementBinding userAgreement;

  /**
   * Stores each resolved view; the base class receives the component, the root and the count of
   * observed fields.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGetValidationCode, ActionInputEditText etPhoneNum, LinearLayout layoutThirdLogin,
      TextView outer, ItemUserAgreementBinding userAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetValidationCode = btnGetValidationCode;
    this.etPhoneNum = etPhoneNum;
    this.layoutThirdLogin = layoutThirdLogin;
    this.outer = outer;
    this.userAgreement = userAgreement;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; attachToRoot decides whether the result is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_register, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_register, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    // Binds a view already inflated from activity_register.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
