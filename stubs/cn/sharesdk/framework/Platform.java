// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share / sign-in platform (QQ, WeChat, ...). There is no
// platform app or server here, so results are computed from what the caller gives:
// - showUser(account) signs in: the open id is derived from the platform name and the account (or, when null, the
//   app's Mob app key / package name); the listener gets ACTION_USER_INFOR with that user.
// - share(params) checks the params for the share type and hands the listener ACTION_SHARE with the params, or an
//   error naming what is missing.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean disableSSO;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * removeCookie is ignored here and only the stored account is cleared. The real ShareSDK also
     * clears the platform's web cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true：不用客户端 SSO，走网页授权 */
    public void SSOSetting(boolean disableSSO) {
        this.disableSSO = disableSSO;
    }

    public void showUser(String account) {
        if (!isAuthValid() || account != null) {
            String who = account != null ? account : appIdentity();
            if (who == null) {
                if (listener != null) {
                    listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("MobSDK.init was not called"));
                }
                return;
            }
            // The open id is computed locally as a name-based UUID of "platform/who" with the
            // dashes removed, so the same account on the same platform always gets the same id.
            // The real SDK takes the id from the platform's own authorization.
            String openId = UUID.nameUUIDFromBytes((name + "/" + who).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String userName = account != null ? account : name + "_" + openId.substring(0, 8);
            db.set(openId, userName, null, null);
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            res.put("sso", !disableSSO);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams params) {
        String missing = params.missing();
        if (listener == null) {
            return;
        }
        if (missing != null) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException(name + ": " + missing + " is required"));
        } else {
            listener.onComplete(this, ACTION_SHARE, params.toMap());
        }
    }

    private static String appIdentity() {
        if (MobSDK.getAppkey() != null) {
            return MobSDK.getAppkey();
        }
        Context context = MobSDK.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        /** 该分享类型缺的参数名；齐全时为 null */
        String missing() {
            Object type = params.get("shareType");
            if (Integer.valueOf(SHARE_IMAGE).equals(type)) {
                return isEmpty("imagePath") && isEmpty("imageUrl") ? "imagePath" : null;
            }
            if (Integer.valueOf(SHARE_WEBPAGE).equals(type)) {
                return isEmpty("url") && isEmpty("titleUrl") ? "url" : null;
            }
            return "shareType";
        }

        private boolean isEmpty(String key) {
            Object value = params.get(key);
            return value == null || value.toString().isEmpty();
        }

        HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
