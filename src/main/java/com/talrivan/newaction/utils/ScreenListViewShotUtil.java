/*
 * Renders every row of a ListView's adapter off screen into one tall bitmap, or into pages of ten
 * rows when splitting is requested and the list has more than ten rows. Each image is saved to the
 * gallery, and a JPEG copy goes to the app's action image folder. saveScreenshotOfStory measures
 * each row at screen width to total the height, then draws per-row bitmaps from viewToBitmap onto
 * a canvas filled with the background colour. The split path repeats this per page through
 * saveBitmaps. The instance keeps path and hasSaved, so after one save, later calls on the same
 * object only return the stored path.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.im.ContextUtilsKt;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 对屏幕内容进行截屏
 *
 */
public class ScreenListViewShotUtil {

    /**
     * Path of the JPEG copy handed to the callback; in split mode only page 0 sets it, and it is
     * null when writing that copy failed.
     */
    private String path;
    /**
     * Set after the callback has fired; while true, saveScreenshotOfStory returns the stored path
     * without measuring or drawing anything.
     */
    public boolean hasSaved = false;

    /**
     * 获取应用的图片文件夹
     * @return
     */
    private File getSystemPicturesDirectory(){
        return ContextUtilsKt.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }


    /**
     * 检查SD卡是否可用
     */
    public static boolean checkSdCard() {
        String flag = Environment.getExternalStorageState();

        // Only the fully mounted state counts; a read-only mount is a different state and yields
        // false.
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;


    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is reached; returns
     * null for a null context or a chain that ends without an Activity, such as the application
     * context.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)cont).getBaseContext());

        return null;
    }


    /**
     *  保存ListView中显示的内容
     * @param fromStory ListView 是否含有“小故事，小感悟”
     * @param needTopDesc 是否含有“全幕描述”
     * @param mContext
     * @param listView 需要保存的内容
     * @param actionDetailModel 需要保存 “行动名”和“用户角色名”
     * @param split 是否需要拆成多图保存
     * @param handler 获取图片保存路径
     */
    public void saveScreenshotOfStory(boolean fromStory, boolean needTopDesc, Context mContext, ListView listView, ActionDetailModel actionDetailModel, boolean split, final ActionRequestCallback handler){

        // A repeat call on the same instance reports the earlier path even if the list or flags
        // differ.
        if(hasSaved){
            handler.onCallBack(path);
            return;
        }

        //获取屏幕宽度
        int width = ActionCache.getInstance().getScreenWidth();

        //当前的Adapter
        ListAdapter adapter = listView.getAdapter();

        //获取行数
        int count = adapter.getCount();

        //如果ListView的行数大于 10行时，拆成多图保存
        if(count <= 10) split = false;

        // Rows are created with a null convertView so they are independent of the on-screen rows;
        // they are kept so the drawing pass can reuse their measured heights.
        List<View> views = new ArrayList<>(count);

        //计算高度
        int height = 0;
        for(int i = 0; i < count; i++){
            View view = adapter.getView(i, null, listView);

            // Exact screen width with an unspecified height lets each row report its full natural
            // height instead of one clipped to the visible viewport.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);

            views.add(view);


            // Each row adds its height plus one divider, and the subtraction after the loop drops
            // the trailing divider: three rows of 100 px with a 2 px divider give 304 px.
            height += view.getMeasuredHeight() + listView.getDividerHeight();
        }

        //ListView的高度
        height -= listView.getDividerHeight();

        //不拆成多图保存
        if(!split){


            //生成新Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background fill is what shows in the divider gaps between row bitmaps.
            canvas.drawColor(mContext.getResources().getColor(R.color.color_background));

            int top = 0;
            int divider = listView.getDividerHeight();

            Rect rect = new Rect(0, 0, width, height);

            for(int i = 0; i < views.size(); i++){
                View view = views.get(i);
                int h = view.getMeasuredHeight();

                Bitmap bmp = null;
                //隐藏每条cell的小叹号，角色描述位于listView的第一行、最后一行不需要隐藏
                if(i == views.size() - 1 && fromStory){
                    // With fromStory the last row is replaced by a blank View; height -1 makes
                    // viewToBitmap use space_m, and that small bitmap is then scaled into the
                    // row's full measured slot.
                    View emptyView = new View(mContext);
                    bmp = viewToBitmap(emptyView, width, -1,false);
                }else if(needTopDesc){
                    // Under needTopDesc the first, second and last rows are drawn without a new
                    // layout call; all other rows go through the three-argument overload, which
                    // lays them out at width by h first.
                    if(i == views.size() - 1 || i == 0 || (i == 1 && needTopDesc)){//listView中“最后一行(评论/猜)”、“角色描述” 不需要隐藏
                        bmp = viewToBitmap(view, width, h,false);
                    }else {
                        bmp = viewToBitmap(view, width, h);
                    }
                }else {
                    // Without needTopDesc the second row keeps its layout only when fromStory is
                    // set.
                    if(i == views.size() - 1 || i == 0 || (i == 1 && fromStory)){//listView中“最后一行(评论/猜)”、“小故事/静幕描述” 不需要隐藏
                        bmp = viewToBitmap(view, width, h,false);
                    }else {
                        bmp = viewToBitmap(view, width, h);
                    }

                }
                rect.top = top;
                rect.bottom = top + h;
                if(bmp != null){
                    // The whole row bitmap is scaled into the slot width by h; top advances only
                    // on success, so after a failed row the next row is drawn into the same slot.
                    canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), rect, null);
                    top = rect.bottom + divider;
                }else {
                    //内存不足提示
                    Toast.makeText(mContext, R.string.non_exception, Toast.LENGTH_SHORT).show();
                }

            }
            canvas.save();
            canvas.restore();


            //保存名字：行动名_角色名_时间
            String savedName = getSavedImageName(actionDetailModel);

            //图片保存至系统相册
            ActionUtils.saveImageToGallery(mContext, bitmap);
            // saveToFolder returns null on an IOException, so the callback can receive null even
            // though the gallery copy was written.
            path = saveToFolder(bitmap, savedName);
            //通过handler返回图片url
            handler.onCallBack(path);
            hasSaved = true;

        }else{//拆成多图保存

            // The views and height measured above are not passed on; saveBitmaps creates and
            // measures its own rows for each page.
            saveScreenshotOfStorySplit(fromStory, needTopDesc,  mContext, listView, actionDetailModel, handler);

        }


    }


    /**
     * 拆成多图保存
     */
    private void saveScreenshotOfStorySplit(boolean fromStory, boolean needTopDesc, Context context, ListView listView, ActionDetailModel actionDetailModel, final ActionRequestCallback handler){

        int count = listView.getAdapter().getCount();
        // Fixed page size of ten rows, matching the split threshold.
        int divide = 10;

        Activity activity = scanForActivity( context);

        if (null != activity){
            // The notice is posted to the UI thread through the Activity; if the context chain
            // holds no Activity, no notice is shown.
            activity.runOnUiThread(()->{
                ToastUtils.makeToast("文字内容太多，我们将会拆成多图截取图片，请耐心等待");
            });
        }



        //要拆成的张图数
        int pages = count / divide;
        // Ceiling division: 23 rows give 2 full pages plus 1, so the ranges are 0-10, 10-20 and
        // 20-23.
        if(count % divide != 0){
            pages++;
        }


        //拆成 pages 张图，每张方法多少行
        for(int i = 0; i < pages; i++){
            int from = i * divide;
            // Math.min caps the last page at count so it can hold fewer than ten rows.
            int to = Math.min((i + 1) * divide , count);

            // This path runs only for more than ten rows, so there are at least two pages and page
            // 0 is never also the last.
            if(i == 0){
                saveBitmaps(true, false, from, to, fromStory, needTopDesc, context, listView, actionDetailModel, i,  handler);
            }else{
                saveBitmaps(false, i == (pages -1), from, to, fromStory, needTopDesc, context, listView, actionDetailModel, i, handler);
            }
        }

        //通过handler返回图片url
        handler.onCallBack(path);
        hasSaved = true;
    }


    /**
     * 保存图片
     * @param isFirst 是否是第一张图片
     * @param isLast 是否是最后一张图片
     * @param from 位置
     * @param to 位置
     * @param context
     * @param listView
     * @param actionDetailModel
     * @return
     */
    private Bitmap saveBitmaps( boolean isFirst, boolean isLast,int from, int to, boolean fromStory, boolean needTopDesc,Context context, ListView listView, ActionDetailModel actionDetailModel, int pictureSeq, final ActionRequestCallback handler){

        int width = ActionCache.getInstance().getScreenWidth();
        ListAdapter adapter = listView.getAdapter();

        List<View> views = new ArrayList<>();

        int height = 0;
        // Logs the page's row range.
        Log.d("okhttp", "from--"+from+"to---"+to);
        for(int i = from; i < to; i++){
            View view = adapter.getView(i, null, listView);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            views.add(view);

            height += view.getMeasuredHeight() + listView.getDividerHeight();
        }

        // Same trailing-divider correction as in the single-image path, applied to this page only.
        height = height - listView.getDividerHeight();
        //生成新Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(context.getColor(R.color.color_background));

        int top = 0;
        int divider = listView.getDividerHeight();

        Rect rect = new Rect(0, 0, width, height);
        for(int i = 0; i < views.size(); i++){
            View view = views.get(i);
            int h = view.getMeasuredHeight();

            Bitmap bmp = null;
            //隐藏每条cell的小叹号，角色描述位于listView的第一行、最后一行不需要隐藏
            if(i == views.size() - 1 && fromStory && isLast){
                View emptyView = new View(context);
                bmp = viewToBitmap(emptyView, width, -1,false);
            }else if(needTopDesc){
                // The edge exemptions hold only at the list's true edges: leading rows on the
                // first page and the final row on the last page. Boundary rows of middle pages go
                // through the laying-out overload.
                if((i == views.size() - 1 && isLast) || (i == 0 && isFirst)|| (i == 1 && isFirst && needTopDesc)){//listView中“最后一行(评论/猜)”、“角色描述” 不需要隐藏
                    bmp = viewToBitmap(view, width, h,false);
                }else {
                    bmp = viewToBitmap(view, width, h);
                }
            }else {
                if((i == views.size() - 1 && isLast) || (i == 0 && isFirst)|| (i == 1 && isFirst && fromStory)){//listView中“最后一行(评论/猜)”、“小故事/静幕描述” 不需要隐藏
                    bmp = viewToBitmap(view, width, h,false);
                }else {
                    bmp = viewToBitmap(view, width, h);
                }

            }
            rect.top = top;
            rect.bottom = top + h;
            // Unlike the single-image path, a failed row is skipped without a toast, and top stays
            // put.
            if(bmp != null){
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), rect, null);
                top = rect.bottom + divider;
            }

        }
        canvas.save();
        canvas.restore();

        //保存名字：行动名_角色名_时间-序号
        String savedName = getSavedImageName(actionDetailModel) + "-"+pictureSeq;

        //图片保存至系统相册
        ActionUtils.saveImageToGallery(context, bitmap);
        //只记录第一张图片的路径
        if (pictureSeq == 0) {
            // Every page goes to the gallery, but only page 0 gets a folder copy and updates path.
            path = saveToFolder(bitmap, savedName);
        }

        // saveScreenshotOfStorySplit ignores this returned bitmap.
        return bitmap;
    }

    /**
     * 图片另存到本应用的图片目录，返回其路径（分享时用），失败返回 null
     */
    private String saveToFolder(Bitmap bitmap, String savedName) {
        // Slashes in the action or role name become underscores so the name cannot create
        // subfolders; the name is appended directly, which relies on the folder path ending with a
        // separator.
        String filePath = PathUtil.getFolderPathOfActionImage() + savedName.replace('/', '_') + ".jpg";
        // try-with-resources closes the stream on every path; an IOException, including one thrown
        // when the file cannot be opened, yields null.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getSavedImageName(ActionDetailModel actionDetailModel){
        //拼图名
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DATE);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minite = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);

        String month_ = parseInt(month);
        String day_ = parseInt(day);
        String hour_ = parseInt(hour);
        String minite_ = parseInt(minite);
        String second_ = parseInt(second);

        // Produces action_role_yyyyMMddHHmmss with two-digit fields, so hour 9 and minute 5
        // contribute "0905".
        return actionDetailModel.getActionName() + "_" + actionDetailModel.getMeRolename() + "_" + year + month_ + day_ + hour_ + minite_ + second_;
    }

    private String parseInt(int data){
        // Pads single digits to two characters: 7 becomes "07", 12 stays "12".
        return data < 10 ? "0"+data : ""+data;
    }

    //view转换bitmap
    private Bitmap viewToBitmap(View view, int width, int height){

        // Defaults to laying the view out before drawing it.
        return viewToBitmap(view, width, height, true);
    }

    //view转换bitmap
    private Bitmap viewToBitmap(View view, int width, int height, boolean isLegwork){
        if(isLegwork) {
            view.layout(0, 0, width, height);
        }

        try {
            // A zero height falls back to space_xl and the -1 marker falls back to space_m;
            // createBitmap rejects non-positive sizes.
            if (height == 0 ) {
                height = (int) view.getContext().getResources().getDimension(R.dimen.space_xl);

            }else if(height == -1){
                height = (int) view.getContext().getResources().getDimension(R.dimen.space_m);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }catch (OutOfMemoryError e){//内存不足


            // On OutOfMemoryError, null is returned, and callers treat it as a row that is not
            // drawn.
            return null;

        }
    }

}
