/*
 * Gives typed access to the five ImageViews of the decorated_avatar_layout layout, which other
 * layouts include, as activity_mall does. The static inflate and bind methods go through
 * ViewDataBinding with the default binding component. DecoratedAvatarLayoutBindingImpl resolves
 * the views and passes them to the protected constructor, which stores them as final fields.
 */
package com.talrivan.newaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.newaction.R;

public abstract class DecoratedAvatarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarHead;

  @NonNull
  public final ImageView avatarTail;

  @NonNull
  public final ImageView guajian;

  @NonNull
  public final ImageView mineAvatar;

  @NonNull
  public final ImageView touxiangkuang;

  /**
   * The arguments are in field-name order, not layout order. The Impl picks each one from its own
   * slot, for example avatarHead from slot 3 and mineAvatar from slot 1.
   */
  protected DecoratedAvatarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarHead, ImageView avatarTail, ImageView guajian, ImageView mineAvatar,
      ImageView touxiangkuang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarHead = avatarHead;
    this.avatarTail = avatarTail;
    this.guajian = guajian;
    this.mineAvatar = mineAvatar;
    this.touxiangkuang = touxiangkuang;
  }

  @NonNull
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true, the avatar views are added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.decorated_avatar_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DecoratedAvatarLayoutBinding>inflateInternal(inflater, R.layout.decorated_avatar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.decorated_avatar_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DecoratedAvatarLayoutBinding>inflateInternal(inflater, R.layout.decorated_avatar_layout, null, false, component);
  }

  public static DecoratedAvatarLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from decorated_avatar_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DecoratedAvatarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DecoratedAvatarLayoutBinding)bind(component, view, R.layout.decorated_avatar_layout);
  }
}
