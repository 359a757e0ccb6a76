/*
 * Checks the server for a newer build and offers it to the user. checkUpdateInfo sends the
 * installed versionCode through a Retrofit client. When the reply reports an update, it stores the
 * download URL and shows a dialog that links to the website. A separate path downloads the APK on
 * a background thread into the update folder and reports progress through mHandler. That path then
 * hands the finished file to installApk, which asks for install permission before launching the
 * package installer. The download thread shares intercept and progress with the cancel button and
 * the handler.
 */
package com.talrivan.newaction.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hjq.permissions.XXPermissions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.apiv2.BaseResponse;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.utils.PathUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateManager {
    /**
     * Set to true only when the server reports an update.
     */
    private boolean haveNewVersion = false;
    private Thread downLoadThread; //下载线程
    private boolean intercept = false;//是否打断下载线程,true表示不下载最新版了
    /**
     * Percentage written by the download thread and read by mHandler each time it handles
     * DOWN_UPDATE.
     */
    private int progress;
    TextView text;

    /**
     * Message codes sent from the download thread to mHandler: one is a progress tick, the other
     * marks the end of the stream.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    /**
     * Default download location, overwritten by the server-supplied url when an update is
     * reported.
     */
    private String apkUrl = "https://app-site.example/action-universal-release.apk";  //下载安装包的网络路径

    private final Context mContext;//上下文
    private ProgressBar mProgress; //进度条控件
    String savePath;
    String saveFileName ;

    public UpdateManager(Context context) {
        this.mContext = context;
        // savePath ends with a slash so the file name can be appended directly; both paths are
        // fixed when the manager is constructed.
        savePath = PathUtil.getSdcardPath() + "/update/";
        saveFileName = savePath + "Action.apk";

        // The base URL is HOST_URL plus "api/v1/", which must end in a slash for Retrofit, so
        // appUpdate resolves beneath it; Gson converts both the request and the response bodies.
        appUpdateService = (new Retrofit.Builder()).baseUrl(ActionConstant.HOST_URL + "api/v1/").addConverterFactory(GsonConverterFactory.create()).build().create(AppUpdateService.class);
    }

    AppUpdateService appUpdateService;

    public void checkUpdateInfo() {
        // If the package lookup fails, versionCode stays 0, and 0 is what the server receives.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("UpdateManager", "当前版本: "+versionCode);

        appUpdateService.update(new UpdateRequestVo(versionCode)).enqueue(new Callback<BaseResponse<UpdateResponseVo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UpdateResponseVo>> call, Response<BaseResponse<UpdateResponseVo>> response) {
                // isSuccessful covers only HTTP 2xx; within it, a BaseResponse whose data is null
                // is treated the same as "no update".
                if (response.isSuccessful()) {
                    UpdateResponseVo body = response.body().data;
                    Log.e("UpdateManager", "检查更新成功" + (body != null && body.canUpdate));

                    if(body != null && body.canUpdate){
                        //若有更新，则覆盖旧数据并显示更新对话框
                        apkUrl = body.url;
                        haveNewVersion = true;
                        showUpdateDialog(body.title,body.whatsNew);
                    }else{
                        Log.i("UpdateManager","当前版本已经是最新版本"+body);
                    }
                } else {
                    Log.i("UpdateManager","检查更新失败");
                    Log.i("UpdateManager", "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UpdateResponseVo>> call, Throwable t) {
                // Network and conversion failures are only reported to analytics through
                // MobclickAgent; the user sees nothing.
                MobclickAgent.reportError(mContext, t);
            }
        });
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(String title,String whatsNew) {
        // mContext must be an Activity context, because an AlertDialog cannot be shown from an
        // application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(whatsNew);
        // The positive button opens the fixed website with an ACTION_VIEW intent, and the neutral
        // button only dismisses the dialog.
        builder.setPositiveButton("去官网下载", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://app-site.example");
            intent.setData(content_url);
            mContext.startActivity(intent);
        });

        builder.setNeutralButton("以后再说", (dialog, which) -> dialog.dismiss());
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Shows a progress dialog, keeps its ProgressBar for mHandler, and starts the download at
     * once; cancel only sets intercept, and the thread stops at its next loop check.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");

        View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        // mProgress has to be assigned before downloadApk starts, because every DOWN_UPDATE
        // message dereferences it.
        mProgress = (ProgressBar) view.findViewById(R.id.progress);

        builder.setView(view);
        builder.setNegativeButton("取消", (dialog, which) -> intercept = true);//点击取消逻辑
        builder.show();
        //下载最新版本
        downloadApk();
    }

    /**
     * Streams apkUrl into saveFileName in 1 KB reads, posting DOWN_UPDATE after each read and
     * DOWN_OVER once read signals the end of the stream.
     */
    private final Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // HttpURLConnection returns -1 here when the server sends no content length.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory, so the parent of savePath must
                    // already exist for the file to be written.
                    file.mkdir();
                }

                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                // Leaving the loop through cancel sends no DOWN_OVER, so a partial file stays on
                // disk and no install is started.
                while (!intercept) {//true表示点击取消停止下载
                    int numread = ins.read(buffer);
                    count += numread;
                    // The float division avoids integer truncation; for example, 512 bytes read
                    // out of 2048 gives 25.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);//更新进度
                    // read returns -1 at the end of the stream, and this is the only place
                    // DOWN_OVER is sent.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);//下载完毕
                        break;
                    }
                    fos.write(buffer, 0, numread);
                }
                fos.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void downloadApk() {
        // Each call creates and starts a new thread running the same runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * A Handler built with the no-arg constructor binds to the looper of the thread that creates
     * this manager; because handleMessage touches views, the manager must be constructed on the
     * main thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    // The installer gets the same fixed path the runnable wrote to.
                    installApk(mContext, new File(saveFileName));
                    break;
            }
        }

    };

    /**
     * Builds an ACTION_VIEW intent for the APK through a FileProvider content URI under the
     * authority packageName + ".fileprovider"; it returns null if URI creation throws, for example
     * for a file outside the provider's configured paths.
     */
    public static Intent getInstallAppIntent(Context context, File appFile) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This setFlags call replaces the previous one, so these combined flags apply;
            // NEW_TASK allows launching from a non-activity context, and the read grant lets the
            // installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", appFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return intent;
    }

    /**
     * Requests REQUEST_INSTALL_PACKAGES through XXPermissions and starts the installer only if it
     * is granted and some activity resolves the intent; otherwise a toast asks the user for
     * permission. It returns true on every path, before the permission result is known.
     */
    public static boolean installApk(Context context, File appFile) {
        XXPermissions.with(context).permission("android.permission.REQUEST_INSTALL_PACKAGES").request((permissions, all) -> {
            if (all) {
                try {
                    Intent intent = getInstallAppIntent(context, appFile);
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (activities.size() > 0) { //保证intent存在
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "请授权 Action 安装新版的自己，喵~", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }
}
