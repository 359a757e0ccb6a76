package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;

public abstract class ActivityAppstartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView splash;

  @NonNull
  public final TextView tvVersion;

  protected ActivityAppstartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView splash, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splash = splash;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_appstart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppstartBinding>inflateInternal(inflater, R.layout.activity_appstart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_appstart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAppstartBinding>inflateInternal(inflater, R.layout.activity_appstart, null, false, component);
  }

  public static ActivityAppstartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityAppstartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAppstartBinding)bind(component, view, R.layout.activity_appstart);
  }
}
