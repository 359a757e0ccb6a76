/*
 * Lets the user pick images from device storage, either all images or one folder's, up to a
 * maximum count, and returns the chosen list to the caller. onCreate reads the title and the
 * maximum from the intent and builds the grid and the folder list. It then requests camera and
 * media permissions; once all are granted, a worker thread loads the images into the
 * ImageChooseUtil singleton and posts message 0 so the grid refreshes on the main thread.
 * Selection state lives in that singleton and is shared with LXPreViewImageActivity, which is
 * started for previews with request code 1001. onDestroy clears the singleton and the thumbnail
 * cache.
 */
package com.talrivan.newaction.widget.lximage;

import android.widget.AbsListView.OnScrollListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;

import java.util.ArrayList;
import java.util.List;

public class LXImageSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "LXImageSelectActivity";

    private LinearLayout choose_folder;
    private GridView lx_images_grid;
    private List<LXImageModel> myPhotos;
    private LXImageAdapter adapter;

    /**
     * Whether the folder list is open; the folder button flips it, and picking a folder resets it
     * to false.
     */
    private boolean isShowImageFolder = false;
    private ListView dialog_show_list;
    private List<LXImgeModel> lxImgeModels;
    private LXImageFolderAdapter adapter2;
    /**
     * Index of the folder whose images are loaded, where 0 is the full set loaded by
     * getRecentImagesImpl; onItemClick uses it to skip reloading the folder already shown.
     */
    private int currentChosse;
    private TextView choose_folder_text;
    private String titleTextContent = "";
    private TextView text_preview;
    /**
     * Upper bound on checked photos, passed to isCheckedMax and on to the preview screen.
     */
    private int maxPhotoSize = 0;


    /**
     * Bound to the main looper so the background loader can trigger a grid redraw on the UI
     * thread; only message 0 is handled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);

        initTitlebar(R.string.all_image);

        titleTextContent = getIntent().getStringExtra("title");
        // When the caller passes no "max_size", at most one photo can be chosen.
        maxPhotoSize = getIntent().getIntExtra("max_size", 1);

        // The right title button reports clicks to this activity, which matches them against
        // R.id.title_right_text in onClick.
        initRightTitle(titleTextContent, this);

        initViews();

        // Runs after initViews so the adapter exists before the loader's handler message can
        // arrive.
        getRecentImages();
    }

    private void getRecentImages() {

        // All three permissions are requested together, and images load only when every one is
        // granted; a partial grant leaves the grid as initViews built it.
        XXPermissions.with(this).permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {

                if (allGranted) {
                    getRecentImagesImpl();
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

                // never is true when the denial is permanent, so the user is sent to the app's
                // settings; otherwise only a failure toast is shown.
                if (never) {

                    Toast.makeText(LXImageSelectActivity.this, "请在设置中打开媒体文件权限", Toast.LENGTH_SHORT).show();
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(LXImageSelectActivity.this, permissions);
                } else {

                    Toast.makeText(LXImageSelectActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getRecentImagesImpl() {

        // Stops with a toast when external storage is not mounted, leaving the current list
        // untouched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // Marks folder index 0 as the loaded one, so picking the first folder again does not
        // reload.
        currentChosse = 0;
        // The media query runs on a plain thread to keep it off the UI thread; results reach the
        // grid through the singleton and mHandler.
        new Thread(() -> {
            List<LXImageModel> images = (List<LXImageModel>) ImageChooseUtil.getInstance().getImages(this);

            Log.e(TAG, images.toString());

            for (LXImageModel model : images) {

                Log.e(TAG, model.getPath());
            }

            // The list is stored in the singleton and read back, so myPhotos refers to the
            // singleton's list.
            ImageChooseUtil.getInstance().setMyPhotos(images);

            myPhotos = ImageChooseUtil.getInstance().getMyPhotos();

            Message message = Message.obtain();
            message.what = 0;
            mHandler.sendMessage(message);
        }).start();
    }

    private void initViews() {

        text_preview = (TextView) findViewById(R.id.text_preview);
        text_preview.setOnClickListener(this);
        //图片列表
        lx_images_grid = (GridView) findViewById(R.id.lx_images_grid);
        //显示文件夹按钮
        choose_folder = (LinearLayout) findViewById(R.id.choose_folder);
        //文件夹listview
        dialog_show_list = (ListView) findViewById(R.id.image_list);
        choose_folder_text = (TextView) findViewById(R.id.choose_folder_text);

        dialog_show_list.setOnItemClickListener(this);
        choose_folder.setOnClickListener(this);
        lx_images_grid.setOnItemClickListener(this);

        myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
        // The callback gets the tapped grid position as code and toggles that photo. Unchecking
        // always works; checking only works while isCheckedMax is false, so with a maximum of 3
        // and 3 checked, a fourth tap does nothing.
        adapter = new LXImageAdapter(this, myPhotos, new CallBackHandler() {
            @Override
            public void onCallBack(int code) {

                LXImageModel lxImageModel = myPhotos.get(code);
                if (lxImageModel.isChecked()) {

                    ImageChooseUtil.getInstance().delCheckedPhotos(lxImageModel);
                    refreshUI();
                } else {


                    if (!ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize)) {

                        ImageChooseUtil.getInstance().addCheckedPhotos(lxImageModel);
                        refreshUI();
                    }

                }
            }
        });
        lx_images_grid.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // During a fling the adapter is told it is scrolling fast; when the grid goes idle or
        // follows the finger, that flag is cleared and the grid is redrawn.
        lx_images_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setScrollState(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setScrollState(false);
                        adapter.notifyDataSetChanged();

                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setScrollState(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Redraws the grid and the counters; called after each toggle and on resume.
     */
    private void refreshUI() {

        adapter.notifyDataSetChanged();
        updateSendCount();
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Confirm does nothing until at least one photo is checked; otherwise the checked list
        // becomes the result.
        if (i == R.id.title_right_text) {
            if (ImageChooseUtil
                    .getInstance()
                    .getCheckedPhotos().size() > 0) {
                close(ImageChooseUtil.getInstance().getCheckedPhotos());
            }
        } else if (i == R.id.choose_folder) {
            isShowImageFolder = !isShowImageFolder;
            showImageFolder(isShowImageFolder);
        } else if (i == R.id.text_preview) {
            // Previews only the checked photos, starting at the first one (positions are 1-based).
            gotoPreviewActivity((ArrayList<LXImageModel>) ImageChooseUtil
                            .getInstance()
                            .getCheckedPhotos(),
                    1, true);
        }
    }

    /**
     * Opening rebuilds the folder adapter from the singleton's mImageFloders each time and scrolls
     * to the first checked folder; closing only hides the list with the exit animation.
     */
    private void showImageFolder(boolean isShowImageFolder) {
        if (isShowImageFolder) {
            lxImgeModels = ImageChooseUtil.getInstance().mImageFloders;
            adapter2 = new LXImageFolderAdapter(this, lxImgeModels);
            dialog_show_list.setAdapter(adapter2);

            for (int i = 0; i < lxImgeModels.size(); i++) {
                if (lxImgeModels.get(i).isChecked()) {
                    dialog_show_list.setSelection(i);
                    break;
                }
            }

            adapter2.notifyDataSetChanged();
            dialog_show_list.setVisibility(View.VISIBLE);
            dialog_show_list.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_enter));
        } else {
            dialog_show_list.setVisibility(View.GONE);
            dialog_show_list.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_exit));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one folder stays checked, the tapped one, and its name becomes the button label.
        if (parent == dialog_show_list) {
            for (int i = 0; i < lxImgeModels.size(); i++) {
                lxImgeModels.get(i).setChecked(i == position);
            }
            adapter2.notifyDataSetChanged();
            choose_folder_text
                    .setText(lxImgeModels
                            .get(position)
                            .getName());
            if (position == 0) {

                // Going back to index 0 repeats the permission flow, and getRecentImagesImpl then
                // resets currentChosse to 0; if permission is refused, currentChosse keeps the old
                // folder.
                if (currentChosse != 0) {
                    getRecentImages();
                }
            } else if (currentChosse != position) {

                // Unlike index 0, this folder's images are loaded here on the UI thread before the
                // refresh message is posted.
                currentChosse = position;
                ImageChooseUtil
                        .getInstance()
                        .setMyPhotos(ImageChooseUtil
                                .getInstance()
                                .getImages(this, lxImgeModels
                                        .get(position)
                                        .getPath()));
                myPhotos = ImageChooseUtil
                        .getInstance()
                        .getMyPhotos();

                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            // The list closes after every pick, including a tap on the folder already loaded.
            isShowImageFolder = false;
            showImageFolder(isShowImageFolder);
        } else if (parent == lx_images_grid) {
            // Grid positions are 0-based and the preview expects 1-based ones, so tapping the
            // first cell opens the preview at position 1 over all loaded photos.
            gotoPreviewActivity((ArrayList<LXImageModel>) ImageChooseUtil
                    .getInstance()
                    .getMyPhotos(), position + 1, true);

        }

    }

    /**
     * With nothing checked, confirm is disabled and both labels are plain. Otherwise, with title
     * "Send", 2 checked and a maximum of 9, confirm reads "Send(2/9)" and the preview label gets a
     * "(2)" suffix.
     */
    public void updateSendCount() {

        int checkSize = ImageChooseUtil.getInstance().getCheckedPhotos()
                .size();

        if (checkSize == 0) {
            rightText.setEnabled(false);
            text_preview.setClickable(false);
            text_preview.setTextColor(getResources().getColor(R.color.font_color_gray_light));
            text_preview.setText(R.string.preview);
            rightText.setText(titleTextContent);
        } else {
            rightText.setEnabled(true);
            text_preview.setClickable(true);

            text_preview.setTextColor(getResources().getColor(R.color.font_color_theme));
            text_preview.setText(getString(R.string.preview) + "(" + checkSize
                    + ")");
            String text = titleTextContent;
            rightText.setText(text + "(" + checkSize + "/" + maxPhotoSize + ")");
        }
    }

    /**
     * The preview receives the list, the 1-based start position, whether its bottom checkbox bar
     * is shown, and the title and maximum, so it can show the same counter.
     */
    @Override
    public void gotoPreviewActivity(ArrayList<LXImageModel> imgurls, int position, boolean canaddimg) {
        Intent intent = new Intent(this, LXPreViewImageActivity.class);
        intent.putExtra("urls", imgurls);
        intent.putExtra("position", position);
        intent.putExtra("showBottom", canaddimg);
        intent.putExtra("title", titleTextContent);
        intent.putExtra("max_size", maxPhotoSize);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK changes nothing here; for request 1001, an existing cameraFile
        // is also deleted.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
            return;
        }
        switch (requestCode) {
            //预览编辑后返回
            case 1001:
                // An OK from the preview ends this screen at once, passing the preview's
                // photosList straight through to the caller.
                close((ArrayList<LXImageModel>) data.getSerializableExtra("photosList"));
                break;
            //确定调用拍照返回
            case 1002:
                resultFromCamera();
                break;
        }

    }

    /**
     * The caller receives the list under the same "photosList" key the preview uses.
     */
    private void close(ArrayList<LXImageModel> photosList) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("photosList", photosList));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume lets checkmarks changed in the preview, through the shared
        // singleton, show in the grid.
        ImageChooseUtil
                .getInstance()
                .refreshList();

        refreshUI();
    }

    @Override
    protected void onDestroy() {

        // Clears the shared selection so the next picker starts empty.
        ImageChooseUtil
                .getInstance()
                .clear();

        SDcardImageCache
                .getInstance()
                .clear();

        super.onDestroy();
    }
}
