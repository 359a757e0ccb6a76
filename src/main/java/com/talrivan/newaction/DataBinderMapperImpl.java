/*
 * Data-binding registry for seven layouts. getDataBinder turns an R.layout id into a local index 1
 * to 7, checks that the root view's tag matches that layout, and only then creates the matching
 * binding class. getLayoutId does the reverse, from a tag string to an R.layout id. The multi-root
 * overload, the BR name lookup and the dependency list are fixed tables or empty. Its two lookup
 * tables are static and never change after they are built.
 */
package com.talrivan.newaction;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.talrivan.newaction.databinding.ActivityActionDetailBindingImpl;
import com.talrivan.newaction.databinding.ActivityAppstartBindingImpl;
import com.talrivan.newaction.databinding.ActivityLoginBindingImpl;
import com.talrivan.newaction.databinding.ActivityMallBindingImpl;
import com.talrivan.newaction.databinding.ActivityRegisterBindingImpl;
import com.talrivan.newaction.databinding.DecoratedAvatarLayoutBindingImpl;
import com.talrivan.newaction.databinding.ItemUserAgreementBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key. A 0 result
   * therefore means the layout is not registered here.
   */
  private static final int LAYOUT_ACTIVITYACTIONDETAIL = 1;
  private static final int LAYOUT_ACTIVITYAPPSTART = 2;
  private static final int LAYOUT_ACTIVITYLOGIN = 3;
  private static final int LAYOUT_ACTIVITYMALL = 4;
  private static final int LAYOUT_ACTIVITYREGISTER = 5;
  private static final int LAYOUT_DECORATEDAVATARLAYOUT = 6;
  private static final int LAYOUT_ITEMUSERAGREEMENT = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.activity_action_detail, LAYOUT_ACTIVITYACTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.activity_appstart, LAYOUT_ACTIVITYAPPSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.activity_mall, LAYOUT_ACTIVITYMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.decorated_avatar_layout, LAYOUT_DECORATEDAVATARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talrivan.newaction.R.layout.item_user_agreement, LAYOUT_ITEMUSERAGREEMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from the table gives 0, the if is skipped, and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIONDETAIL: {
          // The tag must be exactly "layout/<name>_0". Any other tag on a known layout throws
          // IllegalArgumentException, and the message names both the layout and the tag it
          // received.
          if ("layout/activity_action_detail_0".equals(tag)) {
            return new ActivityActionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_action_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPSTART: {
          if ("layout/activity_appstart_0".equals(tag)) {
            return new ActivityAppstartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appstart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALL: {
          if ("layout/activity_mall_0".equals(tag)) {
            return new ActivityMallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_DECORATEDAVATARLAYOUT: {
          if ("layout/decorated_avatar_layout_0".equals(tag)) {
            return new DecoratedAvatarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for decorated_avatar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERAGREEMENT: {
          if ("layout/item_user_agreement_0".equals(tag)) {
            return new ItemUserAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_agreement is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. An input that passes the checks above still ends in null, and a
      // known layout with an untagged first view still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unregistered tag. For example, "layout/activity_login_0" gives
    // R.layout.activity_login.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, and it maps to "_all". SparseArray.get returns null for any other
    // id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Reports no other mapper modules to consult.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Holder class. Its table is built on first use, because Java initializes a nested class lazily.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The same tag strings that getDataBinder accepts, mapped back to their layout ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_action_detail_0", com.talrivan.newaction.R.layout.activity_action_detail);
      sKeys.put("layout/activity_appstart_0", com.talrivan.newaction.R.layout.activity_appstart);
      sKeys.put("layout/activity_login_0", com.talrivan.newaction.R.layout.activity_login);
      sKeys.put("layout/activity_mall_0", com.talrivan.newaction.R.layout.activity_mall);
      sKeys.put("layout/activity_register_0", com.talrivan.newaction.R.layout.activity_register);
      sKeys.put("layout/decorated_avatar_layout_0", com.talrivan.newaction.R.layout.decorated_avatar_layout);
      sKeys.put("layout/item_user_agreement_0", com.talrivan.newaction.R.layout.item_user_agreement);
    }
  }
}
