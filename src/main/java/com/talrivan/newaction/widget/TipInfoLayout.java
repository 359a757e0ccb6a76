/*
 * Shows operation feedback inside the host layout: a loading section and a tip section inflated
 * from tip_info_layout, with the methods toggling them. Every constructor starts in the loading
 * state. setEmptyData and setLoadError show the tip section with a message, and setLoadFailed
 * reuses the loading section to show a failure text, with a tap calling the host's reload.
 * setHiden and stopLoading hide the whole layout.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;

/**
 * 操作反馈布局
 */
public class TipInfoLayout extends LinearLayout {
    /**
     * Fallback texts used by setLoadError and setEmptyData when the caller passes null or an empty
     * string.
     */
    private String netWorkError = "\u8f7b\u89e6\u91cd\u65b0\u52a0\u8f7d";
    private String empty = "\u6682\u65e0\u6570\u636e";
    private LinearLayout mPbProgressBar;
    private LinearLayout mTipLayout;
    private TextView empty_text;
    private ImageView empty_image;
    private ProgressBar pb_loading;
    private TextView tv_loading;

    public TipInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public TipInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipInfoLayout(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With a null parent, the inflated root's layout attributes are not applied; addView later
        // gives it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.tip_info_layout, null);
        mPbProgressBar = (LinearLayout) view.findViewById(R.id.pb_loading_ll);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        mTipLayout = (LinearLayout) view.findViewById(R.id.no_data_ll);
        empty_text = (TextView) view.findViewById(R.id.empty_text);
        empty_image = (ImageView) view.findViewById(R.id.empty_image);
        setLoading();
        this.addView(view);
    }

    /**
     * Sets the listener on the whole layout; a later setLoadFailed call replaces it with the
     * reload listener.
     */
    public void setOnClick(OnClickListener onClick) {
        this.setOnClickListener(onClick);
    }

    public void setHiden() {
        setVisibility(GONE);
    }

    public void setLoading() {
        this.setVisibility(VISIBLE);
        pb_loading.setVisibility(VISIBLE);
        tv_loading.setText(R.string.loading);
        mPbProgressBar.setVisibility(VISIBLE);
        mTipLayout.setVisibility(GONE);
    }

    public void setLoadError() {
        setLoadError("");
    }

    /**
     * Unlike setEmptyData, this leaves the layout's own visibility alone, so after setHiden the
     * error stays hidden until something makes the layout visible.
     */
    public void setLoadError(String text) {
        if (null == text || TextUtils.isEmpty(text)) {
            text = netWorkError;
        }
        mPbProgressBar.setVisibility(GONE);
        mTipLayout.setVisibility(VISIBLE);
        empty_text.setText(text);
    }

    public void setEmptyData(String text) {
        this.setVisibility(VISIBLE);
        if (null == text || TextUtils.isEmpty(text)) {
            text = empty;
        }
        mPbProgressBar.setVisibility(GONE);
        mTipLayout.setVisibility(VISIBLE);
        empty_text.setText(text);
    }

    /**
     * An id of 0 means no image and hides the image view.
     */
    public void setEmptyImage(int id) {
        if (id == 0) {
            empty_image.setVisibility(GONE);
        } else {
            empty_image.setVisibility(VISIBLE);
            empty_image.setImageResource(id);
        }
    }

    public void setTextVisible(boolean visible) {
        if (empty_text != null) {
            empty_text.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * false leaves the current background unchanged, so this cannot undo an earlier white
     * background.
     */
    public void setProgressBgWhite(boolean flag) {
        if (flag) {
            mTipLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
        }
    }

    /**
     * 调整图片边距
     *
     * @param topMargin
     */
    public void setEmptyImageLayoutParams(int topMargin) {
        // 0 is ignored, so this method cannot set the top margin back to 0.
        if (topMargin == 0) {
            return;
        }
        if (empty_image != null) {
            // The cast assumes the image's parent in tip_info_layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) empty_image.getLayoutParams();
            layoutParams.topMargin = topMargin;
            empty_image.setLayoutParams(layoutParams);
        }

    }

    public void stopLoading() {
        setHiden();
    }

    /**
     * Only code 405 selects a different message; any other code keeps the default. The text goes
     * in the loading section with the spinner hidden and the tip section hidden.
     */
    public void setLoadFailed(int code) {
        String str = "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef\n\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d";
        switch (code) {
            case 405:
                str = "\u60a8\u6d4f\u89c8\u7684\u5185\u5bb9\u5df2\u88ab\u5220\u9664";
                break;
            default:
                break;
        }
        mPbProgressBar.setVisibility(VISIBLE);
        pb_loading.setVisibility(GONE);
        mTipLayout.setVisibility(GONE);
        tv_loading.setText(str);
        // Replaces any listener set by setOnClick; a tap reloads only when the context is a
        // BaseActivity and does nothing otherwise.
        TipInfoLayout.this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TipInfoLayout.this.getContext() instanceof BaseActivity) {
                    ((BaseActivity)(TipInfoLayout.this.getContext())).reload();
                }
            }
        });
    }
}
