/*
 * Sends requests to the app server through OkHttp, either a plain GET or a JSON POST, and delivers
 * each result to an AsynHttpHandler on the main thread. The five-argument get builds a new client
 * for each call, adds the cached token header and enqueues the call. OkHttp's callbacks read the
 * reply on a background thread, then post to mainHandler, so parseResult or error run on the UI
 * thread. parseResult unwraps the reply's "data" field, and error shows a toast.
 */
package com.talrivan.action.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionInitManger;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.commons.tools.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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

public class AsynHttpHelper {

    private static final String TAG = "AsynHttpHelper";
    private static Map<String, String> cmdMap = new HashMap<>();
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so every posted Runnable, and with it every handler callback, runs
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String domain = "https://203.0.113.10:9998/ActionAppServer";



    /**
     * With no handler the request is still sent, but the reply is dropped, because parseResult and
     * error return at once on a null handler.
     */
    public static void get(RequestModel requestModel) {
        get(requestModel, null);
    }

    public static void get(RequestModel requestModel, AsynHttpHandler handler) {
        get(requestModel, true, handler, false, null);
    }

    public static void get(RequestModel requestModel, boolean show, AsynHttpHandler handler) {
        get(requestModel, show, handler, false, null);
    }

    /**
     * The get flag picks the mode: true sends a GET to the base path plus url, false POSTs
     * requestModel.toString() to the base path plus requestModel.getPath(). The show argument is
     * never read.
     */
    public static void get(final RequestModel requestModel, boolean show, final AsynHttpHandler handler, boolean get, String url) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // At level NONE the interceptor logs nothing, so HttpLogger receives no messages from it.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        if(get){
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)

                    .addInterceptor(httpLoggingInterceptor)
                    .build();
            // GET requests carry only the token header, not the app_version header that the POST
            // branch adds.
            Request request = new Request.Builder().get().addHeader("token", ActionCache.getInstance().getToken())
                    .url(domain + "/api/v1/" + url)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.e(TAG,"onFailure: "+ e.toString());
                    mainHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            error(new HttpException(e),e.getMessage(),handler);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on OkHttp's thread, since string() blocks and the body
                    // can be read only once. Only the text and the status code cross over to the
                    // main thread.
                    final String s = response.body().string();
                    final int code = response.code();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than 200, such as 404, sends the raw body text to
                            // error as both the exception and the toast message.
                            if (code == 200){
                                parseResult(s,requestModel,handler);
                            }else {
                                error(new HttpException(s),s,handler);
                            }
                        }
                    });
                }
            });
        }else {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

            // requestModel.toString() becomes the JSON body as is, so it must produce valid JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),requestModel.toString());
            Request request = new Request.Builder().post(body)
                    .url(domain + "/api/v1/" +  requestModel.getPath())
                    .addHeader("token", ActionCache.getInstance().getToken())
                    .addHeader("app_version", "" +  SampleApplicationLike.getInstannce().getLocalPackageInfo().versionCode)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.e(TAG,"onFailure: "+ e.toString());
                    mainHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            error(new HttpException(e),e.getMessage(),handler);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String s = response.body().string();
                    final int code = response.code();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200){
                                parseResult(s,requestModel,handler);
                            }else {
                                error(new HttpException(s),s,handler);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Removal goes through the iterator, because removing from cmdMap directly while iterating
     * would throw ConcurrentModificationException.
     */
    private static void delCmdForMap(String cmd) {
        cmdMap.put(cmd, null);
        Set<Map.Entry<String, String>> entrys = cmdMap.entrySet();
        Iterator<Map.Entry<String, String>> itr = entrys.iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            String key = entry.getKey();
            if (key.equals(cmd)) {
                itr.remove();
            }
        }

    }


    /**
     * Callbacks fire as onFinish first, then onFailure(-1). An empty msg falls back to the error
     * code manager's text for -1, and that text is what the toast shows.
     */
    private static void error(HttpException error, String msg, AsynHttpHandler handler) {
        if (handler == null) return;
        error.printStackTrace();
        handler.onFinish();
        handler.onFailure(-1);
        String errMsg;
        if (StringUtils.isNotEmpty(msg)) {
            errMsg = msg;
        } else {
            errMsg = ActionInitManger.getInstance().errorCodeManager.getMsg(-1);
        }
        SampleApplicationLike.getInstannce().showToast(errMsg);
        LogUtils.e("AsynHttpHelpererror" + msg);
    }

    public static class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            Log.d("OKHTTP",message);
        }
    }

    /**
     * Replies are handled by shape. {"data":{...}} goes to onCallBackOb, and {"data":[...]} goes
     * to onCallBackArray. {"code":500,"message":"x"} goes to error with "x". Anything else,
     * including a missing or null data field, gets onCallBackOb with an empty object.
     */
    private static void parseResult(String json, RequestModel requestModel, AsynHttpHandler handler) {
        if (handler == null)return;
        try {
            JSONObject dataJson = new JSONObject(json);
            if (!dataJson.isNull("data")){
                // When data is neither an object nor an array, for example a string, getJSONArray
                // throws JSONException, and the catch below handles it.
                if (new JSONObject(json).get("data") instanceof JSONObject)handler.onCallBackOb(new JSONObject(json).getJSONObject("data")); else {
                    handler.onCallBackArray(new JSONObject(json).getJSONArray("data"));
                }
                handler.onSuccess();
                handler.onFinish();
            }else if (new JSONObject(json).has("code") && new JSONObject(json).getInt("code") == 500) {
                // If "message" is missing, getString throws and the reply ends in onFailure(500)
                // instead of a toast.
                String data = new JSONObject(json).getString("message");
                HttpException e = new HttpException(data);
                error(e, data, handler);
            }else {

                handler.onCallBackOb(new JSONObject());
                handler.onSuccess();
                handler.onFinish();
            }

        } catch (JSONException e) {
            // Malformed JSON produces onFailure(500) then onFinish with no toast, which is the
            // reverse of the call order in error.
            e.printStackTrace();
            handler.onFailure(500);
            handler.onFinish();

        }

    }

}
