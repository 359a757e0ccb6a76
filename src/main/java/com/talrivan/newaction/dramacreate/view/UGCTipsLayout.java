/*
 * Full-screen overlay that shows one-time creation notes for a kind of content. setShow looks up
 * the notes by type code and stops if the activity is finishing or the shared-preference flag for
 * that code is already set. Otherwise it builds a centred white card and attaches itself to the
 * activity's decor view. The flag is written only when the confirm text is tapped, and that tap
 * also removes the overlay.
 */
package com.talrivan.newaction.dramacreate.view;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;

/**
 * 创作（剧本 / 剧情 / 角色）页面第一次打开时盖在页面上的创作须知，点“我知道了”关闭
 */
public class UGCTipsLayout extends FrameLayout {

    /**
     * Prefix of the preference key; the type code is appended, so type 2 uses the key
     * ugc_tips_shown_2.
     */
    private static final String KEY_TIPS_SHOWN = "ugc_tips_shown_";

    private final Activity activity;

    public UGCTipsLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 按类型显示须知，每种类型只显示一次
     *
     * @param type {@link TipsType#type}
     */
    public void setShow(int type) {
        // A code with no matching TipsType, such as 0 or 4, gives null and nothing is shown.
        TipsType tipsType = TipsType.valueOf(type);
        if (tipsType == null || activity.isFinishing()) {
            return;
        }
        final String key = KEY_TIPS_SHOWN + type;
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, false)) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels; at density 3 this is 60 px, and half of it (30 px) spaces the
        // body text and the confirm text.
        int padding = (int) (20 * density);

        setBackgroundColor(Color.parseColor("#99000000"));
        setClickable(true);// 挡住下面页面的点击

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(activity, R.color.font_color_black));
        title.setGravity(Gravity.CENTER);
        title.setText(tipsType.title);
        content.addView(title);

        TextView tips = new TextView(activity);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tips.setTextColor(ContextCompat.getColor(activity, R.color.font_color_333));
        tips.setLineSpacing(0, 1.3f);
        tips.setPadding(0, padding / 2, 0, padding / 2);
        tips.setText(tipsType.tips);
        content.addView(tips);

        TextView ok = new TextView(activity);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setTextColor(ContextCompat.getColor(activity, R.color.font_color_theme));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, padding / 2, 0, 0);
        ok.setText("我知道了");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved only here, so if the page closes without this tap the notes
                // appear again next time.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, true).apply();
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(UGCTipsLayout.this);
                }
            }
        });
        content.addView(ok);

        LayoutParams contentParams = new LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 4 / 5, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        addView(content, contentParams);

        // Attaching to the decor view covers the whole window, including any title bar drawn
        // inside it.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each constant pairs the numeric code that callers pass to setShow with the title and body of
     * its notes.
     */
    public enum TipsType {
        剧本(1, "创建剧本须知",
                "1. 剧本名称、简介和封面请勿包含违规内容；\n2. 剧本提交后需要审核，审核通过后才会公开；\n3. 原创剧本只有作者本人可以添加角色和剧情。"),
        剧情(2, "添加剧情须知",
                "1. 选择剧情中的两个角色，填写标题和内容；\n2. 剧情提交后需要审核，审核通过后其他人才能选用。"),
        角色(3, "添加角色须知",
                "1. 填写角色名、性别和简介，并上传角色头像；\n2. 角色提交后需要审核，审核通过后其他人才能选用。");

        public final int type;
        private final String title;
        private final String tips;

        TipsType(int type, String title, String tips) {
            this.type = type;
            this.title = title;
            this.tips = tips;
        }

        /**
         * Looks up by numeric code, unlike the built-in valueOf(String), which matches by name;
         * returns null when no constant matches.
         */
        static TipsType valueOf(int type) {
            for (TipsType tipsType : values()) {
                if (tipsType.type == type) {
                    return tipsType;
                }
            }
            return null;
        }
    }
}
