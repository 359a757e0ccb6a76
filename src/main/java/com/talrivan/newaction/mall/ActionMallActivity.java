/*
 * Runs the decoration mall screen: it shows the user's avatar with four hidden overlay slots,
 * hosts the tabbed item lists through ActionMallView, and reacts through updatePreview when a page
 * reports a tapped item. A tapped item is previewed on the avatar and collected by type into a
 * purchase set or a wear set, handed to a count dialog, or returned to the caller when the screen
 * was opened in pick mode. The single bottom button sends whichever set its text names and clears
 * the preview on success. Admin users (getNewAdmin() == 1) also get menus to add or edit items;
 * these run image picker, then onActivityResult, then file upload, then an ActionApi call, with
 * mallVoToChange carrying the edited item across the picker round trip.
 */
package com.talrivan.newaction.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.databinding.ActivityMallBinding;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.BuyCountDialog;
import com.talrivan.newaction.widget.dialog.EditPriceDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActionMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Items chosen for purchase, keyed by their MallType type value, so each slot holds at most
     * one item and a later pick for the same slot replaces the earlier one.
     */
    private Map<Integer, ActionMallVO> actionMallVOHashMap = new HashMap<>();
    private ActivityMallBinding binding;
    /**
     * Page to open first, read from the intent; -1 when the caller passed no type.
     */
    private int type;

    /**
     * Owned items chosen to wear, keyed by type like the purchase map; cleared only after a
     * successful dress call.
     */
    private final Map<Integer, ActionMallVO> dressMap = new HashMap<>();
    private ActionMallView view;
    /**
     * Item picked from the admin edit menu, kept so the icon picker result (request 1007) and
     * editPrice(int) know which item to change.
     */
    private ActionMallVO mallVoToChange;
    /**
     * Pick mode flag: when true, tapping a 结缘信物 item returns it to the caller instead of doing
     * nothing.
     */
    private boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        type = getIntent().getIntExtra("type", -1); // 对应 MallType 的 type，决定初始显示的页
        check = getIntent().getBooleanExtra("check", false); // 作为选择控件，选择后返回结果
        initTitlebar(R.string.action_mall);
        view = new ActionMallView(this);

        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        Glide.with(this)
            .load(mineModel.getAvatar())
            .apply(new RequestOptions().dontAnimate())
            .into(binding.decoratedAvatarLayout.mineAvatar);
        // All four overlays start hidden and are shown only when updatePreview loads an icon into
        // them.
        binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);
        // Disabled until a preview puts something into one of the two selection maps.
        binding.btnBuy.setEnabled(false);
        binding.btnBuy.setOnClickListener(this);
        // Only admin accounts get the add menu; each entry opens the one-image picker with its own
        // request code that onActivityResult maps back to an item type.
        if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            initRightTitle(R.string.add_new, view1 -> new ActionChooseDialog(this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setTitle(R.string.add_new)
                .addItem(R.string.guajian, view2 -> addGuajian())
                .addItem(R.string.jieyuanxinwu, view2 -> addJieyuanxinwu())
                .addItem(R.string.touxiangkuang, view2 -> addTouxiangkuang())
                .addItem(R.string.avatar_head, view2 -> {
                    Intent intent = new Intent(this, LXImageSelectActivity.class);
                    intent.putExtra("title", "确定");  //标题
                    intent.putExtra("max_size", 1);  //图片选择张数
                    // Request 1019 comes back in onActivityResult as a new 头饰 item.
                    startActivityForResult(intent, 1019);
                })
                .addItem(R.string.avatar_tail, view2 -> {
                    Intent intent = new Intent(this, LXImageSelectActivity.class);
                    intent.putExtra("title", "确定");  //标题
                    intent.putExtra("max_size", 1);  //图片选择张数
                    // Request 1018 comes back in onActivityResult as a new 尾巴 item.
                    startActivityForResult(intent, 1018);
                }, true));

        }
        // Hands the intent's type and check on to the pager so it opens the matching page and
        // flags that page's fragment.
        view.update(type, check);
    }


    /**
     * Picker result under request 10051 becomes a new 结缘信物 item via uploadJieyuanxinwu.
     */
    private void addJieyuanxinwu() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");  //标题
        intent.putExtra("max_size", 1);  //图片选择张数
        startActivityForResult(intent, 10051);
    }

    /**
     * Picker result under request 1005 becomes a new 头像框 item via uploadTouxiangkuang.
     */
    private void addTouxiangkuang() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");  //标题
        intent.putExtra("max_size", 1);  //图片选择张数
        startActivityForResult(intent, 1005);
    }

    /**
     * Picker result under request 1006 becomes a new 挂件 item via uploadGuajian.
     */
    private void addGuajian() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");  //标题
        intent.putExtra("max_size", 1);  //图片选择张数
        startActivityForResult(intent, 1006);
    }

    /**
     * Called by a page's item tap; branches first on the item's own type, and then on mallType,
     * which is the type of the page the tap came from, to pick the purchase or the wear set.
     */
    public void updatePreview(ActionMallVO actionMallVO, int mallType) {
        // Among 其它道具 items only the one named 接龙卡 reacts, opening a count dialog; the method
        // returns before touching the preview or the button.
        if (actionMallVO.getType() == ActionMallFragment.MallType.其它道具.type) {
            if (actionMallVO.getName().equals("接龙卡")) {
                BuyCountDialog dialog = new BuyCountDialog(this);
                dialog.showCount(actionMallVO);
            }
            return;
        } else if (actionMallVO.getType() == ActionMallFragment.MallType.结缘信物.type) {
            if (!check) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("dressId", actionMallVO.getId());
            data.putExtra("dressImage", actionMallVO.getIcon());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Only the four wearable types reach here; each loads its icon into its own overlay slot
        // and shows it.
        if (actionMallVO.getType() == ActionMallFragment.MallType.挂件.type) {
            Glide.with(this)
                .load(actionMallVO.getIcon())
                .into(binding.decoratedAvatarLayout.guajian);
            binding.decoratedAvatarLayout.guajian.setVisibility(View.VISIBLE);
        } else if (actionMallVO.getType() == ActionMallFragment.MallType.头像框.type) {
            Glide.with(this)
                .load(actionMallVO.getIcon())
                .into(binding.decoratedAvatarLayout.touxiangkuang);
            binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.VISIBLE);
        } else if (actionMallVO.getType() == ActionMallFragment.MallType.头饰.type) {
            Glide.with(this)
                .load(actionMallVO.getIcon())
                .into(binding.decoratedAvatarLayout.avatarHead);
            binding.decoratedAvatarLayout.avatarHead.setVisibility(View.VISIBLE);
        } else if (actionMallVO.getType() == ActionMallFragment.MallType.尾巴.type) {
            Glide.with(this)
                .load(actionMallVO.getIcon())
                .into(binding.decoratedAvatarLayout.avatarTail);
            binding.decoratedAvatarLayout.avatarTail.setVisibility(View.VISIBLE);
        }
        // Items tapped on any page other than the owned page are added to the purchase set; for
        // example a 10-diamond pendant plus a 20-diamond frame gives a total of 30, and tapping a
        // 15-diamond pendant afterwards replaces the first one, giving 35.
        if (mallType != ActionMallFragment.MallType.已经拥有.type) {
            actionMallVOHashMap.put(actionMallVO.getType(), actionMallVO);
            int total = 0;
            for (Integer i : actionMallVOHashMap.keySet()) {
                // Total is recomputed from the whole map on each tap instead of being kept as a
                // running sum, so replaced items drop out of it.
                total += actionMallVOHashMap.get(i).getDiamondAmount();
            }
            binding.btnBuy.setText("购买商品(共计" + total + "钻)");
            binding.btnBuy.setEnabled(true);
        } else {
            // Owned items go to the wear set; the button text is switched to the label onClick
            // checks to pick dress over buy.
            dressMap.put(actionMallVO.getType(), actionMallVO);
            binding.btnBuy.setText("穿戴装饰品");
            binding.btnBuy.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBuy) {
            // The button's current text, last set by updatePreview, decides which set is sent; the
            // other set stays as it is.
            if (binding.btnBuy.getText().equals("穿戴装饰品")) {
                dress();
            } else {
                buyMallItems(actionMallVOHashMap);
            }
        }
    }

    private void dress() {
        // Sends item ids, not types; the map keys only keep one item per slot.
        Set<Integer> mallVOIds = new HashSet<>();
        for (Integer i : dressMap.keySet()) {
            mallVOIds.add(dressMap.get(i).getId());
        }
        ActionApi.dressMallItems(mallVOIds, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // On success the wear set is emptied and the button is disabled until the next
                // preview, so a second tap cannot resend it.
                ToastUtils.makeToast("穿戴成功，重启APP即可查看您穿戴的特效");
                binding.btnBuy.setEnabled(false);
                dressMap.clear();
                binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private void buyMallItems(Map<Integer, ActionMallVO> actionMallVOHashMap) {
        // Gathers the ids of every item in the purchase set, one per slot.
        Set<Integer> mallVOIds = new HashSet<>();
        for (Integer i : actionMallVOHashMap.keySet()) {
            mallVOIds.add(actionMallVOHashMap.get(i).getId());
        }
        ActionApi.buyMallItems(mallVOIds, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
                binding.btnBuy.setEnabled(false);
                // Clears the passed map, which is the activity's purchase set, so the next total
                // starts from zero.
                actionMallVOHashMap.clear();
                binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Each known request code takes the first image of the picker's photosList; a cancelled picker
     * or an empty list leads to no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1006) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (photosList != null && photosList.size() > 0) {
                uploadGuajian(photosList.get(0).getPath());
            }
        } else if (requestCode == 1005) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (photosList != null && photosList.size() > 0) {
                uploadTouxiangkuang(photosList.get(0).getPath());
            }
        } else if (requestCode == 1019) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (photosList != null && photosList.size() > 0) {
                uploadNew(ActionMallFragment.MallType.头饰.type, photosList.get(0).getPath());
            }
        } else if (requestCode == 1018) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (photosList != null && photosList.size() > 0) {
                uploadNew(ActionMallFragment.MallType.尾巴.type, photosList.get(0).getPath());
            }
        } else if (requestCode == 1007) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            // Request 1007 also needs the item remembered by editIcon(ActionMallVO); without it
            // the picked image is dropped.
            if (photosList != null && photosList.size() > 0 && mallVoToChange != null) {
                editIcon(photosList.get(0).getPath(), mallVoToChange);
            }
        } else if (requestCode == 10051) {
            ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (photosList != null && photosList.size() > 0) {
                uploadJieyuanxinwu(photosList.get(0).getPath());
            }
        }
    }

    /**
     * Icon change sends price 0 together with the new image; editPrice sends the opposite, a null
     * path with the new price.
     */
    private void editIcon(String path, ActionMallVO mallVoToChange) {
        //1.图片上传，获得URL
        editDressInfo(path, 0, mallVoToChange);
        //2.URL 传递到接口
    }

    /**
     * Applies the price to the item remembered by editPrice(ActionMallVO).
     */
    public void editPrice(int price) {
        editPrice(price, mallVoToChange);
    }

    private void editPrice(int price, ActionMallVO mallVoToChange) {
        editDressInfo(null, price, mallVoToChange);
    }

    /**
     * Uploads the image first when a path is given and then calls the server with its URL; with a
     * null or empty path the upload is skipped and a null URL is sent.
     */
    private void editDressInfo(String path, int price, ActionMallVO mallVoToChange) {
        if (path != null && !path.isEmpty()) {
            FilesUploadUtil.upload(path, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
                @Override
                public void onSuccess(String url) {
                    // The upload result is switched onto the main thread before the API call and
                    // its toast run.
                    runOnUiThread(() -> editDressInfoToServer(url, price, mallVoToChange));
                }

                @Override
                public void onFailure(int code) {
                    // On upload failure the server is not called, so nothing about the item
                    // changes.
                    makeToast("图片上传失败，请重新上传");
                }

            });
        } else {
            editDressInfoToServer(null, price, mallVoToChange);
        }

    }

    private void editDressInfoToServer(String url, int price, ActionMallVO mallVoToChange) {
        ActionApi.editDressInfo(url, price, mallVoToChange, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("修改成功，退出再进查看效果");
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * Adds the picked image as a new 结缘信物 item.
     */
    private void uploadJieyuanxinwu(String path) {
        //1.图片上传，获得URL
        uploadNew(ActionMallFragment.MallType.结缘信物.type, path);
        //2.URL 传递到接口
    }

    /**
     * Adds the picked image as a new 头像框 item.
     */
    private void uploadTouxiangkuang(String path) {
        //1.图片上传，获得URL
        uploadNew(ActionMallFragment.MallType.头像框.type, path);
    }

    /**
     * Adds the picked image as a new 挂件 item.
     */
    private void uploadGuajian(String path) {
        //1.图片上传，获得URL
        uploadNew(ActionMallFragment.MallType.挂件.type, path);
        //2.URL 传递到接口
    }

    /**
     * Shared path for every new item: upload the image as 用户图片, then register the returned URL
     * under the given type.
     */
    private void uploadNew(int type, String path) {
        FilesUploadUtil.upload(path, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
            @Override
            public void onSuccess(String url) {
                // Switches to the main thread before calling the server with the uploaded URL.
                runOnUiThread(() -> uploadNewToServer(type, url));
            }

            @Override
            public void onFailure(int code) {
                makeToast("图片上传失败，请重新上传");
            }

        });
    }

    private void uploadNewToServer(int type, String url) {
        ActionApi.uploadNewDress(type, url, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // The toast says the new item starts at 10 diamonds and that a long press lets the
                // price be changed, which is the showEditDialog path.
                ToastUtils.makeToast("上架成功，退出再进查看效果，默认价格为10钻，请长按修改");
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Long-press handler from a page; it shows the edit menu only to admins and only for 挂件, 头像框,
     * 结缘信物 and 其它道具 items, so 头饰 and 尾巴 items get no menu.
     */
    public void showEditDialog(ActionMallVO actionMallVO) {
        if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            if (actionMallVO.getType() == ActionMallFragment.MallType.挂件.type || actionMallVO.getType() == ActionMallFragment.MallType.头像框.type
                || actionMallVO.getType() == ActionMallFragment.MallType.结缘信物.type
                || actionMallVO.getType() == ActionMallFragment.MallType.其它道具.type) {
                new ActionChooseDialog(this)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setTitle(R.string.edit_dress)
                    .addItem(R.string.edit_price, view -> editPrice(actionMallVO))
                    .addItem(R.string.edit_icon, view -> editIcon(actionMallVO), true)
                ;

            }
        }
    }

    /**
     * Stores the item before opening the picker, because onActivityResult only receives the
     * request code and must read the item back from mallVoToChange.
     */
    private void editIcon(ActionMallVO actionMallVO) {
        mallVoToChange = actionMallVO;
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");  //标题
        intent.putExtra("max_size", 1);  //图片选择张数
        startActivityForResult(intent, 1007);

    }

    /**
     * Stores the item so that a later editPrice(int) call applies the new price to it; the dialog
     * opens on the item's current price.
     */
    private void editPrice(ActionMallVO actionMallVO) {
        mallVoToChange = actionMallVO;
        new EditPriceDialog(this).setCurrentPrice(actionMallVO.getDiamondAmount());
    }

    /**
     * Buys num units of one item in a single call, separate from the slot-based purchase set and
     * its button.
     */
    public void buyOtherItem(long num, ActionMallVO actionMallVO) {
        ActionApi.buyOneByOneCard(num, actionMallVO.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }
}
