// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: download(url, target, autoResume, autoRename, callBack) over OkHttp.
// The file is fetched on OkHttp's thread; the callback runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * @param autoResume 目标文件已有部分内容时，用 Range 续传
     * @param autoRename 调用方都传 false：文件名就是 target
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
        // autoRename is never read in this stub, while xUtils can name the saved file from the
        // response headers. Only onSuccess or onFailure is ever called, never the onStart or
        // onLoading progress callbacks that xUtils makes. Nothing is returned to cancel with,
        // unlike the HttpHandler that xUtils returns.
        final File targetFile = new File(target);
        final long existing = autoResume && targetFile.isFile() ? targetFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(url).get();
        if (existing > 0) {
            builder.addHeader("Range", "bytes=" + existing + "-");
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // 416: 已下载完整
                    if (code == 416 && existing > 0) {
                        succeed(callBack, targetFile);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(code + ": " + response.message()), response.message());
                        return;
                    }
                    File parent = targetFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    boolean append = existing > 0 && code == 206;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(targetFile, append)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    succeed(callBack, targetFile);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void succeed(final RequestCallBack<File> callBack, final File file) {
        if (callBack == null) return;
        mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        if (callBack == null) return;
        mainHandler.post(() -> callBack.onFailure(error, msg));
    }
}
