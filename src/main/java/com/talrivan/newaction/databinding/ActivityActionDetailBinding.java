/*
 * Abstract binding for the action detail layout. It holds non-null references to fifteen of that
 * layout's child views and offers static factories that inflate the layout or bind an already
 * inflated view. The concrete subclass locates the views and hands them to the constructor, which
 * only stores them. Each public factory that takes no component fills in the default component and
 * forwards to the deprecated overload that takes one. Those overloads call the ViewDataBinding
 * helpers with the activity_action_detail layout id.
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
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.VipTextView;

/**
 * Every view field is final and set exactly once in the constructor, so a binding instance never
 * points at a different view later.
 */
public abstract class ActivityActionDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionDesc;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final TextView actionStory;

  @NonNull
  public final Button beginAction;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final GenderImageView imgGenderPlayer1;

  @NonNull
  public final GenderImageView imgGenderPlayer2;

  @NonNull
  public final CircleImageView roleAvatarL;

  @NonNull
  public final CircleImageView roleAvatarR;

  @NonNull
  public final TextView roleNameL;

  @NonNull
  public final TextView roleNameR;

  @NonNull
  public final CircleImageView userAvatarL;

  @NonNull
  public final CircleImageView userAvatarR;

  @NonNull
  public final VipTextView userNicknameL;

  @NonNull
  public final VipTextView userNicknameR;

  /**
   * Takes views in alphabetical field order; _localFieldCount tells the base class how many
   * observable fields the subclass tracks, and the subclass passes 0.
   */
  protected ActivityActionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionDesc, TextView actionName, TextView actionStory, Button beginAction,
      ImageView bigImage, GenderImageView imgGenderPlayer1, GenderImageView imgGenderPlayer2,
      CircleImageView roleAvatarL, CircleImageView roleAvatarR, TextView roleNameL,
      TextView roleNameR, CircleImageView userAvatarL, CircleImageView userAvatarR,
      VipTextView userNicknameL, VipTextView userNicknameR) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDesc = actionDesc;
    this.actionName = actionName;
    this.actionStory = actionStory;
    this.beginAction = beginAction;
    this.bigImage = bigImage;
    this.imgGenderPlayer1 = imgGenderPlayer1;
    this.imgGenderPlayer2 = imgGenderPlayer2;
    this.roleAvatarL = roleAvatarL;
    this.roleAvatarR = roleAvatarR;
    this.roleNameL = roleNameL;
    this.roleNameR = roleNameR;
    this.userAvatarL = userAvatarL;
    this.userAvatarR = userAvatarR;
    this.userNicknameL = userNicknameL;
    this.userNicknameR = userNicknameR;
  }

  @NonNull
  public static ActivityActionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the component set through DataBindingUtil.setDefaultComponent, if any, then
    // inflates through the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_action_detail, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityActionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_action_detail under root, attaching only if attachToRoot
    // is true, and returns the binding created for that layout.
    return ViewDataBinding.<ActivityActionDetailBinding>inflateInternal(inflater, R.layout.activity_action_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, as the overload below shows, so the caller
    // must add the returned root view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_action_detail, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityActionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityActionDetailBinding>inflateInternal(inflater, R.layout.activity_action_detail, null, false, component);
  }

  public static ActivityActionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as type Object instead of type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityActionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding create the matching binding class; the cast holds only if
    // the view was inflated from activity_action_detail.
    return (ActivityActionDetailBinding)bind(component, view, R.layout.activity_action_detail);
  }
}
