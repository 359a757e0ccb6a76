/*
 * Drives avatar selection from a dialog through to an upload: the dialog starts either the camera
 * or the gallery picker as an activity for result, and the host activity must pass each result to
 * getAvatarPath. That method sends the image path to ActionSelectAvatarActivity for cropping, then
 * uploads the cropped path with FilesUploadUtil using the configured type, style and key. The
 * context must be an Activity because it is cast for every launch. imageFile set by takePhoto must
 * survive until the camera result comes back.
 */
package com.talrivan.action.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talrivan.action.R;
import com.talrivan.action.activities.ActionSelectAvatarActivity;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.lximage.PhotoManager;
import com.talrivan.message.utils.FileUploadCallBack;
import com.talrivan.message.utils.FilesUploadUtil;

import java.io.File;

public class AvatarManager {
    /**
     * The three request codes mark the three stages that getAvatarPath tells apart; the host must
     * forward results with these codes unchanged.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 101;
    public static final int REQUEST_CODE_PICK_IMAGE = 102;
    public static final int REQUEST_CODE_CROP_IMAGE = 103;
    private Context context;
    /**
     * Assigned in takePhoto before the camera starts and read when REQUEST_CODE_TAKE_PHOTO
     * returns; getAvatarPath uses it without a null check, so takePhoto must have run first on
     * this same instance.
     */
    public File imageFile;
    public PhotoType checkedPhotoType;
    private String fileStyle;
    /**
     * This default upload type is used unless setFileType replaces it.
     */
    private int fileType = FilesUploadUtil.FileType.用户图片.type;
    /**
     * Stays null until setFileKey is called and is handed to the upload as is.
     */
    private String fileKey;

    public AvatarManager(Context context) {
        this.context = context;
        this.fileStyle = "";
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void chooseAvatar() {
        new ActionChooseDialog(context)
                .setTitle(R.string.modify_avatar)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(R.string.photograph, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                })
                .addItem(R.string.album, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getImageFromAlbum();
                    }
                }, true);
    }

    public void takePhoto() {
        checkedPhotoType = PhotoType.拍照;
        String directory = PathUtil.getFolderPathOfImage();
        // With no image folder path a toast is shown and the camera is not started, so imageFile
        // keeps whatever value it had before.
        if (TextUtils.isEmpty(directory)) {
            Toast.makeText(context, R.string.create_file_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder path is followed directly by the current millisecond time with no separator
        // added. For example, a path ending in a slash plus 1234567890123 names a file inside that
        // folder.
        imageFile = new File(directory + System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to imageFile, which is why the
        // take-photo branch of getAvatarPath reads imageFile instead of data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    public void getImageFromAlbum() {
        checkedPhotoType = PhotoType.相册;
        Activity activity = (Activity) context;
        Intent intentPickImage = new Intent(Intent.ACTION_PICK);
        intentPickImage.setType("image/*");
        activity.startActivityForResult(intentPickImage, REQUEST_CODE_PICK_IMAGE);
    }

    public enum PhotoType {拍照, 相册}

    public String getRealPathFromURI(Uri uri, Context context) {
        return PhotoManager.getRealFilePath(uri, context);
    }


    /**
     * Only the crop stage reaches the callback; the first two stages just start cropping. Any
     * other request code does nothing.
     */
    public void getAvatarPath(int requestCode, Intent data, FileUploadCallBack callBack) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                Intent intent = new Intent(context, ActionSelectAvatarActivity.class);
                intent.putExtra("path", imageFile.getPath());
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

                break;
            case REQUEST_CODE_PICK_IMAGE:
                // A null result from the picker returns without calling the callback.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // PhotoManager turns the content Uri into a file path, which is passed on for
                // cropping as returned.
                String imagePath = getRealPathFromURI(uri, context);
                Intent intent1 = new Intent(context, ActionSelectAvatarActivity.class);
                intent1.putExtra("path", imagePath);
                ((Activity) context).startActivityForResult(intent1, REQUEST_CODE_CROP_IMAGE);

                break;
            case REQUEST_CODE_CROP_IMAGE:
                if (data == null) {
                    return;
                }
                // The crop activity returns its output under "result_path"; a missing or empty
                // value makes upload report failure.
                String choosePath = data.getStringExtra("result_path");
                upload(choosePath, callBack);
                break;
            default:
                break;
        }
    }

    private void upload(String filePath, FileUploadCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            // -1 is the failure code given to the callback when there is no path to upload.
            callBack.onFailure(-1);
            return;
        }
        FilesUploadUtil.upload(filePath, fileType, fileStyle, fileKey, callBack);
    }

    public void setFileStyle(String fileStyle) {
        this.fileStyle = "";
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
