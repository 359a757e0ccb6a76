/*
 * Builds one page per entry in the list, each page an image drawable id, for a guide pager, and
 * shows the enter button only on the last page. Tapping that button starts a login request keyed
 * by the phone's device id. A successful reply is cached and the main screen opens. A 404 failure
 * opens the profile-fill screen instead. Both paths clear the first-open flag and finish the
 * hosting screen. The adapter's context must be a BaseActivity, because the login callback casts
 * it to show progress and to finish it.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;

import java.util.List;

import org.json.JSONObject;

/*
 *导航页适配器
 */

public class GuidePageAdapter extends BasicPagerAdapter {

    public GuidePageAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.guide_item_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.guide_item_image);
        Button button = (Button) view.findViewById(R.id.guide_item_btn);
        // Only the final page gets the button; with three images, positions 0 and 1 hide it and
        // position 2 shows it.
        if (position == list.size() - 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Each list entry must be an Integer drawable id, or this cast throws.
        image.setImageResource((Integer) list.get(position));
        // The inflated view is both added to the container and returned as the key that identifies
        // this page.
        container.addView(view);
        return view;
    }

    /**
     * 登陆
     */
    private void login() {

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        // The device id is the only identity sent with the login request.
        final String device_id = tm.getDeviceId();
        // The casts here and in the callbacks need mContext to be a BaseActivity.
        final BaseActivity activity = (BaseActivity) mContext;
        ActionApi.openLogin(device_id,
                new ActionRequestCallback() {
                    @Override
                    public void onStart() {
                        activity.showProgress();
                    }

                    @Override
                    public void onCallBackOb(JSONObject obj) {
                        activity.hideProgress();
                        // The reply is stored and the first-open flag cleared before navigating,
                        // so the next launch can skip the guide.
                        ActionCache.getInstance().saveIMUandP(obj);
                        ActionCache.getInstance().setFirstOpenApp(false);
                        Intent i = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(i);
                        // Finishing the guide screen keeps the back button from returning to it.
                        activity.finish();
                    }

                    @Override
                    public void onFinish() {
                        activity.hideProgress();
                    }

                    @Override
                    public void onFailure(int errorType) {
                        // Only a 404 is handled; any other error code leaves the user on the guide
                        // page.
                        if (errorType == 404) {
                            //返回404时跳到完善信息页面，并将isFirstOpenApp改为false
                            Intent i = new Intent(mContext, FillActorInfoActivity.class);
                            mContext.startActivity(i);
                            activity.finish();
                            ActionCache.getInstance().setFirstOpenApp(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                }

        );
    }
}
