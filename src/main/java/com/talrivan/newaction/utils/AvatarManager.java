/*
 * Runs the avatar pick, crop and upload flow. chooseAvatar shows a dialog whose two items call
 * takePhoto or getImageFromAlbum, and each starts an activity for a result with its own request
 * code. The host activity is expected to pass each result's request code and data to
 * getAvatarPath. That method forwards the image to ActionSelectAvatarActivity for cropping, then
 * uploads the returned path through FilesUploadUtil with the configured type, style and key. The
 * context is cast to Activity throughout, and imageFile carries the camera target between
 * takePhoto and its result.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.ActionSelectAvatarActivity;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.lximage.PhotoManager;

import java.io.File;

public class AvatarManager {
	private final Context context;
	/**
	 * Set by takePhoto just before launching the camera and read when its result arrives, so the
	 * camera branch of getAvatarPath needs takePhoto to have run on this instance.
	 */
	public File imageFile;

	public enum PhotoType {拍照, 相册}

	public PhotoType checkedPhotoType;
	/**
	 * These codes are the only values getAvatarPath acts on; any other request code is ignored
	 * there.
	 */
	public static final int REQUEST_CODE_TAKE_PHOTO = 101;
	public static final int REQUEST_CODE_PICK_IMAGE = 102;
	public static final int REQUEST_CODE_CROP_IMAGE = 103;

	/**
	 * 图片上传的类型
	 */
	private int fileType = FilesUploadUtil.FileType.用户图片.type;

	/**
	 * 图片上传的style
	 */
	private String fileStyle;

	/**
	 * Passed unchanged to the upload and stays null until setFileKey is called.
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
				.addItem(R.string.photograph, view -> takePhoto())
				.addItem(R.string.album, view -> getImageFromAlbum(), true);
	}

	/**
	 * 打开相机拍照
	 */
	public void takePhoto() {
		// Throws ClassCastException if the context is not an Activity.
		Activity activity = (Activity) context;
		checkedPhotoType = PhotoType.拍照;
		String folderOfImage = PathUtil.getFolderPathOfImage();
		// Without an image folder the flow stops with a toast before any intent is built.
		if (TextUtils.isEmpty(folderOfImage)) {
			Toast.makeText(context, R.string.create_file_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The current time in milliseconds is appended to the folder path, giving each capture a
		// fresh file name.
		String path = folderOfImage + System.currentTimeMillis();
		Log.i("AvatarManager", "目标目录： path = " + path);
		File file = new File(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared for the app, and the content Uri lets
		// the camera app write into the file.
		Uri fileUri = FileProvider.getUriForFile(activity, "com.talrivan.newaction.fileprovider", file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		imageFile = file;
		activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}


	/**
	 * 打开相册选择
	 */
	public void getImageFromAlbum() {
		checkedPhotoType = PhotoType.相册;
		Activity activity = (Activity) context;
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		activity.startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
	}


	public String getRealPathFromURI(Uri contentUri, Context context) {
		return PhotoManager.getRealFilePath(contentUri, context);
	}

	/**
	 * Result codes such as cancel are not checked here; only the request code and whether data is
	 * null decide the branch.
	 */
	public void getAvatarPath(int requestCode, Intent data, FileUploadCallBack dataCallback) {
		Intent intent;
		switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO: //拍照成功后，进入图片裁剪页面
				intent = new Intent(context, ActionSelectAvatarActivity.class);
				intent.putExtra("path", imageFile.getPath());
				((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
				break;
			case REQUEST_CODE_PICK_IMAGE: //相册选择后，进入图片裁剪页面
				// A null intent, for example after backing out of the picker, ends the flow
				// silently.
				if (data == null)
					return;
				Uri uri = data.getData();
				Log.w("AvatarManager","uri = " + uri.toString());
				intent = new Intent(context, ActionSelectAvatarActivity.class);
				// Uses the same "path" extra as the camera branch, so the crop screen receives
				// either a file path or a Uri string.
				intent.putExtra("path", uri.toString());
				((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
				break;
			case REQUEST_CODE_CROP_IMAGE: //图片裁剪成功后，进入图片上传步骤
				if (data == null)
					return;
				// A missing "result_path" extra reaches upload as null, which reports failure with
				// code -1.
				String result_path = data.getStringExtra("result_path");
				upload(result_path, dataCallback);
				break;
		}
	}

	private void upload(String path, final FileUploadCallBack dataCallback) {
		if (TextUtils.isEmpty(path)) {
			dataCallback.onFailure(-1);
			return;
		}
		FilesUploadUtil.upload(path, fileType, fileStyle, fileKey, dataCallback);
	}

	public void setFileStyle(String style) {
		fileStyle = "";
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

}
