/*
 * Gives typed access to the views of the activity_mall layout: a buy button, a tab layout, a view
 * pager and the nested binding of an included decorated avatar layout. The static inflate and bind
 * overloads go through ViewDataBinding with the default binding component. ActivityMallBindingImpl
 * supplies the located views to the protected constructor.
 */
package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.R;

public abstract class ActivityMallBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBuy;

  /**
   * Binding of the included avatar layout. ActivityMallBindingImpl watches it as its one observed
   * field and forwards invalidation and the lifecycle owner to it.
   */
  @NonNull
  public final DecoratedAvatarLayoutBinding decoratedAvatarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager vpContent;

  /**
   * ActivityMallBindingImpl passes a _localFieldCount of 1, matching the one observed nested
   * binding.
   */
  protected ActivityMallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBuy, DecoratedAvatarLayoutBinding decoratedAvatarLayout, TabLayout tabLayout,
      ViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.decoratedAvatarLayout = decoratedAvatarLayout;
    this.tabLayout = tabLayout;
    this.vpContent = vpContent;
  }

  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; attachToRoot controls
    // whether the result is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mall, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMallBinding>inflateInternal(inflater, R.layout.activity_mall, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mall, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMallBinding>inflateInternal(inflater, R.layout.activity_mall, null, false, component);
  }

  public static ActivityMallBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from activity_mall instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMallBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMallBinding)bind(component, view, R.layout.activity_mall);
  }
}
