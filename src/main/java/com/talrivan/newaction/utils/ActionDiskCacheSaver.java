/*
 * A lazily created singleton that downloads files to disk and reports through an
 * ActionRequestCallback: onStart first, then onSuccess or onFailure, then onFinish. Each callback
 * call is skipped when the callback is null. Voice descriptions are fetched with xUtils HttpUtils
 * into the voice folder under the MD5 of their URL, so the same URL always maps to the same file.
 * downloadFile passes its work to FileDownloader. The private download saves to one path and
 * renames the file to another when it finishes.
 */
package com.talrivan.newaction.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.apiv2.FileDownloader;
import com.talrivan.newaction.im.ContextUtilsKt;

import java.io.File;

public class ActionDiskCacheSaver {
    private static ActionDiskCacheSaver instance;

    public static ActionDiskCacheSaver getInstance() {
        // Checked outside the lock to skip synchronizing once the instance exists, and again
        // inside so that two threads passing the first check together still create only one
        // instance.
        if (instance == null) {
            synchronized (ActionDiskCacheSaver.class) {
                if (instance == null) {
                    instance = new ActionDiskCacheSaver();
                }
            }
        }
        return instance;
    }

    public void downloadVoiceDescription(String url, final ActionRequestCallback actionRequestCallback) {
        String folder = PathUtil.getFolderPathOfVoice();
        // The hash is appended straight onto the folder string, so that folder path has to end
        // with a separator.
        String targetFilePath = folder + MD5.getMD5(url);
        HttpUtils httpUtils = new HttpUtils();
        if(actionRequestCallback!= null ){
            actionRequestCallback.onStart();
        }
        // The xUtils flags ask it to resume a partial file and keep the given target name rather
        // than renaming it from the server response.
        httpUtils.download(url, targetFilePath, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (actionRequestCallback != null) {
                    actionRequestCallback.onSuccess();
                    actionRequestCallback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (actionRequestCallback != null) {
                    // Every failure reports the same fixed code, whatever the HttpException says.
                    actionRequestCallback.onFailure(-1013);
                    actionRequestCallback.onFinish();
                }
            }
        });
    }
    public void downloadFile(String url, final ActionRequestCallback actionRequestCallback,String path,String newPath) {
        HttpUtils httpUtils = new HttpUtils();
        if(actionRequestCallback!= null ){
            actionRequestCallback.onStart();
        }
        // onStart has already fired here; the same callback is then handed to FileDownloader
        // together with both paths.
        FileDownloader fileDownloader = new FileDownloader(ContextUtilsKt.getAppContext());
        fileDownloader.downloadFile(url,actionRequestCallback,path,newPath);


    }
    private void download(HttpUtils httpUtils, String url, final String path, final String newPath,
                          final ActionRequestCallback actionRequestCallback) {
        httpUtils.download(url, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File temp = new File(path);
                File out = new File(newPath);
                // Downloading to path first and moving to newPath only on success means the final
                // name appears only for a finished download.
                temp.renameTo(out);
                if (actionRequestCallback != null) {
                    actionRequestCallback.onSuccess();
                    actionRequestCallback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (actionRequestCallback != null) {
                    actionRequestCallback.onFailure(-1013);
                    actionRequestCallback.onFinish();
                }
            }
        });
    }
}
