/*
 * Lets the user compose and publish a moment, either text with up to six photos or text with a
 * voice recording, chosen by the post_type extra read at start. In image mode a grid holds the
 * picked photos plus a trailing plus item that opens the picker. In voice mode each call to update
 * counts as 50 ms of recording and grows a waveform strip and timer. Playback is driven by a
 * background loop that posts ticks to the main-thread handler. The publish button's state is
 * recomputed from shared fields (flag, flag_image, hasText, hasRecord, time) as they change.
 * Publishing uploads any media first, then sends the moment with the remote URLs and finishes on
 * success.
 */
package com.talrivan.action.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.action.R;
import com.talrivan.action.adapters.MomentPhotosAdapter;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.models.BigImageModel;
import com.talrivan.action.models.GalleryItem;
import com.talrivan.action.utils.DateTimeUtil;
import com.talrivan.action.utils.DisplayUtil;
import com.talrivan.action.voice.LXVoiceRecorder;
import com.talrivan.action.widget.dialog.ActionDialog;
import com.talrivan.action.widget.lximage.LXImageModel;
import com.talrivan.action.widget.lximage.LXImageSelectActivity;
import com.talrivan.action.widget.lximage.PhotoManager;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MomentPostActivity extends BaseActivity {
    public static final String POST_TYPE = "post_type";
    public static final int POST_TYPE_IMAGE = 0;
    public static final int POST_TYPE_VOICE = 1;
    /**
     * Set once from the intent; any value other than POST_TYPE_IMAGE shows the voice UI, while
     * voice-only checks test POST_TYPE_VOICE explicitly.
     */
    private int mType;
    private boolean hasText = false;
    /**
     * Trimmed length, so whitespace-only text counts as zero and cannot enable publishing.
     */
    private int flag = 0;// 发表内容的长度
    /**
     * Incremented once per photo returned from the picker and decremented in removePhoto; together
     * with flag it drives updateStatus.
     */
    private int flag_image = 0;// 已选图片数量
    private ArrayList<GalleryItem> galleryItems = new ArrayList<>();
    /**
     * Recomputed by addPlusPhoto as 6 minus the items in the list, and passed to the picker as
     * max_size.
     */
    private int leftPhotos = 0;
    private MomentPhotosAdapter adapter;
    private CustomGridView dragGridView;
    private LinearLayout media_rl;
    private Button recording;
    private static final int STATUS_RECORDING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_RECORD_OK = 3;
    /**
     * Starts at 2, which is STATUS_PAUSE; it toggles between recording and paused, and becomes
     * STATUS_RECORD_OK once time reaches MAX_LENGTH.
     */
    private int record_status = 2;

    /**
     * Milliseconds: 300000 ms is 5 minutes, matching the toast in clickRecording; at 50 ms per
     * update call the limit is hit on call 6000.
     */
    private static final int MAX_LENGTH = 300000;
    private TextView time_format;
    private Button playing, re_record;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PLAY_PAUSE = 4;
    public static final int STATUS_PLAY_DISABLE = 5;
    /**
     * Starts at 4, which is STATUS_PLAY_PAUSE; it is assigned only in updatePlayBtnStatus and read
     * by the playback loop thread.
     */
    private int play_status = 4;
    private HorizontalScrollView scroll_hor;
    private float mdensity;
    /**
     * Serves both as the limit for the cursor's left margin and as the width of each blank padding
     * view used during playback.
     */
    private int midWidth;
    private LinearLayout media_ll;
    private LinearLayout frame_bg;
    private RelativeLayout line;
    private long time_play = 0;
    /**
     * Recorded length in ms, advanced 50 per update call and reset to 0 only by reRecord; checked
     * against the 10-second minimum.
     */
    private long time = 0;
    private boolean hasRecord = false;
    private LXVoiceRecorder recorder;
    /**
     * Blank padding views placed on both sides of the waveform during playback, so the strip can
     * scroll fully to either end; update removes them.
     */
    private TextView vt, vt2;
    protected EditText edittext_post_moment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_moment);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The cast is needed because getSystemService returns Object.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // Without reference counting, one release undoes any number of acquires, so clickRecording
        // and onPause can each release once.
        mWakeLock.setReferenceCounted(false);
        initThisViews();
    }

    private void initThisViews() {
        edittext_post_moment = (EditText) findViewById(R.id.edittext_post_moment);
        edittext_post_moment.requestFocus();
        // Defaults to image mode when the extra is missing.
        mType = getIntent().getIntExtra(POST_TYPE, POST_TYPE_IMAGE);
        String titlebarText = getString(mType == POST_TYPE_IMAGE ? R.string.send_moment_img_txt : R.string.send_moment_audio_txt);
        initTitlebar(titlebarText);
        re_record = (Button) findViewById(R.id.re_record);
        re_record.setOnClickListener(v -> reRecord());

        time_format = (TextView) findViewById(R.id.time_format);
        scroll_hor = (HorizontalScrollView) findViewById(R.id.scroll_hor);
        frame_bg = (LinearLayout) findViewById(R.id.frame_bg);
        line = (RelativeLayout) findViewById(R.id.line);
        recorder = new LXVoiceRecorder(this);

        initMediaButtons();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mdensity = metric.density;
        // Example: on a 1080-px screen where dip2px(36) gives 108, midWidth is 540 - 108 = 432 px.
        midWidth = metric.widthPixels / 2 - DisplayUtil.dip2px(36, mdensity);// 半个屏幕的宽度
        media_ll = (LinearLayout) findViewById(R.id.media_ll);

        media_rl = (LinearLayout) findViewById(R.id.media_rl);
        // Returning false hides the keyboard without consuming the touch, so child views still get
        // it.
        media_rl.setOnTouchListener((v, event) -> {
            hideKeyboard(edittext_post_moment);
            return false;
        });

        dragGridView = findViewById(R.id.drag_grid_post_moment);
        dragGridView.setOnTouchListener((v, event) -> {
            hideKeyboard(edittext_post_moment);
            return false;
        });

        galleryItems.clear();
        // Leaves the list holding only the plus item, so leftPhotos starts at 6.
        addPlusPhoto();

        adapter = new MomentPhotosAdapter(MomentPostActivity.this, galleryItems);
        dragGridView.setAdapter(adapter);

        initRightTitle("发布", v -> startSendMoment());
        // Stays disabled until text or a photo (image mode) or a long enough recording plus text
        // (voice mode) enables it.
        rightText.setEnabled(false);

        // The plus item opens the picker with request code 1003 and the remaining capacity; any
        // other item opens the viewer with a one-element list.
        dragGridView.setOnItemClickListener((parent, view, position, id) -> {
            GalleryItem item = (GalleryItem) parent.getItemAtPosition(position);
            if (item.isPlus()) {
                Intent intent = new Intent(MomentPostActivity.this, LXImageSelectActivity.class);
                intent.putExtra("title", getString(R.string.tobe_done));
                intent.putExtra("max_size", leftPhotos);
                startActivityForResult(intent, 1003);
            } else {
                Intent intent_img = new Intent(MomentPostActivity.this, BigImageViewActivity.class);
                ArrayList<BigImageModel> urls = new ArrayList<BigImageModel>();
                BigImageModel model = new BigImageModel();
                model.setMsgId("");
                // Indexing galleryItems by the grid position works because the adapter is built on
                // this same list.
                model.setUrl(galleryItems.get(position).getUrl());
                urls.add(model);
                intent_img.putExtra("urls", urls);
                startActivity(intent_img);
            }
        });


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
                flag = s.toString().trim().length();
                // Image mode needs text or a photo; voice mode only records hasText here and lets
                // updateSendVoiceBtnStatus combine it with the recording checks.
                if (mType == POST_TYPE_IMAGE) {
                    updateStatus(flag, flag_image);
                } else {
                    hasText = flag > 0;
                    updateSendVoiceBtnStatus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 删除录音
     */
    private void reRecord() {
        // Deletes the recorded files, so updateSendVoiceBtnStatus, which checks that the final
        // file exists, disables publishing.
        recorder.deleteOtherFiles();
        recorder.clearFiles();
        hasRecord = false;
        record_status = STATUS_PAUSE;
        updateSendVoiceBtnStatus();
        // Playback is paused before the buttons are disabled, so audio doesn't keep playing with
        // no control left to stop it.
        if (play_status == STATUS_PLAYING) {
            recorder.pausePlay();
        }
        updatePlayBtnStatus(STATUS_PLAY_DISABLE);
        // Resetting time restarts the timer and the 10-second check, and lets checkPostContent see
        // no recording.
        time = 0;
        updateTimeText(0, MAX_LENGTH);
        re_record.setEnabled(false);
        playing.setEnabled(false);
        // Drops every waveform bar and any padding views.
        media_ll.removeAllViews();
        media_ll.postInvalidate();

        // Collapses the background behind the waveform and moves the cursor back to the left edge,
        // undoing the growth done in update.
        LinearLayout.LayoutParams frame_bg_params = (LinearLayout.LayoutParams) frame_bg.getLayoutParams();
        frame_bg_params.width = 0;
        frame_bg.setLayoutParams(frame_bg_params);

        RelativeLayout.LayoutParams line_params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        line_params.leftMargin = 0;
        scroll_hor.smoothScrollBy(0, 0);
        line.setLayoutParams(line_params);

        makeToast(R.string.delete_record);
    }

    /**
     * 声音录制按钮
     */
    private void initMediaButtons() {
        recording = (Button) findViewById(R.id.recording);
        recording.setOnClickListener(v -> showAndHideRecord());

        playing = (Button) findViewById(R.id.playing);
        playing.setOnClickListener(v -> clickPlaying());
        // Stays disabled until updatePlayBtnStatus enables it.
        playing.setEnabled(false);
    }

    /**
     * 播放录制的声音
     */
    private void clickPlaying() {
        // When playback is paused this starts it; otherwise it pauses it. The status itself is
        // changed only through updatePlayBtnStatus.
        if (play_status == STATUS_PLAY_PAUSE) {
            recorder.playRecord();
            time_play = 0;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll_hor.getLayoutParams();
            // Widens the scroll view to the full span of twice midWidth, having been narrowed to
            // midWidth during recording.
            params.width = midWidth * 2;
            // The padding views are added only once; update drops them and nulls the fields when
            // recording resumes.
            if (vt == null) {
                vt = new TextView(MomentPostActivity.this);
                vt.setWidth(midWidth);// 向左补齐的宽度,使得滑动条在滑动到右边时内容到起点也就是能滑动到最右边
                vt.setText("");
                vt2 = new TextView(MomentPostActivity.this);
                vt2.setWidth(midWidth);// 向右补齐的宽度,使得滑动条在滑动到左边时录制条到滑块起点是能滑动到最左边
                vt2.setText("");
                media_ll.addView(vt, 0);
                media_ll.addView(vt2);
            }

            scroll_hor.setLayoutParams(params);

            // Scrolls by a negative amount, moving to the start of the strip.
            scroll_hor.scrollBy(scroll_hor.getWidth() - media_ll.getWidth(), 0);// 滑到最左边
            LinearLayout.LayoutParams frame_bg_LayoutParams = (LinearLayout.LayoutParams) frame_bg.getLayoutParams();
            // The background covers the strip plus both paddings and one more bar width.
            frame_bg_LayoutParams.width = media_ll.getWidth() + DisplayUtil.dip2px(1, mdensity) + 1 + midWidth * 2;
            frame_bg.setLayoutParams(frame_bg_LayoutParams);
            // The loop runs only while play_status is STATUS_PLAYING, posting a tick every 50 ms;
            // if the status is not yet playing when the thread starts, it ends at once.
            Thread thread = new Thread(() -> {
                while (play_status == STATUS_PLAYING) {
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } else {
            recorder.pausePlay();
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so messages run on
     * the main thread, where views may be touched.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Each tick is treated as 50 ms of playback and shown against the recorded total.
                time_play += 50;
                updateTimeText(time_play, time);
                // Scrolls by one bar's width (1 dp plus the 1-px margin set in update), so one bar
                // passes per 50 ms tick, the rate at which bars were recorded.
                scroll_hor.smoothScrollBy(DisplayUtil.dip2px(1, mdensity) + 1, 0);
            }
        }

    };
    private PowerManager.WakeLock mWakeLock;

    /**
     * 开始，停止录制
     */
    private void showAndHideRecord() {
        // From Android 6.0, recording needs the runtime microphone permission, so the toggle runs
        // only after requestRecordPermission's callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRecordPermission(this::showAndHideRecordAfterPermission);
        } else {
            showAndHideRecordAfterPermission();
        }
    }

    private void showAndHideRecordAfterPermission() {
        clickRecording();
    }

    /**
     * 开始，停止录制
     */
    private void clickRecording() {
        // A three-way toggle: full recordings are refused, a paused one resumes, and a running one
        // pauses.
        if (record_status == STATUS_RECORD_OK) {
            makeToast("录音时长最多5分钟");
            return;
        } else if (record_status == STATUS_PAUSE) {
            recorder.startRecord();
            recording.setBackgroundResource(R.drawable.icon_suspended);
            record_status = STATUS_RECORDING;
            // Holds the screen awake for at most 600000 ms (10 minutes), longer than the 5-minute
            // recording limit.
            mWakeLock.acquire(1000 * 60 * 10);
            // Cleared while recording, so publishing stays disabled until the recording pauses.
            hasRecord = false;
            updateSendVoiceBtnStatus();
        } else {
            // Example: 7500 ms gives 7, so the user is warned, yet the recording still pauses.
            int longtime = (int) (time / 1000);
            if (mType == POST_TYPE_VOICE && longtime < 10) {
                makeToast(getString(R.string.record_too_short_new, 10));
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
     * 将加号占位项移到列表末尾，并计算还能选择的图片数
     */
    private void addPlusPhoto() {
        GalleryItem plusItem = new GalleryItem();
        plusItem.setPlus(true);
        plusItem.setUrl("http://r3.ykimg.com/0515000055EF820A67BC3D373400ADC2");
        // Breaking right after the remove stops iteration over the changed list, which would
        // otherwise throw ConcurrentModificationException.
        Iterator<GalleryItem> iterator = galleryItems.iterator();
        while (iterator.hasNext()) {
            GalleryItem item = iterator.next();
            if (item.isPlus()) {
                galleryItems.remove(item);
                break;
            }
        }
        // Example: with 4 photos, leftPhotos is 2 and the plus item goes back at the end; with 6
        // it is 0 and no plus item is shown.
        leftPhotos = 6 - galleryItems.size();
        if (leftPhotos > 0) {
            galleryItems.add(plusItem);
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) (v.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(v, 2);
    }

    /**
     * The position must point at a real photo; re-adding the plus item afterwards brings it back
     * once a slot frees up.
     */
    public void removePhoto(int position) {
        --flag_image;
        updateStatus(flag, flag_image);
        galleryItems.remove(position);
        addPlusPhoto();
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1003) {
            ArrayList<LXImageModel> tempSelectPhotos = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
            if (tempSelectPhotos != null) {
                for (LXImageModel item : tempSelectPhotos) {
                    GalleryItem tmpItem = new GalleryItem();
                    tmpItem.setUrl(item.getPath());
                    tmpItem.setLastModify(item.getLastModify());
                    // New photos are appended after the old plus item; addPlusPhoto then moves the
                    // plus item to the end again.
                    galleryItems.add(tmpItem);
                    flag_image++;
                    updateStatus(flag, flag_image);
                }
            }
            addPlusPhoto();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateStatus(int flag1, int flag2) {
        // Used only in image mode: text or at least one photo enables publishing.
        rightText.setEnabled(flag1 > 0 || flag2 > 0);
    }

    // 发表
    private void startSendMoment() {
        // Copies the real photos with 1-based indexes and a fixed size string, skipping the plus
        // item.
        ArrayList<GalleryItem> tmpGalleryItems = new ArrayList<>();
        int index = 0;
        Iterator<GalleryItem> iterater = galleryItems.iterator();

        while (iterater.hasNext()) {
            GalleryItem item = iterater.next();
            if (!item.isPlus()) {
                index++;
                item.setIndex(index);
                item.setSize("120*120");
                tmpGalleryItems.add(item);
            }
        }
        int audioSec = 0;
        String filePath = null;
        // The length check comes before showProgress, so a too-short recording returns without a
        // progress dialog left open. Example: 9950 ms gives 9 s and is rejected.
        if (mType == POST_TYPE_VOICE) {
            filePath = recorder.getFinalFile().getAbsolutePath();
            audioSec = (int) (time / 1000);
            if (audioSec < 10) {
                makeToast(getString(R.string.record_too_short_new, 10));
                return;
            }
        }

        showProgress(R.string.send_moment_ing, false);

        if (mType == POST_TYPE_IMAGE) {
            // With no photos, the text is sent directly and nothing is uploaded.
            if (tmpGalleryItems.isEmpty()) {
                sendTextMomentToServer();
            } else {
                // 上传图片
                IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
                iFileUpload.init(this);
                List<PhotoVO> chooseList = new ArrayList<>();
                for (GalleryItem item : tmpGalleryItems) {
                    BitmapFactory.Options options = PhotoManager.getImageOptions(item.getUrl());
                    int degree = PhotoManager.readPictureDegree(item.getUrl());
                    int picWidth, picHeight;
                    // At 90 or 270 degrees width and height are swapped to describe the upright
                    // image, e.g. a stored 4000x3000 rotated 90 becomes 3000x4000; any other angle
                    // gives 0x0.
                    switch (degree) {
                        case 90:
                            picWidth = options.outHeight;
                            picHeight = options.outWidth;
                            break;
                        case 180:
                            picWidth = options.outWidth;
                            picHeight = options.outHeight;
                            break;
                        case 270:
                            picWidth = options.outHeight;
                            picHeight = options.outWidth;
                            break;
                        case 0:
                            picWidth = options.outWidth;
                            picHeight = options.outHeight;
                            break;
                        default:
                            picWidth = 0;
                            picHeight = 0;
                            break;
                    }
                    LocalMedia media = new LocalMedia();
                    media.setPath(item.getUrl());
                    // The compress path is set to the original file, so the original is uploaded.
                    media.setCompressPath(item.getUrl());
                    media.setWidth(picWidth);
                    media.setHeight(picHeight);
                    chooseList.add(new PhotoVO(false, media));
                }
                // The callback ignores the list it receives and reads remote URLs back from
                // chooseList's own PhotoVO entries.
                iFileUpload.uploadFileList(chooseList, "image_moment", uploadedList -> {
                    sendImageMomentToServer(chooseList);
                });
            }
        } else if (mType == POST_TYPE_VOICE) {
            // 上传语音
            IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
            iFileUpload.init(this);
            // An effectively final copy is needed for the anonymous callback.
            int finalAudioSec = audioSec;
            final LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(filePath);
            localMedia.setCompressPath(filePath);
            iFileUpload.upload(new PhotoVO(false, localMedia), "voice_moment", new OneFileUploadCallBack() {
                @Override
                public void onFilUploadSuccess(PhotoVO photoVO) {
                    sendVoiceMomentToServer(photoVO, finalAudioSec);
                }

                @Override
                public void onFilUploadFailed(ClientException clientException, ServiceException serviceException) {
                    // On failure the progress dialog is dismissed so the user can try again.
                    hideProgress();
                    makeToast(R.string.send_failed);
                }
            });
        }
    }

    // 发布语音动态
    private void sendVoiceMomentToServer(PhotoVO photoVO, int audioSec) {
        String content = edittext_post_moment.getText().toString();
        ActionApi.sendMoment(content, photoVO.getRemoteUrl(), mType, audioSec, momentHandler);
    }

    // 发布文字动态
    private void sendTextMomentToServer() {
        String content = edittext_post_moment.getText().toString();
        ActionApi.sendMoment(content, mType, momentHandler);
    }

    // 发布图片动态
    private void sendImageMomentToServer(List<PhotoVO> chooseList) {
        // Builds entries of the form url#width*height joined by commas, e.g. two photos give
        // "a#3000*4000,b#800*600".
        String image_url_list = "";
        for (PhotoVO photoVO : chooseList) {
            image_url_list += (photoVO.getRemoteUrl() + "#" + photoVO.getLocalMedia().getWidth() + "*" + photoVO.getLocalMedia().getHeight() + ",");
        }

        // Drops the trailing comma; the list is never empty here, since this runs only when photos
        // were chosen.
        image_url_list = image_url_list.substring(0, image_url_list.length() - 1);

        String content = edittext_post_moment.getText().toString();
        ActionApi.sendMoment(content, mType, image_url_list, momentHandler);
    }

    private final AsynHttpHandler momentHandler = new AsynHttpHandler() {
        @Override
        public void onSuccess() {
            hideProgress();
            ToastUtils.makeToast("发布成功");
            // Reports success to the caller and closes the screen.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(int errorCode) {
            // Failure only hides progress and keeps the content for another try.
            hideProgress();
        }
    };


    // 根据播放状态更新按钮
    public void updatePlayBtnStatus(int playStatus) {
        // This is the only place play_status changes; the playback loop stops once it leaves
        // STATUS_PLAYING.
        this.play_status = playStatus;
        switch (playStatus) {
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

    // 正在录音
    public void update(int amplitude) {
        // Each call adds 50 ms; the equality test works because time moves in 50-ms steps from 0.
        time += 50;
        if (time == MAX_LENGTH) {
            recorder.pauseRecord();
            record_status = STATUS_RECORD_OK;
            recording.setBackgroundResource(R.drawable.icon_recording);
            hasRecord = true;
            updateSendVoiceBtnStatus();
        }
        updateTimeText(time, MAX_LENGTH);
        ImageView view = (ImageView) LayoutInflater.from(MomentPostActivity.this).inflate(R.layout.audio_line, null);
        LinearLayout.LayoutParams img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Random jitter of 0 to 29 px; example: amplitude 5 gives a bar 70 to 99 px tall.
        int ran = new Random().nextInt(30);
        img.height = 30 + (amplitude * 8) + ran;
        img.width = DisplayUtil.dip2px(1, mdensity);
        img.leftMargin = 1;
        media_ll.addView(view, img);
        // Recording after playback removes the padding views, so new bars follow the recorded ones
        // directly.
        if ((vt2 != null) && vt != null) {
            media_ll.removeView(vt);
            media_ll.removeView(vt2);
            vt = null;
            vt2 = null;
        }

        LinearLayout.LayoutParams frame_bg_LayoutParams = (LinearLayout.LayoutParams) frame_bg.getLayoutParams();
        // getWidth still reports the last layout, so one more bar width is added to cover the bar
        // just added.
        frame_bg_LayoutParams.width = media_ll.getWidth() + DisplayUtil.dip2px(1, mdensity) + 1;
        frame_bg.setLayoutParams(frame_bg_LayoutParams);
        media_ll.postInvalidate();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();

        // The cursor moves one bar right until it reaches midWidth; after that the scroll view is
        // narrowed and scrolled to its end, so the strip slides under a fixed cursor.
        if (params.leftMargin < midWidth) {
            params.leftMargin = params.leftMargin + DisplayUtil.dip2px(1, mdensity) + 1;
        } else {
            final RelativeLayout.LayoutParams scroll_hor_params = (RelativeLayout.LayoutParams) scroll_hor.getLayoutParams();
            scroll_hor_params.width = midWidth;
            scroll_hor.setLayoutParams(scroll_hor_params);
            scroll_hor.smoothScrollBy(scroll_hor.getWidth(), 0);
        }
        line.setLayoutParams(params);
    }

    // 显示录音长度
    private void updateTimeText(long curtime, long total) {
        // Both values are in milliseconds and shown as elapsed/total.
        String strTime = DateTimeUtil.parseSecondsToMMSSByMs(curtime);
        String tatalTime = DateTimeUtil.parseSecondsToMMSSByMs(total);
        time_format.setText(strTime + "/" + tatalTime);
    }

    /**
     * 控制按钮的状态
     */
    private void updateSendVoiceBtnStatus() {
        // Has no effect in image mode, where updateStatus controls the button.
        if (mType == POST_TYPE_VOICE) {
            if (recorder.getFinalFile() != null && recorder.getFinalFile().exists()) {
                int finalAudioSec = (int) (time / 1000);
                // All three are needed: a paused recording, non-blank text, and at least 10 s.
                // Example: 12000 ms paused with text enables publishing.
                if (hasRecord && hasText && finalAudioSec >= 10) {
                    rightText.setEnabled(true);
                } else {
                    rightText.setEnabled(false);
                }
            } else {
                rightText.setEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        // 离开页面时暂停录音
        super.onPause();
        // Pauses and marks the recording as usable even if nothing was recorded; the button state
        // still depends on the final file existing.
        if (recorder != null) {
            hasRecord = true;
            recorder.pauseRecord();
            updateSendVoiceBtnStatus();
            recording.setBackgroundResource(R.drawable.icon_recording);
            record_status = STATUS_PAUSE;
        }
        // Safe to call when the lock isn't held, because it was made non-reference-counted.
        mWakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops recording and playback and deletes the recorder's extra files when the screen is
        // destroyed.
        recorder.stopRecord();
        recorder.deleteOtherFiles();
        recorder.stopPlay();
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; it goes through the unsaved-content check.
        checkPostContent();
    }

    private void checkPostContent() {
        String content = edittext_post_moment.getText().toString();
        // Size above 1 means at least one photo besides the plus item; the text is not trimmed
        // here, so spaces alone count as content.
        boolean hasContent = (content.length() > 0 || time > 0 || galleryItems.size() > 1);
        if (hasContent) {
            showCancelDialog();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showCancelDialog() {
        ActionDialog dialog = new ActionDialog(this);
        dialog.setBigTitle(R.string.tips);
        dialog.setContentRes(R.string.moment_post_cancel);
        // Confirming discards the draft and returns RESULT_CANCELED; cancelling keeps the screen
        // open.
        dialog.setOkClickListener(R.string.sure, view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        dialog.setCancelClickListener(R.string.cancel, null);
    }

}
