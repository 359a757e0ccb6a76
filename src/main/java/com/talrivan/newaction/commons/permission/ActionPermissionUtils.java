/*
 * Requests a set of runtime permissions through XXPermissions. Success comes from either of two
 * paths: onGranted with all true, or the activity forwarding onRequestPermissionsResult when every
 * pending permission now checks as granted. onAllGranted clears pendingListener before calling it,
 * so the listener fires at most once per request. A denial toasts the rationale, and a permanent
 * denial opens the settings page.
 */
package com.talrivan.newaction.commons.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查并申请一组权限，全部拿到后回调 listener；
 * 被拒绝时提示为什么需要它，永久拒绝时打开本应用的权限设置页
 */
public class ActionPermissionUtils {

    private final Activity activity;
    private ArrayList<String> pendingPermissions;
    private OnPermissionListener pendingListener;

    public ActionPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkAndRequestPermissions(ArrayList<String> permissions, final String rationaleText, final OnPermissionListener listener) {
        // Stored so a later forwarded result can recheck the same permissions.
        pendingPermissions = permissions;
        pendingListener = listener;
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant does nothing; the denied part arrives in onDenied.
                if (all) {
                    onAllGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(activity, rationaleText, Toast.LENGTH_SHORT).show();
                if (never) {
                    // 被永久拒绝就跳到应用的权限设置页
                    XXPermissions.startPermissionActivity(activity, denied);
                }
            }
        });
    }

    /**
     * Activity 收到的权限结果转到这里：申请中的权限都给了就回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and arrays are ignored; the current grant state is checked directly.
        if (pendingListener != null && isAllGranted()) {
            onAllGranted();
        }
    }

    private boolean isAllGranted() {
        for (String permission : pendingPermissions) {
            // Returns false as soon as one permission is still missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 每次申请只回调一次
     */
    private void onAllGranted() {
        OnPermissionListener listener = pendingListener;
        // Cleared before the call, so whichever success path runs second finds null and does
        // nothing.
        pendingListener = null;
        if (listener != null) {
            listener.onGetPermissionSuccess();
        }
    }

    public interface OnPermissionListener {
        void onGetPermissionSuccess();
    }
}
