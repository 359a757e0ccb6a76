/*
 * Lets the user pick a gender by tapping one of two icons, then opens the second step screen with
 * that choice. onCreate wires both icons to onClick, which maps the tapped icon to MALE or FEMALE
 * and hands it to next, which sends it to FillActorInfoStep2Activity as the "gender" extra.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class FillActorInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These values, 0 or 1, are what the next screen reads under "gender".
     */
    public final static int MALE   = 0;
    public final static int FEMALE = 1;
    
    private ImageView male;
    private ImageView female;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_actor_info);
        initTitlebar(R.string.fill_actor_info, false);
        
        male = (ImageView)findViewById(R.id.icon_actor_male);
        female = (ImageView)findViewById(R.id.icon_actor_female);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        // Logged on every onCreate, so again whenever the activity is recreated.
        MobclickAgent.onEvent(this, "enter_sex");
    }
    
    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through without starting anything.
        switch(v.getId()) {
            case R.id.icon_actor_male:
                next(MALE);
                break;
            case R.id.icon_actor_female:
                next(FEMALE);
                break;
        }
    }
    
    private void next(final int gender) {
        Intent intent = new Intent(FillActorInfoActivity.this, FillActorInfoStep2Activity.class);;
        intent.putExtra("gender", gender);
        startActivity(intent);
    }
}
