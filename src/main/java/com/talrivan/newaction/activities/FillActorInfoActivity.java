/*
 * Lets the user pick a gender by tapping one of two icons, then opens FillActorInfoStep2Activity
 * with that choice. onCreate wires both icons to onClick and logs an analytics event. onClick maps
 * the tapped view to MALE or FEMALE, and next starts the next screen.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class FillActorInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView male;
    private ImageView female;

    /**
     * These values are sent in the int extra "gender": 0 for male and 1 for female.
     */
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_actor_info);

        initTitlebar(R.string.fill_actor_info,false);

        male = ((ImageView) findViewById(R.id.icon_actor_male));
        female = ((ImageView) findViewById(R.id.icon_actor_female));
        male.setOnClickListener(this);
        female.setOnClickListener(this);

        MobclickAgent.onEvent(this, "enter_sex");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.icon_actor_female) {
            next(FEMALE);
        } else if (viewId == R.id.icon_actor_male) {
            next(MALE);
        }
    }

    /**
     * The current screen is not finished, so going back returns here to change the choice.
     */
    private void next(int sex) {
        Intent intent = new Intent(this, FillActorInfoStep2Activity.class);
        intent.putExtra("gender",sex);
        startActivity(intent);
    }
}
