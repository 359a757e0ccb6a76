/*
 * Screen for either sending a new AC-Mate invitation or, when launched with a positive "id" extra,
 * editing an existing mate's declaration text and dress. onCreate picks the mode from that extra
 * and wires the title bar action to finalInvite or updateMateInfo. In edit mode it prefills the
 * fields through getMateInfo. The chosen dress is kept in mDressId, which is set from the server
 * response or from the mall or available-dress pickers, and is sent with the invite or the update.
 * A separate search button looks up a user by numeric ID and opens their profile.
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.model.MateInfoVO;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.mall.ActionMallActivity;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionMateInviteActivity extends BaseActivity {

    private Button search ;
    private EditText et_action_mate_content;
    private EditText input_id ;
    private Button btn_choose_dress;
    private ImageView img_dress;
    // 所选装扮的ID
    private int mDressId = 0;
    /**
     * Id of the mate being edited, read from the "id" extra; it is 0 when the extra is absent,
     * which selects invite mode.
     */
    private int mateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_mate_invite);
        mateId = getIntent().getIntExtra("id", 0);
        // Edit mode hides the id_info section because the partner is already fixed; invite mode
        // shows it so an ID can be typed.
        if(mateId > 0){
            initTitlebar(R.string.change_mate_info);
            initRightTitle("确认修改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMateInfo();
                }
            });
            findViewById(R.id.id_info).setVisibility(View.GONE);
        }else{
            initTitlebar(R.string.acmate_invite);
            initRightTitle("发起邀请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalInvite();
                }
            });
            findViewById(R.id.id_info).setVisibility(View.VISIBLE);
        }
        input_id = findViewById(R.id.input_id);
        et_action_mate_content = findViewById(R.id.et_action_mate_content);
        btn_choose_dress = findViewById(R.id.btn_choose_dress);
        img_dress = findViewById(R.id.img_dress);
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(v->{
            String userNo = input_id.getText().toString();
            if(StringUtils.isEmpty(userNo)){
                ToastUtils.makeToast("请填写要邀请的AC-Mate的ID");
                return;
            }
            int id;
            // Parsing rejects non-numeric or out-of-range input, e.g. "12a" or "9999999999", which
            // gets the same prompt as an empty field.
            try {
                id = Integer.parseInt(userNo);
            } catch (NumberFormatException e) {
                ToastUtils.makeToast("请填写要邀请的AC-Mate的ID");
                return;
            }
            getMasterCard(id);
        });

        btn_choose_dress.setOnClickListener(v->{
            chooseDress();
        });
        // Prefill runs only after the views are bound, since the response handler writes into
        // img_dress and et_action_mate_content.
        if(mateId > 0){
            getMateInfo();
        }
    }

    private void getMateInfo(){
        ActionApi.getMateInfo(mateId, new ModelCallback<MateInfoVO>(this, new TypeToken<MateInfoVO>() {
        }.getType()) {
            @Override
            public void onResponse(MateInfoVO response) {
                // A null or zero dressId means no dress is attached, so the image keeps its layout
                // state and mDressId stays 0.
                if(response.dressId != null && response.dressId != 0){
                    mDressId = response.dressId;
                    img_dress.setVisibility(View.VISIBLE);
                    Glide.with(ActionMateInviteActivity.this).load(response.dressImage).into(img_dress);
                }
                et_action_mate_content.setText(response.content);
            }
            });
    }

    /**
     * Requires non-empty declaration text, sends it with the current mDressId, and closes the
     * screen only after the server reports success.
     */
    private void updateMateInfo(){
        final String content = et_action_mate_content.getText().toString();
        if(StringUtils.isEmpty(content)){
            ToastUtils.makeToast("请填写Mate宣言");
            return;
        }
        ActionApi.updateMateInfo(mateId, content, mDressId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("修改成功");
                finish();
            }

            @Override
            public void onFailure(int failCode) {
            }
        });
    }

    /**
     * Offers two sources for a dress; each option starts a screen for a result, and
     * onActivityResult tells the replies apart by request code.
     */
    private void chooseDress(){
        ActionChooseDialog dialog = new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.choose_dress)
                .addItem(R.string.from_available, v-> {
                    chooseFromAvailable();
                })
                .addItem(R.string.from_mall, v -> {
                    chooseFromMall();
                },true);
    }

    private void chooseFromMall(){
        Intent intent = new Intent(this, ActionMallActivity.class);
        // The type extra limits the mall to one category, and check asks it to return a selection;
        // the picked item comes back under request 1009.
        intent.putExtra("type", ActionMallFragment.MallType.结缘信物.type);
        intent.putExtra("check",true);
        startActivityForResult(intent, 1009);
    }

    private void chooseFromAvailable(){
        Intent intent = new Intent(this, AvailableMateDressActivity.class);
        startActivityForResult(intent, 1010);
    }

    /**
     * Validates both fields before calling the API. The ID is parsed only to check that it is
     * numeric, and the original string is what gets sent. mDressId may be 0 when no dress was
     * chosen, and the screen stays open after success.
     */
    private void finalInvite(){
        String acMateId = input_id.getText().toString();
        final String content = et_action_mate_content.getText().toString();
        if(StringUtils.isEmpty(acMateId)){
            ToastUtils.makeToast("请填写要邀请的AC-Mate的ID");
            return;
        }
        try {
            Integer.parseInt(acMateId);
        } catch (NumberFormatException e) {
            ToastUtils.makeToast("请填写要邀请的AC-Mate的ID");
            return;
        }
        if(StringUtils.isEmpty(content)){
            ToastUtils.makeToast("请填写Mate宣言");
            return;
        }

        ActionApi.inviteAcMate(acMateId, content, mDressId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("邀请成功，请等待对方回应");
            }

            @Override
            public void onFailure(int failCode) {
            }
        });
    }
    /**
     * Resolves the typed ID to a user record and opens that user's profile with the returned "id"
     * field; if the field is missing, the JSONException is printed and userId stays 0.
     */
    private void getMasterCard(int id){
        ActionApi.getMasterCard(id, new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject jsonObject){
                int userId = 0;
                try {
                    userId = jsonObject.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ActionMateInviteActivity.this , UserInfoActivity.class);
                intent.putExtra("userid",userId);
                startActivity(intent);
            }

        @Override
        public void onFailure(int failCode) {

        }

        @Override
        public void onSuccess() {

        }
    });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previously chosen dress and image untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both request codes read the same dressId and dressImage extras; the dress id falls back
        // to 0 if its extra is absent.
        if (requestCode == 1009) {
            // 商城选择
            mDressId = data.getIntExtra("dressId", 0);
            String dressImage = data.getStringExtra("dressImage");
            Glide.with(this).load(dressImage).into(img_dress);
            img_dress.setVisibility(View.VISIBLE);
        }else if( requestCode == 1010){
            //我的Mate装扮
            mDressId = data.getIntExtra("dressId", 0);
            String dressImage = data.getStringExtra("dressImage");
            Glide.with(this).load(dressImage).into(img_dress);
            img_dress.setVisibility(View.VISIBLE);
        }
    }
}
