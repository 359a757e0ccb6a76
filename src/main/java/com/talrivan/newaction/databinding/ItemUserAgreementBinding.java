/*
 * Gives typed access to the two views of the item_user_agreement layout, a RadioButton and a
 * TextView. The login and register bindings hold it as a nested binding. The static inflate and
 * bind methods go through ViewDataBinding with the default binding component, and the protected
 * constructor only stores the views a subclass resolves.
 */
package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;

public abstract class ItemUserAgreementBinding extends ViewDataBinding {
  /**
   * As a RadioButton, a tap can check it, but a tap alone does not uncheck it.
   */
  @NonNull
  public final RadioButton agreementButton;

  @NonNull
  public final TextView tvClickAgreement;

  /**
   * Takes the resolved radio button and text view; the base class keeps the component, the root
   * and the observed-field count.
   */
  protected ItemUserAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton agreementButton, TextView tvClickAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementButton = agreementButton;
    this.tvClickAgreement = tvClickAgreement;
  }

  @NonNull
  public static ItemUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the inflated view is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_user_agreement, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserAgreementBinding>inflateInternal(inflater, R.layout.item_user_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and never attaches, leaving the caller to add the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_user_agreement, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUserAgreementBinding>inflateInternal(inflater, R.layout.item_user_agreement, null, false, component);
  }

  public static ItemUserAgreementBinding bind(@NonNull View view) {
    // Binds a view already inflated from item_user_agreement.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemUserAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserAgreementBinding)bind(component, view, R.layout.item_user_agreement);
  }
}
