/*
 * Collects a nickname for a new actor after the gender has been chosen, then registers the device
 * and signs into the chat service. The gender arrives in the launching intent and decides the
 * greeting, picture, name pools and avatar URL. A random nickname is filled in on entry and again
 * on each tap of the random button. Tapping begin with a non-empty name calls ActionApi.openLogin
 * with a device identifier. The returned object is cached as IM credentials, then loginHX signs in
 * and opens MainActivity.
 */
package com.talrivan.action.activities;

import android.content.Context;
import android.content.Intent;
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
import com.igexin.sdk.PushManager;
import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionInitManger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class FillActorInfoStep2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Avatar URLs sent with the login request; the male one goes only when gender equals MALE, and
     * this one goes for any other value.
     */
    private static final String avatar_fem = "http://cdn.example/avatar_female";
    private static final String avatar_m = "http://cdn.example/avatar_male";
    
    /**
     * Read once from the intent, defaulting to MALE; every value other than MALE is handled as
     * female throughout.
     */
    private int gender;
    private TextView genderText;
    private ImageView genderImage;
    private EditText nickname;
    private Button begin_act;
    private TextView random_name;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the nickname field is editable and
        // prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_fill_actor_info_2);
        initTitlebar(R.string.fill_actor_info);
        
        gender = getIntent().getIntExtra("gender", FillActorInfoActivity.MALE);
        
        genderText = (TextView) findViewById(R.id.actor_gender_text);
        genderImage = (ImageView) findViewById(R.id.actor_gender_image);
        nickname = (EditText) findViewById(R.id.actor_nickname);
        begin_act = (Button) findViewById(R.id.begin_act);
        
        if(gender == FillActorInfoActivity.MALE) {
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
        
        //先随机一个名字
        randomName();
    }
    
    @Override
    public void onClick(View view) {
        // The random button only regenerates the name; begin validates before any network call.
        switch(view.getId()) {
        case R.id.random_name:
            randomName();
            break;
        case R.id.begin_act: {
            // Only an empty string is rejected, so a name of spaces still goes through.
            if (!TextUtils.isEmpty(nickname.getText().toString())) {
                MobclickAgent.onEvent(this, "register_done");
                openLogin();
            } else {
                makeToast(R.string.input_actor_name);
                return;
            }
        }
        break;
        default:
            break;
        }
        
    }
    
    /**
     * Builds the name from an adjective, the separator string resource and a name with its first
     * character dropped, e.g. adjective "Bold" and name "xHero" give "Bold" + separator + "Hero".
     */
    private void randomName() {
        
        String firstName;
        String lastName;
        if (gender == FillActorInfoActivity.MALE) {
            List<String> name_male = ActionInitManger.getInstance().nameRandomManager.getName_male();
            List<String> adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_male();
            
            // nextInt throws on size zero, so each pool from nameRandomManager must be non-empty.
            int nameRamdom = new Random().nextInt(name_male.size());
            int adjRamdon = new Random().nextInt(adj_male.size());
            
            lastName = name_male.get(nameRamdom);
            firstName = adj_male.get(adjRamdon);          
            
        } else {
            List<String> name_fem = ActionInitManger.getInstance().nameRandomManager.getName_fem();
            List<String> adj_fem = ActionInitManger.getInstance().nameRandomManager.getAdj_fem();
            
            int nameRandom = new Random().nextInt(name_fem.size());
            int adjRandom = new Random().nextInt(adj_fem.size());
            
            lastName = name_fem.get(nameRandom);
            firstName = adj_fem.get(adjRandom);
        }
        // substring(1, length) throws on an empty name entry, so every entry needs at least one
        // character.
        String name = firstName + getString(R.string.s) + lastName.substring(1, lastName.length());
        nickname.setText(name);
        // Puts the cursor after the generated text so typing appends to it.
        nickname.setSelection(name.length());
    }
    
    private void openLogin() {
        //获取设备ID作为唯一标识
        String uuid = null;
        try {
            uuid = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            uuid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        }
        if (uuid == null || TextUtils.isEmpty(uuid)) {
            uuid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        }
        // The fixed address "02:00:00:00:00:00" is treated like a missing one, so the serial-based
        // fallback is used.
        if (uuid == null || uuid.isEmpty() || "02:00:00:00:00:00".equals(uuid)) {
            // String concatenation turns a null ANDROID_ID into the text "null" rather than
            // failing.
            uuid = Build.SERIAL + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The push client ID is sent along so the server can tie this login to the device's push
        // channel.
        String cid = PushManager.getInstance().getClientid(this);
        showProgress(false);
        ActionApi.openLogin(uuid, (gender == FillActorInfoActivity.MALE ? avatar_m : avatar_fem), nickname.getText().toString(), gender, "20151118", cid, new AsynHttpHandler() {
            @Override
            public void onCallBackOb(JSONObject ob) {
                // Stores the IM user name and password from the response; loginHX reads them back
                // from ActionCache, so this must run first.
                ActionCache.getInstance().saveIMUandP(ob);
                loginHX();
            }
            @Override
            public void onSuccess() {
                // Also opens MainActivity and closes this screen, independently of the IM sign-in
                // path.
                startActivity(new Intent(FillActorInfoStep2Activity.this, MainActivity.class));
                finish();
            }
            @Override
            public void onStart() {
                
            }
            @Override
            public void onFinish() {
                
            }
            @Override
            public void onFailure(int result) {
                // On a failed request the progress indicator is hidden and the screen stays open
                // so the user can try again.
                hideProgress();
            }
        });
    }
    
    /**
     * 登录环信
     */
    public void loginHX() {
        // Public, but relies on credentials already cached by openLogin's response.
        ActionHelper.getInstance().login(ActionCache.getInstance().getIMUserName(), ActionCache.getInstance().getIMPassWord(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // A successful IM sign-in replaces this screen with MainActivity, so back does not
                // return to nickname entry.
                hideProgress();
                startActivity(new Intent(FillActorInfoStep2Activity.this, MainActivity.class));
                finish();
            }
            @Override
            public void onProgress(int progress, String status) {}
            @Override
            public void onError(int code, String message) {
                // The error path posts its UI work with runOnUiThread, which runs it right away
                // when already on the main thread and queues it otherwise.
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgress();
                        makeToast(R.string.login_hx_failed);
                    }
                });
            }
        });
    }
}
