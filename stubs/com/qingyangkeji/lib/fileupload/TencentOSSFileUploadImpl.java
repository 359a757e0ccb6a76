// Stand-in for com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl (private library; the real one puts files in
// Tencent COS): uploads the file to the file store of the app's backend (the server address is
// ActionConstant.HOST_URL): POST <HOST_URL>upload?name=<dir/file name>, request body = the file's bytes; the answer
// {"code":0,"data":{"url":...}} gives the URL. Uploads run on OkHttp's threads; callbacks run on the main thread.
package com.qingyangkeji.lib.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrivan.newaction.config.ActionConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TencentOSSFileUploadImpl implements IFileUpload {

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void upload(final PhotoVO photoVO, String dir, final OneFileUploadCallBack callBack) {
        if (photoVO.isUploaded()) {
            mainHandler.post(() -> callBack.onFilUploadSuccess(photoVO));
            return;
        }
        LocalMedia media = photoVO.getLocalMedia();
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            final ClientException e = new ClientException("no such file: " + path);
            mainHandler.post(() -> callBack.onFileUploadFailed(e, null));
            return;
        }
        String name = file.getName();
        if (dir != null && !dir.isEmpty()) {
            name = (dir.endsWith("/") ? dir : dir + "/") + name;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        String url;
        try {
            url = ActionConstant.HOST_URL + "upload?name=" + URLEncoder.encode(name, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(file, mediaType))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ClientException clientException = new ClientException(e);
                mainHandler.post(() -> callBack.onFileUploadFailed(clientException, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : new String(response.body().bytes(), StandardCharsets.UTF_8);
                int status = response.code();
                response.close();
                String remoteUrl = null;
                String message = response.message();
                if (response.isSuccessful()) {
                    try {
                        JSONObject answer = new JSONObject(body);
                        if (answer.optInt("code", -1) == 0 && answer.optJSONObject("data") != null) {
                            remoteUrl = answer.getJSONObject("data").optString("url", null);
                        }
                        message = answer.optString("message", message);
                    } catch (JSONException e) {
                        message = "bad answer: " + body;
                    }
                }
                if (remoteUrl != null) {
                    photoVO.setRemoteUrl(remoteUrl);
                    mainHandler.post(() -> callBack.onFilUploadSuccess(photoVO));
                } else {
                    final ServiceException serviceException = new ServiceException(status, message,
                            String.valueOf(status), null, request.url().host(), body);
                    mainHandler.post(() -> callBack.onFileUploadFailed(null, serviceException));
                }
            }
        });
    }

    /** 逐个上传，全部试过后回调上传成功的那些 */
    @Override
    public void uploadFileList(final List<PhotoVO> photoVOList, final String dir, final FileListUploadCallBack callBack) {
        uploadNext(photoVOList, 0, dir, new ArrayList<>(), callBack);
    }

    private void uploadNext(final List<PhotoVO> photoVOList, final int index, final String dir,
                            final List<PhotoVO> uploaded, final FileListUploadCallBack callBack) {
        if (index >= photoVOList.size()) {
            if (callBack != null) callBack.onFinish(uploaded);
            return;
        }
        upload(photoVOList.get(index), dir, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                uploaded.add(photoVO);
                uploadNext(photoVOList, index + 1, dir, uploaded, callBack);
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                uploadNext(photoVOList, index + 1, dir, uploaded, callBack);
            }
        });
    }
}
