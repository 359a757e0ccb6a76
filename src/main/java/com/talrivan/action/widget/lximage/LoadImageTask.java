/*
 * Builds a thumbnail of a local image off the UI thread and shows it in an ImageView. execute()
 * must receive, in order, a path String, the ImageView, an Activity, an Integer size and a Long
 * modification time. If a thumbnail file named by the MD5 of path plus modification time exists in
 * the thumb folder, it is decoded. Otherwise the original is scaled down and saved there as a
 * quality-90 JPEG. Either way the bitmap is placed in SDcardImageCache under the MD5 of path plus
 * "thum", then set on the view.
 */
package com.talrivan.action.widget.lximage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talrivan.action.R;
import com.talrivan.action.utils.MD5;
import com.talrivan.action.utils.PathUtil;
import com.talrivan.action.widget.lximage.photoview.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

    private ImageView iv = null;
    String localFullSizePath = null;
    Activity activity;

    private int imageHeight;

    private Long modifyTime;

    public LoadImageTask() {
    }

    public LoadImageTask(ImageView imageView) {
        this.iv = imageView;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        localFullSizePath = (String) params[0];
        iv = (ImageView) params[1];
        activity = (Activity) params[2];
        // The same value bounds both width and height when scaling.
        imageHeight = (Integer) params[3];
        modifyTime = (Long) params[4];
        // A missing original yields null, so the view keeps its placeholder.
        if (new File(localFullSizePath).exists()) {

            // 原图路径加修改时间的MD5值作为缩略图文件名
            File file = new File(PathUtil.getFolderPathOfThumb(), MD5.getMD5(localFullSizePath + modifyTime));
            if (file.exists()) {
                Bitmap bitmap = PhotoManager.compressionThumToBitmap(file.getAbsolutePath());
                // The memory-cache key leaves out the modification time, unlike the thumbnail file
                // name.
                SDcardImageCache.getInstance().put(MD5.getMD5(localFullSizePath + "thum"), bitmap);
                return bitmap;
            } else {
                Bitmap bitmap = ImageUtils.decodeScaleImage(localFullSizePath, imageHeight, imageHeight);
                SDcardImageCache.getInstance().put(MD5.getMD5(localFullSizePath + "thum"), bitmap);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Only a successfully decoded bitmap is written to the stream.
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            // ImageView 可能已被复用，需比对 Tag 中的路径
            String photoPath = (String) iv.getTag();
            if (photoPath.equals(localFullSizePath)) {
                iv.setImageBitmap(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 默认显示的图片
        if (iv != null) {
            iv.setImageResource(R.drawable.icon_lets_loading);
        }
    }
}
