/*
 * Two static bitmap helpers. getBitmapByView sums the natural heights of the adapter's rows into
 * the shared h field, creates a bitmap the ListView's current width by that height, draws the
 * ListView itself into it, and writes it as PNG to the fixed pathfile under the external storage
 * root, toasting the outcome. toConformBitmap stacks three bitmaps top to bottom at the middle
 * one's width, pads a narrower top or bottom part with white, and recycles all three inputs.
 */
package com.talrivan.newaction.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {
    /** 保存的根路径 */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** 截图路径及名称 */
    public static String pathfile = FILE_SAVEPATH + "/ScreenshotUtil.png";
    /** listview总高度 */
    public static int h=0;
    /**
     * The list's current width is used, so the ListView must already be laid out; h resets per
     * call and holds the last total.
     */
    public static Bitmap getBitmapByView(Context context,final ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        h=0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View temp = adapter.getView(i, null, listView);
            // Both specs are UNSPECIFIED, so each row reports its natural size rather than the
            // size it has in the list; divider heights are not added.
            temp.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 统计所有子项的总高度
            h += temp.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(listView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the ListView's own drawing is captured; rows are measured above but not drawn
        // individually into the bitmap.
        listView.draw(canvas);//关键实现，将ListView中的视图，绘制到Canvas画布上
        //下面在手机创建相应的路径，并以PNG格式保存

        File file = new File(FILE_SAVEPATH);
        // Creates the storage root directory if absent before opening the output file.
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // A FileNotFoundException toasts failure and leaves fos null, so the write below is
            // skipped.
            fos = new FileOutputStream(pathfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
        try {
            if (null != fos) {
                    // The quality argument is ignored for PNG, since that format is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                fos.close();
            }
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
        return bitmap;
}
/**
 * 拼接上中下的视图
 * @param head 头部视图的Bitmap
 * @param kebiao 课表部分视图的Bitmap
 * @param san 底部三个按钮部分视图的Bitmap
 * @return 合成后的Bitmap对象
 */
public static Bitmap toConformBitmap(Bitmap head ,Bitmap kebiao,Bitmap san) {
    // Only head is checked; the other two bitmaps are dereferenced immediately below.
    if (head == null ) {
        return null;
    }
    //课表的长宽不对的话全图就会出错,取课表的宽为准
    int w1 = head.getWidth();
    int w2 = kebiao.getWidth();
    int w3 = san.getWidth();
    int h1 = head.getHeight();
    int h2 = kebiao.getHeight();
    int h3 = san.getHeight();
    // 创建一个宽为课表宽度、高为三部分高度之和的位图
    Bitmap newb = Bitmap.createBitmap( w2, h1+h2+h3, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(newb);
        //上面的head部分
        cv.drawBitmap(head, 0, 0, null);
        // The gap to the right of a narrower head is filled white; for example, a 300 px head on a
        // 400 px middle gets a 100 px white strip.
        if (w1<w2) {
            //如果head绘制的宽不够则空余部分设为白色
            System.out.println("绘制头");
            Bitmap bm = Bitmap.createBitmap( w2-w1, h1, Bitmap.Config.ARGB_8888);
            Canvas cv2 = new Canvas(bm);
            cv2.drawColor(Color.WHITE);
            cv.drawBitmap(bm, w1,0, null);
        }
        //中间的课表部分：
        cv.drawBitmap(kebiao, 0, h1, null);
        //下面三个按钮部分
        cv.drawBitmap(san, 0, h1+h2, null);
        if (w3<w2) {
            //如果底部绘制的宽不够则空余部分设为白色
            System.out.println("绘制");
            Bitmap bm = Bitmap.createBitmap( w2-w3, h3, Bitmap.Config.ARGB_8888);
            Canvas cv2 = new Canvas(bm);
            cv2.drawColor(Color.WHITE);
            cv.drawBitmap(bm, w3,h1+h2, null);
        }
    // 保存
    cv.save();
    cv.restore();
    //回收用不到的位图
    head.recycle();
    kebiao.recycle();
    san.recycle();
    return newb;
    }

}
