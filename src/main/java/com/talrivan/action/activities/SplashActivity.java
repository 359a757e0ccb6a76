/*
 * Shows a splash screen, then a background thread started in onStart decides where to go after
 * about two seconds. If already logged in, local groups and conversations are loaded before the
 * main screen opens. Otherwise a device identifier is sent to the open-login API, whose handler
 * either opens the actor-info screen or stores IM credentials and logs into the chat client.
 */
package com.talrivan.action.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	/**
	 * Set only when the chat login fails; until then onBackPressed ignores the back key.
	 */
	private boolean isError = false;
	private static final int sleepTime = 2000;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// When this activity is not the task root, this copy closes instead of showing another
		// splash.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		new Thread(new Runnable() {
			public void run() {
				if (ActionHelper.getInstance().isLoggedIn()) {
					long start = System.currentTimeMillis();			
					// ** 免登陆情况 加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();  
					// If loading took 500 ms, the thread sleeps the remaining 1500 ms, so the
					// splash lasts about 2000 ms; at 2000 ms or more there is no sleep.
					long costTime = System.currentTimeMillis() - start;
					//等待sleeptime时长
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}					
					}
					//进入主页面
					startActivity(new Intent(SplashActivity.this, MainActivity.class));					
					finish();
				}else {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					login(getPhoneId());
				}
				
			}
		}).start();
		
	}
	
	/**
	 * Tries the telephony device ID, then the Wi-Fi MAC address, then the build serial joined with
	 * the Android ID; any exception in that order restarts from the MAC step.
	 */
	private String getPhoneId() {
		String phoneId = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			phoneId = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(phoneId)) {
				//无IMEI
				MobclickAgent.onEvent(SplashActivity.this, "cannot_access_imei");
				WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo winfo = wifi.getConnectionInfo();
				phoneId = winfo.getMacAddress();
			}
			// The fixed address compared here counts as no address, the same as an empty value.
			if (TextUtils.isEmpty(phoneId) || "02:00:00:00:00:00".equals(phoneId)) {
				//没拿到 macaddress，取手机序列号和 android id
				phoneId = Build.SERIAL + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			}

		} catch (Exception e) {
			//无IMEI
			MobclickAgent.onEvent(SplashActivity.this, "cannot_access_imei");
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifi.getConnectionInfo();
			phoneId = winfo.getMacAddress();
			if (TextUtils.isEmpty(phoneId) || "02:00:00:00:00:00".equals(phoneId)) {
				phoneId = Build.SERIAL + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		
		return phoneId;
	}
	
	//登录请求 如果登录过 就直接登录环信
	private void login(String deviceCode) {
		ActionApi.openLogin(deviceCode, new AsynHttpHandler() {
			@Override
			public void onSuccess() {
				startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
		        finish();
			}
			@Override        
			public void onCallBackOb(JSONObject result) {
				// loginHX reads these saved credentials back, so saving must happen before the
				// call.
				ActionCache.getInstance().saveIMUandP(result);
				loginHX();
			}
			@Override
			public void onFailure(int errorCode) {
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("code", errorCode + "");
				// The failure code is sent as a string under the key "code" with the analytics
				// event.
				MobclickAgent.onEvent(SplashActivity.this, "app_start_error_code", map);
				startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
		        finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if (isError) {
			finish();
		}
	}
 
	public void loginHX() {
		// On success the main screen opens; on error the progress and toast work is posted to the
		// UI thread.
		ActionHelper.getInstance().login(ActionCache.getInstance().getIMUserName(), ActionCache.getInstance().getIMPassWord(), new EMCallBack() {
			@Override
			public void onSuccess() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, String message) {
				// Set before the toast is posted, so from then on the back key closes the splash.
				isError = true;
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
