/*
 * Loads a MediaStore mini thumbnail for an image path in the background, caches it in
 * SDcardImageCache under the MD5 of the path plus "thum", and shows it in the ImageView only if
 * the view's tag still equals the path. The caller passes, in order, the path, the ImageView, the
 * Activity, an int and a Long.
 */
package com.talrivan.newaction.widget.lximage;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.utils.MD5;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    String localFullSizePath = null;
    private ImageView iv;
    Activity activity;
    private int imageHeight;
    private Long modifyTime;

    public LoadImageTask() {
        iv = null;
    }

    public LoadImageTask(ImageView iv) {
        this.iv = iv;
    }

    @Override
    protected Bitmap doInBackground(Object... args) {
        // The argument positions and types are fixed; a mismatch throws ClassCastException.
        localFullSizePath = (String) args[0];
        iv = (ImageView) args[1];
        activity = (Activity) args[2];
        imageHeight = (int) args[3];
        modifyTime = (Long) args[4];

        File f = new File(localFullSizePath);
        if (f.exists()) {

            // The MediaStore id comes from the path lookup; when none is found, 0 is passed.
            final Bitmap image = MediaStore.Images.Thumbnails.getThumbnail(
                    activity.getContentResolver(),
                    fileIdFromPath(localFullSizePath), MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
            if (image != null) {
                SDcardImageCache.getInstance().put(MD5.getMD5(localFullSizePath + "thum"),
                        image);
                return image;
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null) {
            // Grid views are reused, so a view whose tag now names another path keeps its image;
            // the tag must be a String.
            if (((String) iv.getTag()).equals(localFullSizePath)) {
                iv.setImageBitmap(image);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (iv != null) {
            // onPreExecute runs before doInBackground assigns iv, so the placeholder appears only
            // when the ImageView was given to the constructor.
            iv.setImageResource(R.drawable.icon_lets_loading);
        }

    }//end onPreExecute()

    /**
     * Finds the image row whose DATA column equals the path and returns the first match's _ID, or
     * 0 when the cursor is null or empty; the cursor is closed on both branches.
     */
    private long fileIdFromPath(String path) {

        String pathColumName = MediaStore.Images.Media.DATA;

        long fileId = 0;

        ContentResolver contentResolver = activity.getContentResolver();

        String[] projection = new String[]{MediaStore.Images.Media._ID,};

        String where = pathColumName + "=? ";

        String[] whereArgs = new String[]{path};

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
                whereArgs, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                fileId = cursor.getLong(columnIndex);
                cursor.close();
                return fileId;
            } else {
                cursor.close();
            }
        }

        return 0;

    }

}
