/*
 * Shows a web page given by the "url" extra in a WebView with JavaScript on, under the title from
 * the "title" extra. The "window" extra adds a share button and makes each link the page navigates
 * to open in a new instance of this activity. The "drama_name" extra adds a close button, enables
 * saving pictures from matching links, and becomes the prefix of saved file names. Saving goes
 * through savePicToSDCard, which downloads to a temp folder and, on success, asks the media
 * scanner to index the file and shows a toast. Back presses step back through the WebView's
 * history before leaving the screen.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * webview界面
 *
 */
public class ActionWebViewActivity extends BaseActivity {

    private static final int REQUEST_OPEN_WITH = 501;

    private WebView webView;
    private String urlString;
    /**
     * Set once from the "window" extra in onCreate; shouldOverrideUrlLoading reads it to decide
     * whether a navigation opens a new screen.
     */
    private boolean window;
    private final Handler mHandler = new Handler();

    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        title = getIntent().getStringExtra("title");
        window = getIntent().getBooleanExtra("window", false);
        initTitlebar(title);

        if (getIntent().hasExtra("drama_name")) {
            drama_name = getIntent().getStringExtra("drama_name");
            // With drama_name present, back and close differ: back walks the web history through
            // onBackPressed, while close finishes the screen at once.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            initRightTitle(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (window) {
            initRightBtn(R.drawable.icon_share);
            initMoreClickListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionUtils.showShare(ActionWebViewActivity.this);
                }
            });
        }

        initView();
    }

    /**
     * Stays null unless the "drama_name" extra is given; it gates link-based picture saving and is
     * used as the file name prefix.
     */
    private String drama_name = null;

    private void initView() {
        urlString = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView);
        // 滚动条显示在内容外侧并覆盖在内容上
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JS脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setBlockNetworkImage(false);

        webSettings.setUseWideViewPort(true);
        // Remote debugging of page content is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // Only a long press on an image, bare or inside a link, builds the save-picture
                // dialog; for these types getExtra gives the image URL.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new ActionDialog(ActionWebViewActivity.this)
                            .setBigTitle(R.string.issue)
                            .setContentRes(getString(R.string.save_pic_to_sdcard))
                            .setCancelClickListener(R.string.quit_action, null)
                            .setOkClickListener(R.string.save, (view) -> savePicToSDCard(result.getExtra()));
                }
                // Returning true consumes every long press, image or not, so the default
                // long-click handling never runs.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The progress indicator shown at each page start is hidden again in
                // onPageFinished.
                showProgress(R.string.loading_msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link-based saving works only when drama_name is set: a URL containing both
                // "baidu" and "download" and ending in .png or .jpg is saved, and the navigation
                // is then still handled by the window check below.
                if (null != drama_name) {
                    if (url.contains("baidu") && url.contains("download")) {
                        // 百度搜剧照时，打开图片下载链接直接保存图片到本地文件
                        if (url.endsWith(".png") || url.endsWith(".jpg")) {
                            savePicToSDCard(url);
                        }
                    }
                }
                if (window) {
                    Intent intent = new Intent(ActionWebViewActivity.this, ActionWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.detail));
                    startActivity(intent);
                }
                // true tells the WebView not to load the URL itself because a new screen was
                // opened for it; false lets it load in place.
                return window;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }
        });

        webView.loadUrl(urlString);
    }

    private void savePicToSDCard(String picUrl) {
        // 下载图片保存到本地文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final String date = sdf.format(new Date());
        // Every file gets a .jpg suffix, even when the source URL ends in .png.
        final String path = PathUtil.getFolderPathOfTemp() + drama_name + "_" + date + ".jpg";
        final ActionRequestCallback callback = new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                savePicSuccess(path);
            }

            @Override
            public void onFailure(int errorCode) {

            }
        };
        // The saver gets a ".bak" temp name and the final path; the success callback then reports
        // the final path to the media scanner.
        ActionDiskCacheSaver.getInstance().downloadFile(picUrl, callback, path + ".bak", path);
    }

    private void savePicSuccess(String path) {
        // 通知媒体库扫描新保存的图片
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        ToastUtils.makeToast(R.string.image_has_saved);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // The cache mode is switched to no-cache before going back, so the earlier page is
            // fetched again; the setting also stays in force for later loads.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 按返回键时优先在网页内返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            // Same cache switch as in onBackPressed, so both back routes behave alike while
            // history remains.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
