/*
 * Second registration step: it shows a greeting and image based on the gender passed in, pre-fills
 * a random nickname, and registers the user when the start button is tapped. Registration derives
 * a device key from the telephony device ID, the Wi-Fi MAC, or the serial number plus the Android
 * ID, in that order of preference. The key is then sent with avatar, nickname and gender through
 * ActionApi.openLogin. Instant-messaging credentials returned by that call are cached and then
 * used by loginHX, whose success opens MainActivity and closes this screen.
 */
package com.talrivan.newaction.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class FillActorInfoStep2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar URLs sent at registration: gender 0 uses the first, any other value the second.
     */
    private static final String avatar_m = "http://avatars.example/avatar_male";
    private static final String avatar_fem = "http://avatars.example/avatar_female";
    private Button begin_act;
    /**
     * A value of 0 selects the male text, image, name lists and avatar; any other value selects
     * the female ones.
     */
    private int gender;
    private TextView genderText;
    private ImageView genderImage;
    private EditText nickname;
    private TextView random_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_fill_actor_info_2);
        initTitlebar(R.string.fill_actor_info);

        // A missing extra defaults to 0, so the male branch is taken.
        gender = getIntent().getIntExtra("gender", 0);
        genderText = (TextView) findViewById(R.id.actor_gender_text);
        genderImage = (ImageView) findViewById(R.id.actor_gender_image);
        nickname = (EditText) findViewById(R.id.actor_nickname);
        begin_act = (Button) findViewById(R.id.begin_act);
        if (gender == 0) {
            genderText.setText(getString(R.string.hello_actor, getString(R.string.winner_man)));
            genderImage.setImageResource(R.drawable.image_actor_male);
        } else {
            genderText.setText(getString(R.string.hello_actor, getString(R.string.winner_feman)));
            genderImage.setImageResource(R.drawable.image_actor_female);
        }
        begin_act.setOnClickListener(this);

        random_name = (TextView) findViewById(R.id.random_name);
        random_name.setOnClickListener(this);
        MobclickAgent.onEvent(this, "enter_nickname");

        // Fills the nickname field right away, so the user can start without typing.
        randomName();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.begin_act) {
            // Only an empty field is rejected; a nickname of spaces passes.
            if (TextUtils.isEmpty(nickname.getText().toString())) {
                makeToast(R.string.input_actor_name);
                return;
            }
            MobclickAgent.onEvent(this, "register_done");
            openLogin();
        } else if (id == R.id.random_name) {
            randomName();
        }
    }

    /**
     * Picks one name and one adjective from the gender's lists in ActionInitManger and writes the
     * result into the nickname field.
     */
    private void randomName() {
        String adj_;
        String name_;
        if (gender == 0) {//男生
            List<String> name_male = ActionInitManger.getInstance().nameRandomManager.getName_male();
            List<String> adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_male();

            // nextInt(size) returns an index from 0 to size-1.
            int i1 = new Random().nextInt(name_male.size());
            int i2 = new Random().nextInt(adj_male.size());
            name_ = name_male.get(i1);
            adj_ = adj_male.get(i2);
        } else {
            List<String> name_male = ActionInitManger.getInstance().nameRandomManager.getName_fem();
            List<String> adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_fem();

            int i1 = new Random().nextInt(name_male.size());
            int i2 = new Random().nextInt(adj_male.size());
            name_ = name_male.get(i1);
            adj_ = adj_male.get(i2);
        }

        // Drops the first character of the chosen name: the adjective "A", separator "-" and name
        // "Xbc" give "A-bc".
        String nn = adj_ + getString(R.string.s) + name_.substring(1);
        nickname.setText(nn);
        // Puts the caret after the generated text so typing appends to it.
        nickname.setSelection(nn.length());
    }

    /**
     * Builds the device key, shows progress and starts registration, which finishes in the
     * callbacks below.
     */
    private void openLogin() {
        String deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();

        } catch (Exception e) {
            // Exceptions from the telephony lookup are reported to analytics, and the Wi-Fi MAC is
            // used instead.
            MobclickAgent.reportError(this, e);
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo info = wifi.getConnectionInfo();

            deviceId = info.getMacAddress();
        }

        // A null or empty device ID also falls back to the Wi-Fi MAC.
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo info = wifi.getConnectionInfo();

            deviceId = info.getMacAddress();
        }
        String device_key = "";
        // 02:00:00:00:00:00 is the placeholder MAC that newer Android versions return, so it is
        // treated as no ID.
        if (deviceId != null && !deviceId.isEmpty() && !"02:00:00:00:00:00".equals(deviceId)) {
            device_key = deviceId;
        } else {
            // Fallback key made of the hardware serial followed by the Android ID.
            device_key = Build.SERIAL + Settings.System.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        showProgress(false);
        // The progress shown above stays up until a callback hides it or the activity finishes.
        ActionApi.openLogin(device_key, gender == 0 ? avatar_m : avatar_fem, nickname.getText().toString(),
                gender, "20151118", "no_getui_gid", new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(FillActorInfoStep2Activity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int code) {
                        // A failed registration only hides progress, and the user can tap start
                        // again.
                        hideProgress();
                    }

                    @Override
                    public void onCallBackOb(JSONObject object) {
                        // The credentials must be cached before loginHX, because loginHX reads the
                        // user name and password back from ActionCache.
                        ActionCache.getInstance().saveIMUandP(object);
                        loginHX();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Logs in with the cached IM credentials, then opens MainActivity on success or shows a toast
     * on error.
     */
    public void loginHX() {
        //登陆环信
        ActionHelper.getInstance().login(ActionCache.getInstance().getIMUserName(), ActionCache.getInstance().getIMPassWord(), new EMCallBack() {
            @Override
            public void onSuccess() {
                hideProgress();
                startActivity(new Intent(FillActorInfoStep2Activity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int i, String s) {
                // The error callback posts its UI work to the main thread before hiding progress
                // and showing the toast.
                FillActorInfoStep2Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        makeToast(R.string.login_hx_failed);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
