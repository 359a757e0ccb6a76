/*
 * Downloads a URL asynchronously with OkHttp and reports progress through an
 * ActionRequestCallback. downloadFile calls onStart on the caller's thread. OkHttp's callback then
 * reports onSuccess or onFailure, each followed by onFinish. Network and save errors report -1,
 * while HTTP error statuses report their status code. The body is written to a temporary file and
 * renamed to its final path. A second writer can instead put the stream into the shared Downloads
 * collection through MediaStore.
 */
package com.talrivan.newaction.apiv2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.talrivan.newaction.api.ActionRequestCallback;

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

public class FileDownloader {

    private static final String TAG = "FileDownloader";
    private OkHttpClient mClient;
    private Context mContext;

    public FileDownloader(Context context) {
        mClient = new OkHttpClient();
        mContext = context;
    }

    /**
     * callback may be null, and the download still runs with nothing reported. Callbacks other
     * than onStart run on OkHttp's worker thread, so any UI work inside them must be posted to the
     * main thread.
     */
    public void downloadFile(String fileUrl, ActionRequestCallback callback, String tempPath, String newpath) {

        if (callback != null){
            callback.onStart();
        }
        Request request = new Request.Builder().url(fileUrl).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null){
                    // -1 marks a failure where no HTTP status exists, such as a connection error,
                    // unlike the status codes passed on below.
                    callback.onFailure(-1);
                    callback.onFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e(TAG, "收到请求" );
                // isSuccessful covers 200 to 299. Any other status, e.g. 404, is handed to
                // onFailure unchanged.
                if (!response.isSuccessful()) {
                    if (callback != null){
                        Log.e(TAG, "请求失败" );
                        callback.onFailure(response.code());
                        callback.onFinish();
                    }
                } else {
                    Log.e(TAG, "请求成功" );
                    // The body is streamed into the file rather than held in memory. The finally
                    // block closes the stream whether saving succeeds or throws.
                    InputStream inputStream = response.body().byteStream();
                    try {
                        // An IOException here, e.g. a missing parent directory of tempPath, is
                        // reported as onFailure(-1) by the catch below.
                        saveFileToInternalStorage(inputStream,tempPath,newpath );
                        Log.e(TAG, "保存成功" );
                        if (callback != null){
                            callback.onSuccess();
                            callback.onFinish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "保存失败" );
                        if (callback != null){
                            callback.onFailure(-1);
                            callback.onFinish();
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            }
        });
    }

    /**
     * Writing to tempPath first and renaming afterwards means newpath only receives a file once
     * every byte has been written.
     */
    private void saveFileToInternalStorage(InputStream inputStream,String tempPath, String newpath) throws IOException {
        File file = new File(tempPath);
        File file2 = new File(newpath);


        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The copy uses 2048-byte chunks. read returns -1 at the end of the stream. Writing
            // only bytesRead bytes keeps a short final chunk, e.g. 500 bytes, from being padded
            // with stale buffer data.
            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            // Move the fully written temporary file to its final path
            file.renameTo(file2);
        }
    }

    /**
     * This inserts a row into MediaStore Downloads named after the last segment of newpath, so
     * "a/b/report.bin" gives "report.bin", and then copies the stream into it. RELATIVE_PATH and
     * MediaStore.Downloads need Android 10 (API 29) or later.
     */
    private void saveFileToExternalStorage(InputStream inputStream, String newpath) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(newpath).getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

        Uri uri = mContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // If the insert returns null, nothing is written and no exception is raised, so the caller
        // cannot tell the difference from success.
        if (uri != null) {
            try (OutputStream outputStream = mContext.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                // The file has been saved to the external storage directory
            }
        }
    }
}
