/*
 * Runs the mall screen: it shows the user's avatar with two overlay images, and it buys or wears
 * the items chosen in ActionMallView. ActionMallView calls updatePreview with a picked item, which
 * previews it and files it by MallType into either the purchase map or the wear map; the button
 * label then decides what onClick sends to ActionApi. Users whose getNewAdmin() is 1 can also add
 * new items and edit an item's price or icon. Each image flow opens LXImageSelectActivity with its
 * own request code, then onActivityResult uploads the picked file with FilesUploadUtil and calls
 * ActionApi back on the UI thread. mallVoToChange carries the item being edited across the picker
 * and price dialog round trips.
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.widget.dialog.ActionChooseDialog;
import com.talrivan.action.widget.dialog.BuyCountDialog;
import com.talrivan.action.widget.dialog.EditPriceDialog;
import com.talrivan.action.widget.lximage.LXImageModel;
import com.talrivan.action.widget.lximage.LXImageSelectActivity;
import com.talrivan.message.utils.FileUploadCallBack;
import com.talrivan.message.utils.FilesUploadUtil;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallView;
import com.talrivan.newaction.wallet.vo.ActionMallVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActionMallActivity extends BaseActivity implements View.OnClickListener {

    private ActionMallView view;
    /**
     * Mall type from the intent, -1 when absent; it is only forwarded to view.update.
     */
    private int type;
    /**
     * When true, tapping a 结缘信物 item ends this screen with that item as the result instead of
     * previewing it.
     */
    private boolean check;
    private ImageView touxiangkuang,guajian;
    private Button btn_buy;

    /**
     * Items chosen to buy, keyed by MallType code, so a second pick of the same type replaces the
     * first; the buy total sums these values.
     */
    private Map<Integer,ActionMallVO> actionMallVOHashMap = new HashMap<>();
    /**
     * Owned items chosen to wear, keyed by type in the same way, so each type holds at most one.
     */
    private Map<Integer,ActionMallVO> dressMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        type = getIntent().getIntExtra("type",-1);
        check = getIntent().getBooleanExtra("check",false);

        initTitlebar(R.string.action_mall);
        view = new ActionMallView(this);
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        //头像
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        touxiangkuang = (ImageView) findViewById(R.id.touxiangkuang);
        guajian = (ImageView) findViewById(R.id.guajian);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        Glide.with(this).load(mineModel.getAvatar()).apply(new RequestOptions().dontAnimate()).into(avatar);
        // Overlays stay hidden and the button stays disabled until updatePreview receives an item.
        touxiangkuang.setVisibility(View.INVISIBLE);
        guajian.setVisibility(View.INVISIBLE);
        btn_buy.setEnabled(false);
        btn_buy.setOnClickListener(this);

        // Only users whose getNewAdmin() is 1 get the right-title menu for adding new items.
        if(ActionUserInfoDb.getInstance().getMineModel().getNewAdmin()==1){
            initRightTitle("上新", view1 -> new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .setTitle(R.string.add_new)
                .addItem(R.string.guajian, view2 -> addGuajian())
                .addItem(R.string.jieyuanxinwu, view2 -> addJieyuanxinwu())
                .addItem(R.string.touxiangkuang, view2 -> addTouxiangkuang(),true));
        }
        view.update(type,check);
    }

    /**
     * Opens a single-image picker; request code 10051 routes the result to uploadJieyuanxinwu.
     */
    private void addJieyuanxinwu() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        startActivityForResult(intent, 10051);
    }

    /**
     * Same picker; request code 1005 routes the result to uploadTouxiangkuang.
     */
    private void addTouxiangkuang() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        startActivityForResult(intent, 1005);
    }

    /**
     * Same picker; request code 1006 routes the result to uploadGuajian.
     */
    private void addGuajian() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        startActivityForResult(intent, 1006);
    }

    /**
     * Handles a picked item. The parameter type, not the field, decides whether the item goes to
     * the buy map or the wear map.
     */
    public void updatePreview(ActionMallVO actionMallVO, int type) {
        // 其它道具 items never enter either map; only the one named 接龙卡 opens a count dialog, and all
        // others are ignored here.
        if(actionMallVO.getType() == ActionMallFragment.MallType.其它道具.type){
            if(actionMallVO.getName().equals("接龙卡")){
                new BuyCountDialog(this).showCount(actionMallVO);
            }
            return;
        }

        //如果是选择结缘信物，直接返回选择的信物URL
        if(actionMallVO.getType() == ActionMallFragment.MallType.结缘信物.type){
            if(!check) return;
            Intent intent = new Intent();
            intent.putExtra("dressId",actionMallVO.getId());
            intent.putExtra("dressImage",actionMallVO.getIcon());
            // -1 is the value of RESULT_OK, so the caller receives dressId and dressImage as a
            // successful result.
            setResult(-1,intent);
            finish();
            return;
        }


        //如果是挂件，替换挂件图片
        if(actionMallVO.getType() == ActionMallFragment.MallType.挂件.type){
            Glide.with(this).load(actionMallVO.getIcon()).into(guajian);
            guajian.setVisibility(View.VISIBLE);

            //如果是头像框，替换头像框图片
        }else if(actionMallVO.getType() == ActionMallFragment.MallType.头像框.type){
            Glide.with(this).load(actionMallVO.getIcon()).into(touxiangkuang);
            touxiangkuang.setVisibility(View.VISIBLE);
        }

        // Buy example: 挂件 at 30 plus 头像框 at 50 shows a total of 80; picking another 挂件 at 20
        // replaces the first and the total becomes 70. Owned items instead go to dressMap, and the
        // label switches to the wear text.
        if(type != ActionMallFragment.MallType.已经拥有.type){
            actionMallVOHashMap.put(actionMallVO.getType(),actionMallVO);
            int totalDiamonds = 0;
            for(Integer temp : actionMallVOHashMap.keySet()){
                totalDiamonds += actionMallVOHashMap.get(temp).getDiamondAmount();
            }
            btn_buy.setText("购买商品(共计"+totalDiamonds+"钻)");
            btn_buy.setEnabled(true);
        }else {
            dressMap.put(actionMallVO.getType(),actionMallVO);
            btn_buy.setText("穿戴装饰品");
            btn_buy.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btn_buy){
            // onClick chooses the action by the button's label, so this text must match the one
            // set in updatePreview exactly.
            if(btn_buy.getText().equals("穿戴装饰品")){
                dress();
            }else {
                buyMallItems(actionMallVOHashMap);
            }
        }
    }

    /**
     * Sends the ids of all items in dressMap. On success it clears the map and hides the overlays;
     * on failure nothing changes, so the selection stays.
     */
    private void dress() {
        Set<Integer> dressId = new HashSet<>();
        for(Integer temp : dressMap.keySet()){
            dressId.add(dressMap.get(temp).getId());
        }
        ActionApi.dressMallItems(dressId, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("穿戴成功，重启APP即可查看您穿戴的特效");
                btn_buy.setEnabled(false);
                dressMap.clear();
                touxiangkuang.setVisibility(View.INVISIBLE);
                guajian.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * The parameter shadows the field, but the caller passes the field itself, so the clear on
     * success empties the real buy map.
     */
    private void buyMallItems(Map<Integer, ActionMallVO> actionMallVOHashMap) {
        Set<Integer> ids = new HashSet<>();
        for(Integer type : actionMallVOHashMap.keySet()){
            ids.add(actionMallVOHashMap.get(type).getId());
        }
        ActionApi.buyMallItems(ids, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
                btn_buy.setEnabled(false);
                actionMallVOHashMap.clear();
                touxiangkuang.setVisibility(View.INVISIBLE);
                guajian.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, and unknown request codes fall through with no effect.
        if(resultCode != RESULT_OK) return;
        if(requestCode == 1006){
            ArrayList<LXImageModel> imageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if(imageModels == null || imageModels.size() <= 0) return;
            uploadGuajian(imageModels.get(0).getPath());
        }else if(requestCode == 1005){
            ArrayList<LXImageModel> imageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if(imageModels == null || imageModels.size() <= 0) return;
            uploadTouxiangkuang(imageModels.get(0).getPath());
        }else if(requestCode == 1007){
            ArrayList<LXImageModel> imageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            // Code 1007 also needs mallVoToChange, which editIcon(ActionMallVO) sets before it
            // opens the picker.
            if(imageModels == null || imageModels.size() <= 0 || mallVoToChange == null) return;
            editIcon(imageModels.get(0).getPath(),mallVoToChange);
        }else if(requestCode == 10051){
            ArrayList<LXImageModel> imageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if(imageModels == null || imageModels.size() <= 0) return;
            uploadJieyuanxinwu(imageModels.get(0).getPath());
        }
    }

    /**
     * Passes a price of 0 alongside the new icon; editDressInfo uploads the image first because
     * the path is non-empty.
     */
    private void editIcon(String localPath, ActionMallVO actionMallVO) {
        editDressInfo(localPath,0,actionMallVO);
    }

    private ActionMallVO mallVoToChange;

    /**
     * Uses mallVoToChange, which editPrice(ActionMallVO) sets before it shows EditPriceDialog.
     */
    public void editPrice(int price){
        editPrice(price,mallVoToChange);
    }

    private void editPrice(int price,ActionMallVO actionMallVO) {
        editDressInfo(null,price, actionMallVO);
    }

    /**
     * A null or empty path skips the file upload and sends a null link, which is how a price-only
     * edit reaches the server.
     */
    private void editDressInfo(String localPath,int price,ActionMallVO actionMallVO){
        if(localPath == null || localPath.isEmpty()){
            editDressInfoToServer(null,price,actionMallVO);
        }else {
            FilesUploadUtil.upload(localPath, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
                @Override
                public void onSuccess(String remoteLink) {
                    // Returns to the UI thread before calling ActionApi with the uploaded link.
                    runOnUiThread(() -> editDressInfoToServer(remoteLink,price,actionMallVO));
                }

                @Override
                public void onFailure(int code) {
                    // If the upload fails, the server edit is never sent.
                    makeToast("图片上传失败，请重新上传");
                }
            });
        }
    }

    private void editDressInfoToServer(String remoteLink,int price,ActionMallVO actionMallVO){
        ActionApi.editDressInfo(remoteLink, price,actionMallVO, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("修改成功，退出再进查看效果");
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void uploadJieyuanxinwu(String localPath) {
        uploadNew(ActionMallFragment.MallType.结缘信物.type,localPath);
    }

    private void uploadTouxiangkuang(String localPath) {
        uploadNew(ActionMallFragment.MallType.头像框.type,localPath);
    }

    private void uploadGuajian(String localPath) {
        uploadNew(ActionMallFragment.MallType.挂件.type,localPath);
    }

    /**
     * Adding an item takes two steps: upload the local image, then register the returned link
     * under the given MallType code.
     */
    private void uploadNew(int type,String localPath){
        FilesUploadUtil.upload(localPath, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
            @Override
            public void onSuccess(String remoteLink) {
                runOnUiThread(() -> uploadNewToServer(type,remoteLink));
            }

            @Override
            public void onFailure(int code) {
                makeToast("图片上传失败，请重新上传");
            }
        });
    }

    private void uploadNewToServer(int type,String remoteLink){
        ActionApi.uploadNewDress(type,remoteLink, new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("上架成功，退出再进查看效果，默认价格为10钻，请长按修改");
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * Admins only, and only for the four editable types; long-pressing any other type does
     * nothing.
     */
    public void showEditDialog(ActionMallVO actionMallVO) {
        if(ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() != 1) return;
        if(actionMallVO.getType() != ActionMallFragment.MallType.挂件.type &&
                actionMallVO.getType() != ActionMallFragment.MallType.头像框.type &&
                actionMallVO.getType() != ActionMallFragment.MallType.结缘信物.type &&
                actionMallVO.getType() != ActionMallFragment.MallType.其它道具.type){
            return;
        }

        new ActionChooseDialog(this)
            .setCanceledOnTouchOutside(true).setCancelable(true)
            .setTitle(R.string.edit_dress)
            .addItem(R.string.edit_price, view -> editPrice(actionMallVO))
            .addItem(R.string.edit_icon, view -> editIcon(actionMallVO),true);
    }

    private void editIcon(ActionMallVO actionMallVO) {
        // Saved in a field because the picked image arrives later in onActivityResult under code
        // 1007.
        mallVoToChange = actionMallVO;
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        startActivityForResult(intent, 1007);
    }

    private void editPrice(ActionMallVO actionMallVO) {
        mallVoToChange = actionMallVO;
        // The dialog opens with the item's current diamond amount.
        new EditPriceDialog(this).setCurrentPrice(actionMallVO.getDiamondAmount());
    }

    /**
     * Buys one item directly with the given viewId, without going through either selection map.
     */
    public void buyOtherItem(long viewId, ActionMallVO actionMallVO) {
        ActionApi.buyOneByOneCard(viewId, actionMallVO.getId(), new AsynHttpHandler() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }
}
