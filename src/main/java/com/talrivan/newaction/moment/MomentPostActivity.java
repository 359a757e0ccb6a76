/*
 * Lets the user compose and publish a moment, either text with photos or text with a recorded
 * voice clip, chosen by the POST_TYPE intent extra. In image mode a grid holds the picked photos
 * plus a trailing plus tile that opens the picker. In voice mode an LXVoiceRecorder records, and
 * each call to update adds 50 ms to the timer and a volume bar, while the cursor line and
 * horizontal scroll follow along. The publish button in the title bar is enabled by updateStatus
 * for images and by updateSendVoiceBtnStatus for voice. Publishing uploads files through
 * TencentOSSFileUploadImpl and then calls ActionApi.sendMoment, and momentHandler closes the
 * screen with RESULT_OK on success.
 */
package com.talrivan.newaction.moment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.hjq.permissions.XXPermissions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.MomentPhotosAdapter;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.legacy.voice.LXVoiceRecorder;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.widget.lximage.PhotoManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 创建朋友圈模块
 */
public class MomentPostActivity extends BaseActivity {
    /**
     * Values for play_status. STATUS_PLAYING shares the value 3 with STATUS_RECORD_OK, but that
     * constant is only compared against record_status.
     */
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PLAY_DISABLE = 5;
    public static final int STATUS_PLAY_PAUSE = 4;

    /**
     * Starting and resting value of record_status, meaning not recording, so the next record tap
     * starts recording.
     */
    private static final int STATUS_PAUSE = 2;

    /**
     * Values of the POST_TYPE extra read into mType; image mode is used when the extra is absent.
     */
    public static final int POST_TYPE_IMAGE = 0;

    public static final int POST_TYPE_VOICE = 1;
    /**
     * Longest recording in milliseconds: 300000 ms is 5 minutes, reached after 6000 calls to
     * update at 50 ms each; it is also shown as the total in the time text.
     */
    private static final int MAX_LENGTH = 300000;
    private static final int STATUS_RECORDING = 1;
    /**
     * Set by update once time reaches MAX_LENGTH; clickRecording then refuses to record again
     * until reRecord resets the status.
     */
    private static final int STATUS_RECORD_OK = 3;
    public static final String POST_TYPE = "post_type";
    private LinearLayout frame_bg;
    /**
     * Screen density read in initThisViews, used to turn dp into pixels for bar widths and scroll
     * steps.
     */
    private float mdensity;
    /**
     * Half the screen width less 36 dp. The cursor line moves right until its margin reaches this,
     * and playback pads the strip with spacers of this width.
     */
    private int midWidth;
    private RelativeLayout line;
    private LXVoiceRecorder recorder;
    private HorizontalScrollView scroll_hor;
    /**
     * Empty spacer views added at both ends of media_ll during playback and removed by update when
     * recording resumes; both are null when absent.
     */
    private TextView vt;
    private TextView vt2;
    private LinearLayout media_ll;
    private LinearLayout media_rl;
    private Button recording;
    private Button playing;
    private Button re_record;
    /**
     * Screen-dim wake lock acquired when recording starts and released when it is paused or the
     * screen is paused.
     */
    private PowerManager.WakeLock mWakeLock;
    private TextView time_format;
    protected EditText edittext_post_moment;
    private int mType;

    /**
     * Shared result callback for all three sendMoment calls. Success returns RESULT_OK to the
     * caller and closes the screen; failure only hides the progress dialog, leaving the content in
     * place.
     */
    private final ActionRequestCallback momentHandler = new ActionRequestCallback() {

        @Override
        public void onSuccess() {
            hideProgress();
            ToastUtils.makeToast("发布成功");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(int errorCode) {
            hideProgress();
        }
    };


    /**
     * Only set and read in voice mode; image mode uses flag and flag_image instead.
     */
    private boolean hasText = false; //是否填写了描述文字
    /**
     * Length after trimming, so text made only of spaces counts as none.
     */
    private int flag = 0; //文本字符数量
    /**
     * Number of photos picked, raised per photo in onActivityResult and lowered in removePhoto;
     * the plus tile is not counted.
     */
    private int flag_image = 0;

    /**
     * Backing list shared with MomentPhotosAdapter: real photos first, then at most one plus tile
     * at the end.
     */
    private final ArrayList<GalleryItem> galleryItems = new ArrayList<>();
    /**
     * How many more photos fit, six minus the items in the list without the plus tile; passed to
     * the picker as max_size.
     */
    private int leftPhotos = 0;
    private MomentPhotosAdapter adapter;
    private CustomGridView dragGridView;

    private int record_status = STATUS_PAUSE;
    private int play_status = STATUS_PLAY_PAUSE;


    /**
     * Playback position in ms, advanced by the handler; time is the recorded length in ms,
     * advanced by update.
     */
    private long time_play = 0;
    private long time = 0;
    /**
     * Built with the activity on the main thread, so handleMessage runs there; the playback thread
     * sends message 0 every 50 ms to advance the time text and scroll the strip.
     */
    private final android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                time_play += 50;
                updateTimeText(time_play, time);
                // 1 dp plus 1 px matches one volume bar and its 1 px left margin, so playback
                // moves the strip one bar per 50 ms tick, the same rate at which bars were added
                // while recording.
                scroll_hor.smoothScrollBy(DisplayUtil.dip2px(1, mdensity) + 1, 0);

            }
        }
    };

    /**
     * True once a recording has been paused or stopped, so there is a finished clip; voice
     * publishing requires it.
     */
    private boolean hasRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_moment);
        PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        // Not reference-counted, so one release ends the lock however many acquire calls came
        // before it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.setReferenceCounted(false);

        initThisViews();
    }

    private void initThisViews() {
        edittext_post_moment = findViewById(R.id.edittext_post_moment);
        edittext_post_moment.requestFocus();

        // Defaults to image mode when the extra is missing.
        mType = getIntent().getIntExtra(POST_TYPE, POST_TYPE_IMAGE);

        String title;
        if (mType == POST_TYPE_IMAGE) {
            title = getString(R.string.send_moment_img_txt);
        } else {
            title = getString(R.string.send_moment_audio_txt);
        }

        initTitlebar(title);

        re_record = findViewById(R.id.re_record);
        re_record.setOnClickListener(v -> reRecord());
        time_format = findViewById(R.id.time_format);
        scroll_hor = findViewById(R.id.scroll_hor);
        frame_bg = findViewById(R.id.frame_bg);
        line = findViewById(R.id.line);
        recorder = new LXVoiceRecorder(this);
        initMediaButtons();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mdensity = metrics.density;
        // Example: a 1080 px wide screen at density 3 gives 540 - 108 = 432 px.
        midWidth = metrics.widthPixels / 2 - DisplayUtil.dip2px(36, mdensity);
        media_ll = findViewById(R.id.media_ll);
        media_rl = findViewById(R.id.media_rl);
        // Returning false lets the touch go on to the panel's children after the keyboard is
        // hidden.
        media_rl.setOnTouchListener((v, event) -> {
            hideKeyboard(edittext_post_moment);
            return false;
        });

        dragGridView = findViewById(R.id.drag_grid_post_moment);
        dragGridView.setOnTouchListener((v, event) -> {
            hideKeyboard(edittext_post_moment);
            return false;
        });
        // The list starts empty, so addPlusPhoto finds six free slots; the plus tile appears only
        // after the image permissions are granted.
        galleryItems.clear();
        addPlusPhoto();
        adapter = new MomentPhotosAdapter(this, galleryItems);
        dragGridView.setAdapter(adapter);
        //标题栏右边发送按钮
        initRightTitle("发布", view -> startSendMoment());
        // Stays disabled until the rules in updateStatus or updateSendVoiceBtnStatus are met.
        rightText.setEnabled(false);
        dragGridView.setOnItemClickListener((parent, view, position, id) -> {
            GalleryItem item = (GalleryItem) parent.getItemAtPosition(position);
            // The plus tile opens the picker limited to leftPhotos and returns under request code
            // 1003; any other tile opens a viewer with that single image and an empty message id.
            if (item.isPlus()) {
                Intent intent = new Intent(this, LXImageSelectActivity.class);
                intent.putExtra("title", getString(R.string.tobe_done));
                intent.putExtra("max_size", leftPhotos);
                startActivityForResult(intent, 1003);
            } else {
                Intent intent = new Intent(this, BigImageViewActivity.class);
                ArrayList<BigImageModel> urls = new ArrayList<>();
                BigImageModel imageModel = new BigImageModel();
                imageModel.setMsgId("");
                imageModel.setUrl(galleryItems.get(position).getUrl());
                urls.add(imageModel);
                intent.putExtra("urls", urls);
                startActivity(intent);
            }
        });
        // Only one of the photo grid and the recorder panel is shown, chosen by post type.
        if (mType == POST_TYPE_IMAGE) {
            dragGridView.setVisibility(View.VISIBLE);
            media_rl.setVisibility(View.GONE);
        } else {
            media_rl.setVisibility(View.VISIBLE);
            dragGridView.setVisibility(View.GONE);
        }
        edittext_post_moment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the publish button on every edit; image mode needs text or a photo,
                // and voice mode also needs a long enough finished recording.
                flag = s.toString().trim().length();
                if (mType == POST_TYPE_IMAGE) {
                    updateStatus(flag, flag_image);
                } else {
                    hasText = flag > 0;
                    updateSendVoiceBtnStatus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Throws away the recording and returns the recorder panel to its starting layout: flags
     * reset, playback paused, play and re-record disabled, timer at zero of the maximum, bars
     * removed, background width zero and cursor line back at the left.
     */
    private void reRecord() {
        recorder.deleteOtherFiles();
        recorder.clearFiles();
        hasRecord = false;
        //录制按钮
        record_status = STATUS_PAUSE;
        updateSendVoiceBtnStatus();

        // 播放按钮
        if (play_status == STATUS_PLAYING) {
            recorder.pausePlay();
        }
        updatePlayBtnStatus(STATUS_PLAY_DISABLE);
        // 音量线

        time = 0;

        updateTimeText(0, MAX_LENGTH);
        re_record.setEnabled(false);
        playing.setEnabled(false);
        media_ll.removeAllViews();
        media_ll.postInvalidate();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame_bg
                .getLayoutParams();
        params.width = 0;
        frame_bg.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) line
                .getLayoutParams();
        params3.leftMargin = 0;
        scroll_hor.smoothScrollBy(0, 0);
        line.setLayoutParams(params3);

        makeToast(R.string.delete_record);
    }

    /**
     * The play button stays disabled until updatePlayBtnStatus enables it.
     */
    private void initMediaButtons() {
        recording = findViewById(R.id.recording);
        recording.setOnClickListener(v -> showAndHideRecord());
        playing = findViewById(R.id.playing);
        playing.setOnClickListener(v -> clickPlaying());
        playing.setEnabled(false);
    }

    /**
     * Starts playback when paused, otherwise pauses it, deciding from play_status.
     */
    private void clickPlaying() {
        if (play_status == STATUS_PLAY_PAUSE) {
            recorder.playRecord();
            time_play = 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll_hor
                    .getLayoutParams();
            // The scroll view is widened to twice midWidth so the cursor sits in its middle.
            params.width = midWidth * 2;
            // Spacers of midWidth at both ends let the first and last bars scroll to the middle;
            // they are created once and kept until update removes them.
            if (vt == null) {
                vt = new TextView(this);
                vt.setWidth(midWidth);
                vt.setText("");
                vt2 = new TextView(this);
                vt2.setWidth(midWidth);
                vt2.setText("");
                media_ll.addView(vt, 0);
                media_ll.addView(vt2);
            }
            scroll_hor.setLayoutParams(params);
            // Shifts by the viewport width minus the content width, which moves back toward the
            // start when the bars are wider than the view.
            scroll_hor.scrollBy(scroll_hor.getWidth() - media_ll.getWidth(), 0);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) frame_bg
                    .getLayoutParams();
            // Background covers the bars, one bar step and both spacers; for example 300 px of
            // bars, a 4 px step and midWidth 432 give 1168 px.
            params2.width = media_ll.getWidth()
                    + DisplayUtil.dip2px(1, mdensity) + 1 + midWidth * 2;
            frame_bg.setLayoutParams(params2);
            // Tick thread: sends message 0 every 50 ms while play_status is STATUS_PLAYING, which
            // updatePlayBtnStatus sets; once the status changes the loop ends at its next check.
            new Thread(() -> {
                while (play_status == STATUS_PLAYING) {
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        MobclickAgent.reportError(this, e);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            recorder.pausePlay();
        }
    }

    /**
     * 录制或停止录制
     */
    private void showAndHideRecord() {
        // Recording is toggled only from the record permission request's callback.
        requestRecordPermission(this::showAndHideRecordAfterPermission);
    }

    private void showAndHideRecordAfterPermission() {
        //录音逻辑
        clickRecording();
    }

    private void clickRecording() {

        // At the 5 minute limit further taps only show the limit message.
        if (record_status == STATUS_RECORD_OK) {
            makeToast("录音时长最多5分钟");
            return;
        }

        if (record_status == STATUS_PAUSE) {
            recorder.startRecord();
            recording.setBackgroundResource(R.drawable.icon_suspended);
            record_status = STATUS_RECORDING;
            // Held for at most 600000 ms, twice MAX_LENGTH, so the screen dims but stays on while
            // recording.
            mWakeLock.acquire(600000);
            // A new segment is running, so publishing is disabled until it is paused.
            hasRecord = false;
            updateSendVoiceBtnStatus();
        } else {
            // Stopping before 10 s only warns; the clip is still paused and kept, and
            // startSendMoment enforces the minimum.
            if (mType == POST_TYPE_VOICE) {
                int audioSec = (int) (time / 1000);
                if (audioSec < 10) {
                    makeToast(getString(R.string.record_too_short_new, 10));
                }
            }
            recorder.pauseRecord();
            mWakeLock.release();
            hasRecord = true;
            updateSendVoiceBtnStatus();
            recording.setBackgroundResource(R.drawable.icon_recording);
            record_status = STATUS_PAUSE;
        }
    }

    /**
     * Rebuilds the trailing plus tile after the list changes. It asks for image read permissions
     * each time, and only on grant removes the old tile, counts free slots and appends a new tile.
     * Example: four photos give leftPhotos 2 and a tile; six give 0 and no tile.
     */
    private void addPlusPhoto() {
        new ActionPermissionUtils(this);
        List<String> permissions = List.of(
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        );

        XXPermissions.with(this)
                .permission(permissions)
                .request((permissions1, allGranted) -> {
                    if (allGranted) {
                        GalleryItem plusItem = new GalleryItem();
                        plusItem.setPlus(true);
                        plusItem.setUrl("http://r3.ykimg.com/0515000055EF820A67BC3D373400ADC2");

                        for (GalleryItem temp : galleryItems) {
                            if (temp.isPlus()) {
                                galleryItems.remove(temp);
                                // Breaking right after the removal stops the loop before it walks
                                // the changed list.
                                break;
                            }
                        }
                        leftPhotos = 6 - galleryItems.size();
                        if (leftPhotos > 0) {
                            galleryItems.add(plusItem);
                        }
                        // The adapter may not exist yet when this runs from the first call in
                        // initThisViews.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, "请求权限出错喵~", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }


    /**
     * Used by the touch listeners on the grid and recorder panel; hides the soft input only when
     * the input method manager reports itself active.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                    0);
        }
    }

    public void showKeyBoard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Removes the photo at a grid position. The count drops first so the publish button reflects
     * it, and addPlusPhoto then restores the plus tile with the freed slot.
     */
    public void removePhoto(int position) {
        flag_image--;
        updateStatus(flag, flag_image);
        galleryItems.remove(position);
        addPlusPhoto();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1003) {
            // Each returned LXImageModel becomes a GalleryItem appended after the plus tile;
            // addPlusPhoto then moves the tile back to the end.
            ArrayList<LXImageModel> photos = (ArrayList<LXImageModel>) data
                    .getSerializableExtra("photosList");

            if (photos != null) {
                for (LXImageModel item: photos) {
                    GalleryItem temp = new GalleryItem();
                    temp.setUrl(item.getPath());
                    temp.setLastModify(item.getLastModify());
                    galleryItems.add(temp);
                    flag_image++;
                    updateStatus(flag, flag_image);
                }
            }
            addPlusPhoto();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Image-mode rule for the publish button: any trimmed text or at least one photo enables it.
     * Example: blank text and one photo give flag 0 and flag_image 1, so it is enabled.
     */
    private void updateStatus(int flag, int flag_image) {
        if (flag > 0 || flag_image > 0) {

            rightText.setEnabled(true);
        } else {

            rightText.setEnabled(false);
        }
    }

    /**
     * Collects the photos without the plus tile, numbering them from 1 in grid order and marking
     * each with size 120*120.
     */
    private void startSendMoment() {
        ArrayList<GalleryItem> urls = new ArrayList<>();
        int index = 0;
        for (GalleryItem url : galleryItems) {
            if (!url.isPlus()) {
                index++;
                url.setIndex(index);
                url.setSize("120*120");
                urls.add(url);
            }
        }

        // voice audio
        String localAudioPath = null;
        int audioSec = 0;
        // Voice posts under 10 whole seconds stop here before any progress dialog; 9999 ms gives 9
        // and is rejected.
        if (mType == POST_TYPE_VOICE) {
            localAudioPath = recorder.getFinalFile().getAbsolutePath();
            audioSec = (int) (time / 1000);
            if (audioSec < 10) {
                makeToast(getString(R.string.record_too_short_new, 10));
                return;
            }
        }

        // Non-cancelable progress stays up until momentHandler or a failed voice upload hides it.
        showProgress(R.string.send_moment_ing, false);

        if (mType == POST_TYPE_IMAGE) {
            if (!urls.isEmpty()) {
                IFileUpload fileUpload = new TencentOSSFileUploadImpl();
                fileUpload.init(this);
                List<PhotoVO> localMediaList = new ArrayList<>();
                for (GalleryItem url : urls) {
                    String path = url.getUrl();
                    // Size comes from the options PhotoManager returns and the picture's rotation;
                    // an angle other than 0, 90, 180 or 270 leaves both at 0.
                    BitmapFactory.Options options = PhotoManager.getImageOptions(path);
                    int degree = PhotoManager.readPictureDegree(path);
                    int width = 0;
                    int height = 0;
                    // rotated by 90 or 270 degrees: width and height swap
                    switch (degree) {
                        case 0:
                        case 180:
                            width = options.outWidth;
                            height = options.outHeight;
                            break;
                        case 90:
                        case 270:
                            width = options.outHeight;
                            height = options.outWidth;
                            break;
                    }
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    localMedia.setCompressPath(path);
                    localMedia.setWidth(width);
                    localMedia.setHeight(height);
                    PhotoVO photoVO = new PhotoVO(false, localMedia);
                    localMediaList.add(photoVO);
                }
                // After the batch upload the callback ignores its argument and passes the same
                // PhotoVO list to sendImageMomentToServer, which reads each remote URL from those
                // objects.
                fileUpload.uploadFileList(localMediaList, "image_moment", uploadResults -> {
                    sendImageMomentToServer(localMediaList);
                });
            } else {
                //纯文字
                sendTextMomentToServer();
            }
        } else if (mType == POST_TYPE_VOICE) {
            IFileUpload fileUpload = new TencentOSSFileUploadImpl();
            fileUpload.init(this);
            LocalMedia localAudioMedia = new LocalMedia();
            localAudioMedia.setPath(localAudioPath);
            localAudioMedia.setCompressPath(localAudioPath);
            PhotoVO localAudioPhoto = new PhotoVO(false, localAudioMedia);
            // Copied into an effectively final local so the anonymous callback can use it.
            int finalAudioSec = audioSec;
            fileUpload.upload(localAudioPhoto, "voice_moment", new OneFileUploadCallBack() {
                @Override
                public void onFilUploadSuccess(PhotoVO uploadResult) {
                    sendVoiceMomentToServer(uploadResult, finalAudioSec);
                }

                @Override
                public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                    hideProgress();
                    makeToast(R.string.send_failed);
                }
            });
        }
    }

    /**
     * Sends the text, the uploaded audio URL, the post type and the length in whole seconds.
     */
    private void sendVoiceMomentToServer(PhotoVO uploadResult, int audioSec) {
        ActionApi.sendMoment(edittext_post_moment.getText().toString(), uploadResult.getRemoteUrl(), mType, audioSec, momentHandler);
    }

    private void sendTextMomentToServer() {
        ActionApi.sendMoment(edittext_post_moment.getText().toString(), mType, momentHandler);
    }

    /**
     * Builds a comma-joined list of url#width*height entries and drops the trailing comma.
     * Example: two uploads give a#1080*1920,b#800*600.
     */
    private void sendImageMomentToServer(List<PhotoVO> uploadResults) {
        String imageStr = "";
        for (PhotoVO uploadResult : uploadResults) {
            imageStr += uploadResult.getRemoteUrl() + "#" + uploadResult.getLocalMedia().getWidth() + "*" + uploadResult.getLocalMedia().getHeight() + ",";
        }
        imageStr = imageStr.substring(0, imageStr.length() - 1);
        ActionApi.sendMoment(edittext_post_moment.getText().toString(), mType, imageStr, momentHandler);
    }

    /**
     * Public setter for play_status that also updates the buttons. The playback thread reads this
     * field, so any value but STATUS_PLAYING ends its loop. Playing and paused both allow
     * re-recording; disabled turns off both buttons.
     */
    public void updatePlayBtnStatus(int status) {
        this.play_status = status;
        // 播放按钮
        switch (status) {
            case STATUS_PLAY_PAUSE:
                re_record.setEnabled(true);
                playing.setEnabled(true);
                playing.setBackgroundResource(R.drawable.icon_play_recorded);
                break;
            case STATUS_PLAYING:
                re_record.setEnabled(true);
                playing.setEnabled(true);
                playing.setBackgroundResource(R.drawable.icon_suspended);
                break;
            case STATUS_PLAY_DISABLE:
                re_record.setEnabled(false);
                playing.setBackgroundResource(R.drawable.icon_play_record);
                playing.setEnabled(false);
                break;
        }
    }

    /**
     * Each call adds 50 ms to the recorded time and one volume bar for the given level. When time
     * equals MAX_LENGTH exactly, it pauses the recorder, marks the limit as reached and counts the
     * clip as finished.
     */
    public void update(int db) {
        // 录制按钮
        time += 50;
        if (time == MAX_LENGTH) {
            recorder.pauseRecord();
            record_status = STATUS_RECORD_OK;
            recording.setBackgroundResource(R.drawable.icon_recording);
            hasRecord = true;
            updateSendVoiceBtnStatus();
        }
        updateTimeText(time, MAX_LENGTH);
        // 音量线
        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.audio_line, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Bar height in px is 30, plus 8 per db step, plus a random 0 to 29; db 2 gives 46 to 75.
        params.height = 30 + db * 8 + new Random().nextInt(30);
        params.width = DisplayUtil.dip2px(1, mdensity);
        params.leftMargin = 1;
        media_ll.addView(imageView, params);
        // Playback spacers are dropped so new bars join the existing ones directly.
        if (vt2 != null && vt != null) {
            media_ll.removeView(vt);
            media_ll.removeView(vt2);
            vt = null;
            vt2 = null;
        }
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) frame_bg
                .getLayoutParams();
        // Background width follows the bars plus one bar step.
        params2.width = media_ll.getWidth() + DisplayUtil.dip2px(1, mdensity)
                + 1;
        frame_bg.setLayoutParams(params2);
        media_ll.postInvalidate();

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) line
                .getLayoutParams();
        // The cursor line walks right one bar step per call until it reaches midWidth. After that
        // the scroll view is narrowed to midWidth and scrolled to its end, so new bars appear at
        // the cursor while older ones move off to the left.
        if (params3.leftMargin < midWidth) {
            params3.leftMargin += DisplayUtil.dip2px(1, mdensity) + 1;
        } else {
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) scroll_hor
                    .getLayoutParams();
            params4.width = midWidth;
            scroll_hor.setLayoutParams(params4);
            scroll_hor.smoothScrollBy(scroll_hor.getWidth(), 0);
        }
        line.setLayoutParams(params3);

    }

    /**
     * Shows current/total from millisecond inputs; during playback the total is the recorded time,
     * and while recording it is MAX_LENGTH.
     */
    private void updateTimeText(long time, long totalTime) {
        String cuurentTimeStr = DateTimeUtil.parseSecondsToMMSSByMs(time);
        String totalTimeStr = DateTimeUtil.parseSecondsToMMSSByMs(totalTime);
        time_format.setText(cuurentTimeStr + "/" + totalTimeStr);
    }

    /**
     * Voice-mode rule: disabled while the recorder has no final file on disk; otherwise it needs a
     * finished clip, non-blank text and at least 10 whole seconds. Example: time 12000 with text
     * and hasRecord gives 12 s, so it is enabled. Image mode is left untouched.
     */
    private void updateSendVoiceBtnStatus() {
        if (mType == POST_TYPE_VOICE) {
            if (recorder.getFinalFile() == null || !recorder.getFinalFile().exists()) {
                rightText.setEnabled(false);
                return;
            }
            int secs = (int) (time / 1000);
            boolean enable;
            enable = hasRecord && hasText && secs >= 10;
            rightText.setEnabled(enable);
        }
    }

    /**
     * Leaving the screen pauses any recording and keeps it as finished, and resets the record
     * button so the next tap records again. The wake lock is released whether or not it is held.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            hasRecord = true;
            recorder.pauseRecord();
            updateSendVoiceBtnStatus();
            recording.setBackgroundResource(R.drawable.icon_recording);
            record_status = STATUS_PAUSE;
        }
        mWakeLock.release();
    }

    /**
     * Stops the recorder and player and deletes the recorder's other files when the screen goes
     * away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.stopRecord();
        recorder.deleteOtherFiles();
        recorder.stopPlay();
    }

    /**
     * Back goes through the discard check instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        checkPostContent();
    }

    /**
     * Counts as content: any text including blanks, any recorded time, or more than one grid item,
     * since a single item is normally just the plus tile.
     */
    private void checkPostContent() {
        //有内容
        if (edittext_post_moment.getText().toString().length() > 0 || time > 0 || galleryItems.size() > 1) {
            showCancelDialog();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Builds the confirm dialog: OK finishes with RESULT_CANCELED, and cancel has no listener.
     */
    private void showCancelDialog() {
        ActionDialog confirm = new ActionDialog(this);
        confirm.setBigTitle(R.string.tips);
        confirm.setContentRes(R.string.moment_post_cancel);
        confirm.setOkClickListener(R.string.sure, view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        confirm.setCancelClickListener(R.string.cancel, null);
    }

}
