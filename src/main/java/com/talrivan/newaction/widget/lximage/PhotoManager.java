/*
 * Image helpers for chat: decoding a picture scaled down toward the screen size and turned upright
 * from its EXIF orientation, reading only bounds or orientation, turning a file or content Uri
 * into a path, and sizing a chat image from a "width*height" string. compressionToBitmap is the
 * only instance method; it runs a bounds-only decode, picks a power-of-two sample size with
 * calculateInSampleSize, decodes the pixels, then rotates by the angle from getDegree. The static
 * helpers share getDegree and use no instance state.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.talrivan.newaction.utils.DisplayUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：读尺寸和旋转角度、按屏幕大小压缩读入、Uri 转文件路径、聊天图片的显示大小
 */
public class PhotoManager {

    /**
     * 聊天里图片长边显示的最大 dp
     */
    private static final int CHAT_IMAGE_MAX_DP = 150;

    /**
     * Supplies the ContentResolver and display metrics that compressionToBitmap needs.
     */
    private final Context context;

    public PhotoManager(Context context) {
        this.context = context;
    }

    /**
     * 读入图片，按屏幕大小缩小，并按拍摄方向转正
     *
     * @param path 文件路径，或者 content:// 、file:// 开头的 Uri 字符串（相册选图时传的是 Uri）
     */
    public Bitmap compressionToBitmap(String path) throws IOException {
        // Any string containing :// is parsed as a Uri and anything else is wrapped as a file Uri,
        // so both open through the same ContentResolver call.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        ContentResolver resolver = context.getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened three times, once per pass (bounds, pixels, EXIF), because each
        // decode reads it to the end.
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The sample size targets the screen in pixels, so the decoded bitmap stays at least
        // screen-sized where the source allows.
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        // Must be reset, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A null bitmap means the data could not be decoded; EXIF is not read in that case.
        if (bitmap == null) {
            return null;
        }

        in = resolver.openInputStream(uri);
        int degree = getDegree(new ExifInterface(in));
        in.close();
        // No rotation needed, so the decoded bitmap is returned without making a rotated copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The rotated copy swaps width and height for 90 and 270 degrees; the final true turns on
        // filtering while resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 只读图片的宽高（outWidth、outHeight），不读像素
     */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth, outHeight and outMimeType are filled; on a decode
        // error BitmapFactory sets the sizes to -1.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 图片的拍摄方向要转多少度才正：0、90、180、270
     */
    public static int readPictureDegree(String path) {
        try {
            return getDegree(new ExifInterface(path));
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file falls back to 0, which callers treat as no rotation.
            return 0;
        }
    }

    /**
     * Uri 转成文件路径
     */
    public static String getRealFilePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is handled like file:, its path taken as it is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content Uris are resolved by querying the MediaStore DATA column of the first row;
            // no row, no column or a null cursor all leave the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Schemes other than file and content also return null.
        return data;
    }

    /**
     * 聊天图片的显示大小：按 "宽*高" 保持比例，长边不超过 150dp
     */
    public static RelativeLayout.LayoutParams getImageLayoutParam(Context context, RelativeLayout.LayoutParams layoutParams, String size) {
        // 120*120 is used when size is null or splits into fewer than two parts; being square it
        // gives a max by max view. Non-numeric parts make Integer.parseInt throw
        // NumberFormatException.
        int width = 120;
        int height = 120;
        if (size != null) {
            String[] wAndH = size.split("\\*");
            if (wAndH.length >= 2) {
                width = Integer.parseInt(wAndH[0]);
                height = Integer.parseInt(wAndH[1]);
            }
        }
        // max is the pixel length of 150 dp on this screen's density.
        int max = DisplayUtil.dip2px(CHAT_IMAGE_MAX_DP, context.getResources().getDisplayMetrics().density);
        // The longer side gets max and the other keeps the ratio: "300*600" gives height max and
        // width max*300/600, half of max.
        if (width >= height) {
            layoutParams.width = max;
            layoutParams.height = max * height / width;
        } else {
            layoutParams.height = max;
            layoutParams.width = max * width / height;
        }
        return layoutParams;
    }

    private static int getDegree(ExifInterface exifInterface) {
        // A missing orientation tag reads as ORIENTATION_NORMAL and so maps to 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Normal, undefined and the flip and transpose orientations all give 0, so
                // mirrored images are not corrected.
                return 0;
        }
    }

    /**
     * 2 的幂采样率：缩小后宽高仍不小于 reqWidth x reqHeight
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles while both halved sides still reach the target: a 4000x4000 image with a
        // 1080x1920 target passes at 2 (2000 and 2000) but stops before 4 (1000 is below 1080), so
        // the result is 2.
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
