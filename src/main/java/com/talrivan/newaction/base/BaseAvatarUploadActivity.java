/*
 * Lets a user pick or take an avatar photo and hands the resulting URL to the subclass.
 * selectAvatar first asks for camera and media permissions. Once they are granted, AvatarManager
 * opens the chooser. onActivityResult then passes request codes 101 to 103 to
 * AvatarManager.getAvatarPath, and a non-empty URL from its callback goes to
 * onAvatarUpLoadSuccess. fileType and fileKey are copied into the manager only when selection
 * starts, so they must be set before then. The manager's pending image path is saved and restored
 * when the activity is recreated.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.utils.AvatarManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 含有上传图片文件的Activity，统一实现上传文件成功后回调接口方法
 *
 */
public abstract class BaseAvatarUploadActivity extends BaseActivity implements ActionPermissionUtils.OnPermissionListener {
    /**
     * Default type for the no-argument selectAvatar; selectAvatar(int) replaces it for all later
     * calls too.
     */
    private int fileType = FilesUploadUtil.FileType.用户图片.type;
    /**
     * Stays null unless setFileKey is called before selection starts.
     */
    private String fileKey = null;

    /**
     * Created lazily and reused. It holds imageFile and checkedPhotoType between launching the
     * picker and onActivityResult.
     */
    private AvatarManager avatarManager;
    private static final String PHOTO_PATH = "save_photo_path";// 保存用户上传的图片path
    private ActionPermissionUtils permissionUtils;

    public void selectAvatar(){
        checkPermissions();
    }

    public void selectAvatar(int fileType){
        this.fileType = fileType;
        checkPermissions();
    }

    /**
     * fileStyle is set only when the manager is created, while key and type are refreshed on every
     * call.
     */
    public void selectAfterCheckPermissions() {
        if (avatarManager == null){
            avatarManager = new AvatarManager(this);
            avatarManager.setFileStyle("");
        }
        avatarManager.setFileKey(fileKey);
        avatarManager.setFileType(fileType);
        avatarManager.chooseAvatar();
    }

    private void checkPermissions(){
        if (permissionUtils == null){
            permissionUtils = new ActionPermissionUtils(this);
        }
        // The permissions are requested together. A grant arrives through onGetPermissionSuccess,
        // and request results must be forwarded from onRequestPermissionsResult.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.CAMERA");
        permissions.add("android.permission.READ_MEDIA_IMAGES");
        permissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        permissionUtils.checkAndRequestPermissions(permissions, getString(R.string.permission_camera), this);
    }

    /**
     * 上传头像成功回调
     *
     * @param avatarUrl 图片Url
     */
    public abstract void onAvatarUpLoadSuccess(String avatarUrl);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If request 103 does not return RESULT_OK, the manager relaunches the camera or the
        // album, whichever photo type was chosen, instead of ending the flow. Every non-OK result
        // hides progress.
        if (resultCode != Activity.RESULT_OK) {
            if (avatarManager != null && requestCode == 103) {
                if (avatarManager.checkedPhotoType == AvatarManager.PhotoType.拍照) {
                    avatarManager.takePhoto();
                } else {
                    avatarManager.getImageFromAlbum();
                }
            }
            hideProgress();
            return;
        }

        if (avatarManager != null && (requestCode == 101
                || requestCode == 102
                || requestCode == 103)) {
            // Only request 103 shows upload progress; codes 101 and 102 pass through without it.
            if (requestCode == 103) {
                showProgress(R.string.uploading);
            }
            avatarManager.getAvatarPath(requestCode, data, new FileUploadCallBack() {
                @Override
                public void onSuccess(String s) {
                    // An empty URL counts as a failure. On success, progress is left showing, so
                    // onAvatarUpLoadSuccess is the one that must hide it.
                    if (TextUtils.isEmpty(s)) {
                        hideProgress();
                        makeToast(R.string.avatar_get_failed);
                        return;
                    }
                    onAvatarUpLoadSuccess(s);
                }

                @Override
                public void onFailure(int i) {
                    hideProgress();
                    makeToast(R.string.avatar_get_failed);
                }
            });
        }
    }

    @Override
    public void onGetPermissionSuccess() {
        selectAfterCheckPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtils != null){
            // Without this forwarding, the permission helper would never call
            // onGetPermissionSuccess after the system dialog.
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending image path so a photo taken while the camera app is in front survives
        // recreation of this activity.
        if (avatarManager != null && avatarManager.imageFile != null && avatarManager.imageFile.getPath() != null &&
                !avatarManager.imageFile.getPath().isEmpty()) {
            outState.putString(PHOTO_PATH, avatarManager.imageFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedPath = savedInstanceState.getString(PHOTO_PATH);
        // A manager is rebuilt only if a path was saved. It uses the current fileKey and fileType
        // field values, and these fields are not saved themselves.
        if (avatarManager == null && savedPath != null && !savedPath.isEmpty()) {
            avatarManager = new AvatarManager(this);
            avatarManager.setFileStyle("");
            avatarManager.setFileKey(fileKey);
            avatarManager.setFileType(fileType);
        }
        // A saved path does not overwrite an imageFile the manager already has.
        if (avatarManager != null && avatarManager.imageFile == null
                && savedInstanceState.getString(PHOTO_PATH) != null &&
                !savedInstanceState.getString(PHOTO_PATH).isEmpty()) {
            avatarManager.imageFile = new File(savedInstanceState.getString(PHOTO_PATH));
        }
    }
}
