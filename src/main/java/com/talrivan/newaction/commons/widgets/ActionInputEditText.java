/*
 * Builds a composite input row from the widget_action_input layout (an icon, an EditText and an
 * optional right-hand label) and configures it from XML attributes. Each constructor inflates the
 * layout first. The two that take an AttributeSet then call initAttrs, which looks up the child
 * views and applies, in order, the icon, password filtering, hint, initial text, numeric input and
 * right label.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.R;

public class ActionInputEditText extends LinearLayout {

    /**
     * These three are assigned only in initAttrs, so they are set only when the view is built with
     * an AttributeSet.
     */
    public EditText editText;
    public ImageView icon;
    public TextView rightText;

    /**
     * Only inflates the layout: no attributes are read and the child-view fields are not looked
     * up.
     */
    public ActionInputEditText(Context context) {
        super(context);
        initViews();
    }

    public ActionInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(context, attrs);
    }

    public ActionInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initAttrs(context, attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_input, this, true);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionInputEditText);
        icon = findViewById(R.id.icon);
        editText = findViewById(R.id.edittext);
        rightText = findViewById(R.id.right_text);
        // A missing image_resource is detected through the -1 default. The error is logged and the
        // icon keeps whatever the layout gives it.
        if (ta.getResourceId(R.styleable.ActionInputEditText_image_resource, -1) == -1) {
            Log.e("ActionInputEditText", "ActionInputEditText xml缺少参数");
        } else {
            icon.setImageResource(ta.
                    getResourceId(R.styleable.ActionInputEditText_image_resource, -1));
        }
        if (ta.getBoolean(R.styleable.ActionInputEditText_password, false)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // only the characters listed in login_only_can_input may be typed
            DigitsKeyListener digitsKeyListener = new DigitsKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    // The accepted set is rebuilt from the string resource on each call, so every
                    // character of that string is allowed and any other is rejected.
                    return getStringData(R.string.login_only_can_input).toCharArray();
                }

                // Overrides the input type the listener reports with the password variation, so
                // the field follows this value rather than the numeric type of DigitsKeyListener.
                @Override
                public int getInputType() {
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            };
            editText.setKeyListener(digitsKeyListener);
        }
        if (ta.getString(R.styleable.ActionInputEditText_hint_text) != null) {
            editText.setHint(ta.getString(R.styleable.ActionInputEditText_hint_text));
        }
        if (ta.getString(R.styleable.ActionInputEditText_text) != null) {
            editText.setText(ta.getString(R.styleable.ActionInputEditText_text));
        }
        // Checked after the password block, so when both flags are set this input type is the one
        // applied last.
        if (ta.getBoolean(R.styleable.ActionInputEditText_isNumber, false)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The label shows only when right_text is given; otherwise GONE removes it from the layout
        // entirely.
        if (ta.getString(R.styleable.ActionInputEditText_right_text) != null) {
            rightText.setText(ta.getString(R.styleable.ActionInputEditText_right_text));
            rightText.setVisibility(View.VISIBLE);
        }else {
            rightText.setVisibility(View.GONE);
        }

    }

    public String getStringData(int id) {
        Resources res = getResources();
        return res.getString(id) ;
    }


    public String getText() {
        return editText.getText().toString();
    }
}
