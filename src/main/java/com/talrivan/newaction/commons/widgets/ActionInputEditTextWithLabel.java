/*
 * Compound input row that shows a label with either a text field or a pair of gender icons, chosen
 * by XML attributes. Constructors inflate the layout and bind child views first, and only then
 * apply attributes, because initAttrs writes into those bound views. Clicking an icon notifies the
 * registered listener, records the choice in genderChcked and swaps both icons' backgrounds.
 * Callers read the results back through getText or getGender.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseEnums;

import java.util.Random;

/**
 * 带标签的输入框，可改为显示性别选择图标
 */
public class ActionInputEditTextWithLabel extends LinearLayout {
    private TextView label;
    public EditText edit_text;
    private LinearLayout layout_icons;
    private ViewGroup icon_boy;
    private ViewGroup icon_girl;
    public TextView right_text;
    private OnGenderCheckedListener listener;
    /**
     * Starts at the 未选择 value, so getGender reports that until an icon is clicked or
     * setCheckedGender runs.
     */
    private int genderChcked = BaseEnums.Gender.未选择.gender;


    /**
     * Code-only constructor: no attributes exist, so initAttrs is skipped and the defaults from
     * the inflated layout stay.
     */
    public ActionInputEditTextWithLabel(Context context) {
        super(context);
        initViews();
    }

    public ActionInputEditTextWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(context, attrs);
    }

    public ActionInputEditTextWithLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initAttrs(context, attrs);
    }

    /**
     * Inflating with attach set to true makes this LinearLayout the parent, so every later
     * findViewById searches the inflated children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_input_with_label, this,
                true);

        edit_text = findViewById(R.id.edittext);
        right_text = findViewById(R.id.right_text);

        icon_boy = findViewById(R.id.icon_boy);
        icon_girl = findViewById(R.id.icon_girl);
        // Both icons are wired up even when they stay hidden, so onCheckedBoy and onCheckedGirl
        // still work if the icons are later shown or called directly.
        icon_boy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckedBoy();
            }
        });
        icon_girl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckedGirl();
            }
        });

        layout_icons = findViewById(R.id.layout_icons);
        label = findViewById(R.id.label);
    }


    /**
     * The listener fires before genderChcked is updated, so a listener that calls getGender inside
     * its callback still sees the previous choice.
     */
    public void onCheckedGirl() {
        if (listener != null) {
            listener.onGenderChecked(BaseEnums.Gender.女.gender);
        }

        genderChcked = BaseEnums.Gender.女.gender;
        // The girl selection uses the theme-styled checked background and resets the boy icon, so
        // exactly one icon looks selected.
        icon_boy.setBackgroundResource(R.drawable.bg_circle_normal);
        icon_girl.setBackgroundResource(R.drawable.bg_circle_theme_checked);

    }

    public void onCheckedBoy() {
        if (listener != null) {
            listener.onGenderChecked(BaseEnums.Gender.男.gender);
        }
        genderChcked = BaseEnums.Gender.男.gender;

        icon_boy.setBackgroundResource(R.drawable.bg_circle_checked);
        icon_girl.setBackgroundResource(R.drawable.bg_circle_theme_normal);
    }

    /**
     * Each attribute is applied only when present. Missing string attributes leave the layout's
     * own text, hint and visibility untouched.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable
                .ActionInputEditTextWithLabel);

        if (ta.getString(R.styleable.ActionInputEditTextWithLabel_label_text) != null) {
            label.setText(ta.getString(R.styleable.ActionInputEditTextWithLabel_label_text));
        }
        if (ta.getString(R.styleable.ActionInputEditTextWithLabel_label_hint_text) != null) {
            edit_text.setHint(ta.getString(R.styleable.ActionInputEditTextWithLabel_label_hint_text));
        }
        if (ta.getString(R.styleable.ActionInputEditTextWithLabel_label_edit_text) != null) {
            edit_text.setText(ta.getString(R.styleable.ActionInputEditTextWithLabel_label_edit_text));
        }

        // Zero, the default, means no limit. Any positive value, for example 11, installs a
        // LengthFilter that caps input at 11 characters. setFilters replaces any filters already
        // on the field.
        if (ta.getInteger(R.styleable.ActionInputEditTextWithLabel_max_length, 0) != 0) {
            InputFilter lengthfilter = new InputFilter.LengthFilter(ta.getInteger(R.styleable
                    .ActionInputEditTextWithLabel_max_length, 0));
            edit_text.setFilters(new InputFilter[]{lengthfilter});
        }

        // Icon mode hides the text field entirely, so getText then returns whatever text the
        // hidden field holds.
        if (ta.getBoolean(R.styleable.ActionInputEditTextWithLabel_show_icons, false)) {
            layout_icons.setVisibility(VISIBLE);
            edit_text.setVisibility(GONE);
        }

        // right_text becomes visible only when this attribute is given.
        if (ta.getString(R.styleable.ActionInputEditTextWithLabel_label_right_text) != null) {
            right_text.setVisibility(VISIBLE);
            right_text.setText(ta.getString(R.styleable.ActionInputEditTextWithLabel_label_right_text));
        }
    }

    /**
     * 获得选中的性别
     */
    public int getGender() {
        return genderChcked;
    }


    public String getText() {
        return edit_text.getText().toString();
    }

    public void setOnGenderCheckedListener(OnGenderCheckedListener listener) {
        this.listener = listener;
    }


    public interface OnGenderCheckedListener {
        void onGenderChecked(int gender);
    }


    /**
     * Picks one of the two genders at random. For example, nextInt returning 0 selects 男 and calls
     * onCheckedBoy, which also fires the listener and updates the backgrounds, so the result
     * matches a user click.
     */
    public void setCheckedGender() {
        int[] arr = new int[]{0, 0};
        arr[0] = BaseEnums.Gender.男.gender;
        arr[1] = BaseEnums.Gender.女.gender;
        int i = new Random().nextInt(2);
        genderChcked = arr[i];
        if (genderChcked == BaseEnums.Gender.男.gender) {
            onCheckedBoy();
        } else {
            onCheckedGirl();
        }
    }

}
