/*
 * Lets the user pick a preferred role gender and player gender from two rows of three choices,
 * shows how many dramas they liked and links into the drama library. The pick is held only in each
 * TextView's alpha: 1 for the chosen view, 0.2 for the rest. Initial picks come from the cached
 * UserFavorVo, and clicks move the full alpha within a row. onDestroy sends both view lists to
 * ActionApi.setmemberfavor.
 */
package com.talrivan.newaction.userzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userzone.vo.UserFavorVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferencesSettingActivity extends BaseActivity {

    private TextView tv_role_m, tv_role_fm, tv_role_random, tv_player_m, tv_player_fm, tv_player_random, tv_like_drama_count;
    /**
     * Each list holds the male, female and random choice in that order, so a position in it
     * matches the index read from UserFavorVo.
     */
    private List<TextView> roleGenderList, playerGenderList;
    private ViewGroup my_like_dramas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preferences_setting);
        initTitlebar(R.string.preference_setting);
        findViews();

        roleGenderList = new ArrayList<>();
        UserFavorVo favorVo = ActionCache.getInstance().getUserFavor();
        roleGenderList.add(tv_role_m);
        roleGenderList.add(tv_role_fm);
        roleGenderList.add(tv_role_random);

        playerGenderList = new ArrayList<>();
        playerGenderList.add(tv_player_m);
        playerGenderList.add(tv_player_fm);
        playerGenderList.add(tv_player_random);

        // player_gender and role_gender are used directly as list positions, so they must lie from
        // 0 to 2. For example, role_gender 1 lights the female role choice and dims the other two.
        // Without a cached favor, every choice keeps its layout alpha.
        if (favorVo != null) {
            resetPlayerGenderList();
            playerGenderList.get(favorVo.player_gender).setAlpha(1f);

            resetRoleGenderList();
            roleGenderList.get(favorVo.role_gender).setAlpha(1f);
        }

        // Resetting the whole row before raising the tapped view keeps exactly one choice per row
        // at full alpha.
        for (final TextView textView : roleGenderList) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetRoleGenderList();
                    textView.setAlpha(1f);
                }
            });
        }

        for (final TextView textView : playerGenderList) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPlayerGenderList();
                    textView.setAlpha(1f);
                }
            });
        }

        getLikedDramaCount();

        // Opens the drama library in its library-only mode, without a category.
        findViewById(R.id.btn_bt_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPreferencesSettingActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                startActivity(intent);
            }
        });
    }

    /**
     * An alpha of 0.2 marks a choice as not picked; resetRoleGenderList does the same for the role
     * row.
     */
    private void resetPlayerGenderList() {
        for (TextView textView : playerGenderList) {
            textView.setAlpha(0.2f);
        }
    }

    private void resetRoleGenderList() {
        for (TextView textView : roleGenderList) {
            textView.setAlpha(0.2f);
        }
    }

    private void findViews() {
        tv_role_m = (TextView) findViewById(R.id.tv_role_m);
        tv_role_fm = (TextView) findViewById(R.id.tv_role_fm);
        tv_role_random = (TextView) findViewById(R.id.tv_role_random);

        tv_player_m = (TextView) findViewById(R.id.tv_player_m);
        tv_player_fm = (TextView) findViewById(R.id.tv_player_fm);
        tv_player_random = (TextView) findViewById(R.id.tv_player_random);

        tv_like_drama_count = (TextView) findViewById(R.id.tv_like_drama_count);
        my_like_dramas = (ViewGroup) findViewById(R.id.my_like_dramas);
        my_like_dramas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPreferencesSettingActivity.this, DramaLibraryActivity.class);
                intent.putExtra("only_library", true);
                // Opens the same library-only view as the begin button, but on a category given by
                // name and by id 99.
                intent.putExtra("category_name", "喜欢");
                intent.putExtra("category_id", 99);
                startActivity(intent);
            }
        });
    }

    private void getLikedDramaCount() {
        ActionApi.userfocusedactioncount(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onCallBackOb(JSONObject ob) {
                // A reply without count leaves the label at its layout text. A count of 42 shows
                // 42, and 150 shows 99+.
                if (ob.has("count")) {
                    try {
                        int count = ob.getInt("count");
                        tv_like_drama_count.setText(count > 99 ? "99+" : "" + count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both view lists, whose alpha marks the picks, go to setmemberfavor when the screen is
        // destroyed, with a null callback.
        ActionApi.setmemberfavor(roleGenderList, playerGenderList, null);
    }
}
