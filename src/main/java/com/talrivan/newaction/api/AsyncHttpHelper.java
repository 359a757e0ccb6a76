/*
 * Sends requests to the app's API host with OkHttp and hands the results to an
 * ActionRequestCallback on the main thread. Each call to the five-argument get builds a new
 * client. With isget true it issues a GET to getSubStr; otherwise it POSTs the RequestModel's
 * string form as JSON to its path. Responses are read on OkHttp's worker thread and then posted to
 * mainHandler, where status 200 goes to parseResult and any other status or network failure goes
 * to error. Full body logging is switched on only in debuggable builds.
 */
package com.talrivan.newaction.api;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionInitManger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpHelper {

    private static final String TAG = "AsynHttpHelper";

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bound to the main looper, so every callback method is invoked on the UI thread.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final static Map<String, String> cmdMap = new HashMap<>();

    /**
     * With a null callback the request is still sent, but parseResult and error return at once, so
     * the result is dropped and no toast appears.
     */
    public static void get(RequestModel requestModel) {
        get(requestModel, null);
    }

    /**
     * Defaults to the POST branch, because isget is false.
     */
    public static void get(RequestModel requestModel, ActionRequestCallback callback) {
        get(requestModel, true, callback, false, null);
    }

    public static void get(final RequestModel requestModel, boolean needToken, final ActionRequestCallback callback) {
        get(requestModel, needToken, callback, false, null);
    }

    /**
     * isget picks GET or POST; getSubStr is read only by the GET branch, and the POST path comes
     * from requestModel.getPath().
     */
    public static void get(final RequestModel requestModel, boolean needToken, final ActionRequestCallback callback, boolean isget, String getSubStr) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // Tests the FLAG_DEBUGGABLE bit of the application flags; Level.BODY logs headers and
        // bodies, while NONE logs nothing.
        boolean debuggable = (ActionApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        if (isget){
            // The same logging interceptor is added both as a network interceptor and as an
            // application interceptor, so each exchange can be logged twice.
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(OkHttpListener.get())
                    .addNetworkInterceptor(new OkHttpInterceptor())
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(loggingInterceptor).build();
            Request request = null;
                request = new Request.Builder()
                        .get()
                        .addHeader("token", ActionCache.getInstance().getToken())
                        .url(ActionConstant.HOST_URL + "api/v1/"+getSubStr).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    Log.e(TAG, "onFailure: " + e );
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            error(new HttpException(e), e.getMessage(), callback);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the worker thread because string() blocks and the
                    // body can be consumed only once; only the text and the status code cross into
                    // the posted Runnable.
                    final String result = response.body().string();
                    final int code = response.code();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only exactly 200 counts as success, so a 201 or 204 goes to error
                            // with the raw body shown as the message.
                            if (code == 200) {
                                parseResult(result, requestModel, callback);
                            } else {
                                error(new HttpException(result), result, callback);
                            }
                        }
                    });
                }
            });
        }else {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(loggingInterceptor).build();
            // The JSON body is whatever requestModel.toString() returns.
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),requestModel.toString());
            Request request = null;
                request = new Request.Builder()
                        .post(formBody)
                        .url(ActionConstant.HOST_URL + "api/v1/"+requestModel.getPath())
                        .addHeader("token", ActionCache.getInstance().getToken())
                        .addHeader("app_version", String.valueOf(ActionApplication.getInstance().getLocalPackageInfo().versionCode)).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    Log.e(TAG, "onFailure: " + e );
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            error(new HttpException(e), e.getMessage(), callback);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String result = response.body().string();
                    if (debuggable) Log.e(TAG, "onResponse: " + result );
                    final int code = response.code();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                parseResult(result, requestModel, callback);
                            } else {
                                error(new HttpException(result), result, callback);
                            }
                        }
                    });
                }
            });
        }
    }


    private static void delCmdForMap(String name) {
        cmdMap.put(name, null);
        Iterator iterator = cmdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry c = (Map.Entry) iterator.next();
            if (c.getKey().equals(name)) {
                iterator.remove();
            }
        }
    }

    /**
     * On a null callback it returns before logging or showing a toast. Otherwise it calls onFinish
     * before onFailure(-1), then toasts msg, or the errorCodeManager text for -1 when msg is
     * empty.
     */
    private static void error(HttpException e, String msg, ActionRequestCallback callback) {
        if (callback == null) {
            return;
        }

        e.printStackTrace();
        callback.onFinish();
        callback.onFailure(-1);
        String tip = "";
        if (StringUtils.isNotEmpty(msg)) {
            tip = msg;
        } else {
            tip = ActionInitManger.getInstance().errorCodeManager.getMsg(-1);
        }
        ActionApplication.getInstance().showToast(tip);
        LogUtils.e("AsynHttpHelpererror" + msg);

    }

    /**
     * Expects an envelope with code, message and data. {"code":500,"message":"x"} goes to error
     * and toasts "x". {"code":0} gives onCallBackOb with an empty object. An object in data goes
     * to onCallBackOb and an array to onCallBackArray.
     */
    private static void parseResult(String result, RequestModel requestModel, ActionRequestCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            // isNull is true both when data is absent and when it is JSON null.
            if ((new JSONObject(result)).isNull("data")){
                if ((new JSONObject(result)).has("code")){
                    if ((new JSONObject(result)).getInt("code") == 500){
                        String tip = (new JSONObject(result)).getString("message");
                        error(new HttpException(tip), tip, callback);
                        return;
                    }
                }

                callback.onCallBackOb(new JSONObject());
                callback.onSuccess();
                callback.onFinish();
                return;
            }
            // A data value that is neither an object nor an array, such as a string, makes
            // getJSONArray throw, which lands in the catch below.
            if ((new JSONObject(result)).get("data") instanceof JSONObject) {
                callback.onCallBackOb((new JSONObject(result)).getJSONObject("data"));
            } else {
                callback.onCallBackArray((new JSONObject(result)).getJSONArray("data"));
            }
            callback.onSuccess();
            callback.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that does not parse reports 500 and finishes without a toast, unlike the path
            // through error.
            callback.onFailure(500);
            callback.onFinish();
        }

    }

    /**
     * Sends the logging interceptor's lines to Logcat under the tag "OKHTTP" at debug level.
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("OKHTTP",message);
        }
    }
}
