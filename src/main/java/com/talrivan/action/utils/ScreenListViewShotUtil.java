/*
 * Renders every row of a ListView's adapter off screen into one tall bitmap, saves it as a JPEG
 * and reports the file path through an AsynHttpHandler. createBitmap measures each row at screen
 * width, stacks the rows with divider gaps and draws each one through viewToBitmap. If allocating
 * the full bitmap throws OutOfMemoryError, it falls back to createManyBitmaps, which renders and
 * saves groups of ten rows as separate files. File names come from the action name, the role name
 * and a zero-padded timestamp via toFileNamePart and parseInt. The path and hasSaved fields cache
 * the result, so later calls on the same instance only resend the saved path.
 */
package com.talrivan.action.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivan.action.R;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.newaction.commons.tools.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScreenListViewShotUtil {

    /**
     * Resolved once at class load; it is only used to create the directory if missing, while the
     * image itself is written under PathUtil's folder.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Set after a single-image save, or in split mode to the chunk whose fromIndex is 0.
     */
    private String path;//截图路径
    /**
     * Becomes true only after a successful save; while it is true, createBitmap renders nothing.
     */
    public boolean hasSaved = false;//图片已经被保存了

    /**
     * Returns the rendered bitmap, the first chunk in split mode, or null on a repeat call or on
     * any save failure, in which case onFailure(-1) has been sent.
     */
    public Bitmap createBitmap(boolean isHaveEndBottom, boolean isHaveHeadBottom, Context context, ListView lv, ActionDetailModel actionDetailModel, AsynHttpHandler handler) {
        /**
         * 已经保存过则直接返回之前的路径
         */
        if (hasSaved) {
            // A repeat call returns null, so receivers must take the result from the callback
            // path.
            handler.onCallBack(path);
            return null;
        }

        Bitmap bp = null;

        int w = ActionCache.getInstance().getScreenWidth();

        ListAdapter adapter = lv.getAdapter();

        final int n = adapter.getCount();//长度

        int totalHeight = 0;
        List<View> listItems = new ArrayList<>(n);

        for (int i = 0; i < n; i++) {
            // Passing a null convertView creates a fresh view per row, so all n rows are held in
            // memory at once.
            View pixelListItem = adapter.getView(i, null, lv);

            // An exact width with an unspecified height lets each row take its natural height at
            // screen width.
            pixelListItem.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItems.add(pixelListItem);
            totalHeight += (pixelListItem.getMeasuredHeight() + lv.getDividerHeight());
        }

        // No divider follows the last row: three 100px rows with 2px dividers give 306 - 2 = 304.
        totalHeight = totalHeight - lv.getDividerHeight();

        try {
            // ARGB_8888 takes 4 bytes per pixel, so a long list can exhaust the heap; that case
            // switches to chunked output.
            bp = Bitmap.createBitmap(w, totalHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bp = null;

            Activity activity = scanForActivity(context);
            if (activity != null) {
                // Posting through runOnUiThread lets the toast show from any thread; without an
                // Activity behind the context no toast appears.
                activity.runOnUiThread(() -> ToastUtils.makeToast("文字内容太多，我们将会拆成多图截取图片，请耐心等待"));
            }

            //再处理如果比较多的情况，每10个条目一张图
            int count = (n / 10);
            // Ceiling division: n = 25 gives 2 + 1 = 3 chunks covering rows 0–10, 10–20 and 20–25.
            if (n % 10 != 0) {
                count = count + 1;
            }
            Bitmap newBitmap = null;
            for (int i = 0; i < count; i++) {
                int fromIndex = i * 10;
                int toIndex = Math.min(((i + 1) * 10), n);
                Bitmap chunk;
                //直接保存
                if (i == 0) {
                    newBitmap = chunk = createManyBitmaps(true, false, fromIndex, toIndex, isHaveEndBottom, isHaveHeadBottom, context, lv, actionDetailModel, handler);
                } else if (i == (count - 1)) {
                    chunk = createManyBitmaps(false, true, fromIndex, toIndex, isHaveEndBottom, isHaveHeadBottom, context, lv, actionDetailModel, handler);

                } else {
                    chunk = createManyBitmaps(false, false, fromIndex, toIndex, isHaveEndBottom, isHaveHeadBottom, context, lv, actionDetailModel, handler);
                }
                // A null chunk means createManyBitmaps already sent onFailure, so no success
                // callback follows; files of earlier chunks stay on disk.
                if (chunk == null) {
                    return null;
                }
            }

            // path now holds the first chunk's file, recorded inside createManyBitmaps.
            handler.onCallBack(path);
            hasSaved = true;
            return newBitmap;
        }

        Canvas cas = new Canvas(bp);
        // The background fill shows through divider gaps.
        cas.drawColor(context.getResources().getColor(R.color.color_background));
        int cusorn = 0;

        final int divideHeight = lv.getDividerHeight();
        //底部留白的大小
        int paddingBottom = (int) context.getResources().getDimension(R.dimen.space_m);
        //1.左上角坐标永远为（0，0）
        Rect rect = new Rect(0,0,w,totalHeight);
        for (int i = 0; i < listItems.size(); i++) {
            Bitmap itemBitmap = null;
            View pixelListItem = listItems.get(i);
            int itemHeight = pixelListItem.getMeasuredHeight();
            // With isHaveEndBottom the last row is replaced by a blank View; height -1 makes
            // viewToBitmap use space_m, and the result is scaled into the row's measured-height
            // slot.
            if(i == (listItems.size()-1) && isHaveEndBottom){
                //最后一条要主动加上自己的高度。
                itemBitmap = viewToBitmap(new View(context), w, -1, false);
            }else {
                if(isHaveHeadBottom){
                    // These rows pass layout=false, so they are drawn without being laid out here;
                    // other rows are first laid out at w by itemHeight.
                    if(i == (listItems.size()-1) || i == 0 || (i == 1 && isHaveHeadBottom)){
                        //正常高度
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight, false);
                    }else {
                        //因为底部多出一些店
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight);
                    }
                }else {
                    // In this branch the second row gets the no-layout treatment only when
                    // isHaveEndBottom is set.
                    if(i == (listItems.size()-1) || i == 0 || (i == 1 && isHaveEndBottom)){
                        //正常高度
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight, false);
                    }else {
                        //因为底部多出一些店
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight);
                    }
                }
            }
            //2.左下角永远为(0,height)
            rect.top = cusorn;
            // drawBitmap scales each item bitmap into this slot, so a bitmap whose height differs
            // from itemHeight is stretched or squeezed to fit.
            rect.bottom = cusorn + itemHeight;

            if (itemBitmap != null) {
                cas.drawBitmap(itemBitmap, new Rect(0,0,itemBitmap.getWidth(),itemBitmap.getHeight()), rect, null);
                // The cursor advances past the row and one divider only when a bitmap was drawn.
                cusorn = rect.bottom + divideHeight;
            } else {
                // A null item bitmap comes from an OutOfMemoryError caught in viewToBitmap.
                Toast.makeText(context, R.string.non_exception, Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream fos = null;
        cas.save();
        cas.restore();

        File sdDir = new File(FILE_SAVEPATH);
        if(!sdDir.exists()){
            sdDir.mkdirs();
        }
        // 获取当前时间，进一步转化为字符串
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY); //时
        int min = cal.get(Calendar.MINUTE); //分
        int s = cal.get(Calendar.SECOND); //秒

        // The name has the form action_role_ followed by year and two-digit month, day, hour,
        // minute and second, then .jpg; toFileNamePart keeps path separators out of the names.
        String filename = toFileNamePart(actionDetailModel.getActionName()) + "_" + toFileNamePart(actionDetailModel.getMeRolename()) + "_" + y + parseInt(m) + parseInt(d) + parseInt(h) + parseInt(min) + parseInt(s) + ".jpg";

        path = PathUtil.getFolderPathOfActionImage() + filename;
        try {
            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.onFailure(-1);
            return null;
        }
        try {
            if (fos != null) {
                // Quality 50 JPEG; the alpha channel of the ARGB bitmap is not stored.
                bp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            }
            // The success callback fires only after the stream has been flushed and closed.
            handler.onCallBack(path);

        } catch (IOException e) {
            handler.onFailure(-1);
            return null;
        }

        // The media scan broadcast is sent only when external storage is mounted, so gallery apps
        // can pick up the file.
        if (checkSdCard()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
            context.sendBroadcast(intent);
        }

        hasSaved = true;
        return bp;

    }



    //生成多张图片
    private Bitmap createManyBitmaps(boolean isStart,boolean isEnd,int fromIndex,int toIndex,boolean isHaveEndBottom, boolean isHaveHeadBottom,Context context, ListView lv, ActionDetailModel actionDetailModel, AsynHttpHandler handler){
        // Renders rows fromIndex inclusive to toIndex exclusive like createBitmap; isStart and
        // isEnd tell whether this chunk holds the list's first or last rows, so the edge-row rules
        // apply only there.
        int w = ActionCache.getInstance().getScreenWidth();
        ListAdapter adapter = lv.getAdapter();

        int totalHeight = 0;
        List<View> listItems = new ArrayList<>();

        Log.d("okhttp","from--"+fromIndex+"to---"+toIndex);
        for (int i = fromIndex; i < toIndex; i++) {
            View pixelListItem = adapter.getView(i, null, lv);
            pixelListItem.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItems.add(pixelListItem);
            totalHeight += (pixelListItem.getMeasuredHeight() + lv.getDividerHeight());
        }

        totalHeight = totalHeight - lv.getDividerHeight();
        // This allocation has no OutOfMemoryError guard of its own.
        Bitmap bp = Bitmap.createBitmap(w, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas cas = new Canvas(bp);
        cas.drawColor(context.getResources().getColor(R.color.color_background));
        int cusorn = 0;

        final int divideHeight = lv.getDividerHeight();
        //1.左上角坐标永远为（0，0）
        Rect rect = new Rect(0,0,w,totalHeight);
        for (int i = 0; i < listItems.size(); i++) {
            Bitmap itemBitmap = null;
            View pixelListItem = listItems.get(i);
            int itemHeight = pixelListItem.getMeasuredHeight();
            // The blank end space is added only to the final chunk.
            if(i == (listItems.size()-1) && isHaveEndBottom && isEnd){
                //最后一条要主动加上自己的高度。
                itemBitmap = viewToBitmap(new View(context), w, -1, false);
            }else {
                if(isHaveHeadBottom){
                    // i counts within the chunk, so indices 0 and 1 match list rows 0 and 1 only
                    // when isStart is true.
                    if((i == (listItems.size()-1) && isEnd) || (i == 0 && isStart) || (i == 1 && isStart && isHaveHeadBottom)){
                        //正常高度
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight, false);
                    }else {
                        //因为底部多出一些店
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight);
                    }
                }else {
                    if((i == (listItems.size()-1) && isEnd) || (i == 0 && isStart) || (i == 1 && isStart && isHaveEndBottom)){
                        //正常高度
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight, false);
                    }else {
                        //因为底部多出一些店
                        itemBitmap = viewToBitmap(pixelListItem, w, itemHeight);
                    }
                }
            }
            //2.左下角永远为(0,height)
            rect.top = cusorn;
            rect.bottom = cusorn + itemHeight;

            // Here a null item bitmap is skipped without a toast.
            if (itemBitmap != null) {
                cas.drawBitmap(itemBitmap, new Rect(0,0,itemBitmap.getWidth(),itemBitmap.getHeight()), rect, null);
                cusorn = rect.bottom + divideHeight;
            }
        }

        FileOutputStream fos = null;
        cas.save();
        cas.restore();

        File sdDir = new File(FILE_SAVEPATH);
        if(!sdDir.exists()){
            sdDir.mkdirs();
        }
        // 获取当前时间，进一步转化为字符串
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY); //时
        int min = cal.get(Calendar.MINUTE); //分
        int s = cal.get(Calendar.SECOND); //秒

        String filename = toFileNamePart(actionDetailModel.getActionName()) + "_" + toFileNamePart(actionDetailModel.getMeRolename()) + "_" + y + parseInt(m) + parseInt(d) + parseInt(h) + parseInt(min) + parseInt(s) + ".jpg";

        // Drops the 4-character ".jpg" and appends the start index: the chunk starting at row 10
        // ends in "_10.jpg".
        String filePath = PathUtil.getFolderPathOfActionImage() + filename.substring(0, filename.length() - 4) + "_" + fromIndex + ".jpg";
        //只记录第一张图片的路径
        if (fromIndex == 0) {
            path = filePath;
        }

        try {
            fos = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.onFailure(-1);
            return null;
        }
        try {
            if (fos != null) {
                bp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            handler.onFailure(-1);
            return null;
        }

        // Each chunk file is scanned separately.
        if (checkSdCard()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            context.sendBroadcast(intent);
        }

        return bp;

    }

    /**
     * Null becomes the literal "null"; slashes, backslashes and NUL become underscores, so "a/b"
     * yields "a_b".
     */
    private static String toFileNamePart(String name) {
        if (name == null) {
            return "null";
        }
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Zero-pads values below 10 to two digits: 7 gives "07", 12 stays "12".
     */
    private String parseInt(int timeInt){
        if(timeInt < 10){
            return "0"+timeInt;
        }else{
            return timeInt + "";
        }
    }

    /**
     * Shorthand that lays the view out at width by height before drawing.
     */
    private Bitmap viewToBitmap(View view, int width, int height) {
        return viewToBitmap(view, width, height, true);
    }

    /**
     * Height 0 maps to space_xl and -1 to space_m; layout uses the raw height, before this
     * substitution.
     */
    private Bitmap viewToBitmap(View view, int width, int height, boolean layout) {
        if (layout) {
            view.layout(0, 0, width, height);
        }
        Bitmap bit = null;
        try {
            if(height == 0) {
                height = (int) view.getContext().getResources().getDimension(R.dimen.space_xl);
            }else if(height == -1) {
                height = (int) view.getContext().getResources().getDimension(R.dimen.space_m);
            }

            bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas cas = new Canvas(bit);

            // The view draws at its current bounds into the bitmap's top-left corner.
            view.draw(cas);
        } catch (OutOfMemoryError e) {
            // Returns null on OutOfMemoryError; createBitmap then shows a toast and
            // createManyBitmaps skips the row.
            return null;
        }
        return bit;
    }

    /**
     * 检查SD卡是否存在
     */
    public static boolean checkSdCard() {
        boolean flag = false;
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 向上递归查询Activity
     */
    private static Activity scanForActivity(Context cont) {
        // Unwraps ContextWrapper chains through getBaseContext until it finds an Activity; a
        // context that is neither gives null.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity)cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)cont).getBaseContext());

        return null;
    }

}
