/*
 * Renders each moment in a feed list: the author's avatar, name, gender and age, an optional
 * timestamp, text with emoji spans cut at six lines, the channel, comment and like counts, and
 * then a voice clip with play controls or a photo grid. A tap on like flips the like flag and
 * count on the model, redraws the list at once and then posts the new state through ActionApi.
 * clickId carries the tapped moment's id across that redraw, so only that row plays the like
 * animation. Playback state lives in each MomentModel's playing flag; PlayVoiceCallback is told
 * about taps, and updatePlayStatus keeps only the tapped moment able to be marked playing. The
 * detail screens are started for result with request code 1017, so mContext must be an Activity.
 */
package com.talrivan.newaction.userstory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallback;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;
import com.umeng.analytics.Gender;

import java.util.List;

public class MainMomentItemAdapter extends CommonAdapter<MomentDetailsModel> {


    /**
     * May be null; each use below checks for that first.
     */
    private final PlayVoiceCallback callback;

    /**
     * When false, the timestamp view is hidden on every row.
     */
    private final boolean isTime;

    /**
     * Line limit for moment text; text that runs longer is cut with an ellipsis and the "more"
     * link is shown.
     */
    public static final int MAX_LINES = 6;

    /**
     * Id of the moment whose like was just tapped, or -1 for none. The click handler sets it
     * before notifyDataSetChanged, and convert resets it when it binds that moment, so the
     * animation plays on that redraw and not on later binds.
     */
    private int clickId = -1;


    public MainMomentItemAdapter(Context context, int layoutId, PlayVoiceCallback callback, boolean isTime) {
        super(context, layoutId);
        this.callback = callback;
        this.isTime = isTime;
    }

    /**
     * Opens the moment's details using only its id; the "more" link uses this.
     */
    private void startMomentDetailsActivity(MomentDetailsModel momentDetailsModel) {
        Intent intent = new Intent(mContext, MomentDetailsActivity.class);
        intent.putExtra("momentId", momentDetailsModel.getMomentModel().getMomentId());
        ((Activity) mContext).startActivityForResult(intent, 1017);
    }

    /**
     * Opens the author's profile, passing the moment's user id under the key "userid".
     */
    private void startLoverHomepageActivity(MomentDetailsModel momentDetailsModel) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra("userid", momentDetailsModel.getMomentModel().getUserId());
        mContext.startActivity(intent);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void convert(ViewHolder vh, MomentDetailsModel momentDetailsModel) {

        // All child views are fetched on every bind, and the listeners below are set again each
        // time, so a recycled row never keeps the handlers of the moment it showed before.
        TextView recordTime = (TextView) vh.getView(R.id.record_time);
        SeekBar seekBar = (SeekBar) vh.getView(R.id.play_progress);
        Button playBtn = (Button) vh.getView(R.id.play_btn);
        LinearLayout voiceLl = (LinearLayout) vh.getView(R.id.voice_ll);
        CustomGridView images = (CustomGridView) vh.getView(R.id.image_gridview);
        VipTextView userName = vh.getView(R.id.name_TextView);
        TextView formatTime = (TextView) vh.getView(R.id.time_moment);
        TextView moment = (TextView) vh.getView(R.id.content_text_moment);
        ImageView gender = vh.getView(R.id.gender_ImageView);
        TextView age = vh.getView(R.id.age_TextView);
        LinearLayout genderLl = vh.getView(R.id.gender_LinearLayout);
        LinearLayout momentBottomLl = vh.getView(R.id.moment_bottom_ll);
        TextView channel = vh.getView(R.id.channel_moment);
        TextView commentCount = vh.getView(R.id.comment_count_moment);
        TextView zanCount = vh.getView(R.id.zan_count_moment);
        TextView moreThanMaxText = vh.getView(R.id.more_than_max_text);
        LinearLayout channelLl = vh.getView(R.id.channel_ll);

        LinearLayout goToComment = vh.getView(R.id.go_to_comment);
        ImageView zanIconImageView = vh.getView(R.id.zan_icon_ImageView);
        LinearLayout zanLinearLayout = vh.getView(R.id.zan_LinearLayout);
        // The bottom bar is hidden for every moment.
        momentBottomLl.setVisibility(View.GONE);

        // Example: a tap on like for moment 42 sets clickId to 42. The redraw then reaches moment
        // 42 here, resets clickId to -1 and runs the animation with the new like state. Every
        // other row only sets the icon's enabled state to the like flag.
        if (clickId == momentDetailsModel.getMomentModel().getMomentId()) {
            clickId = -1;
            showZanAnimate(momentDetailsModel.getMomentModel().isZan(), zanIconImageView);
        } else {
            zanIconImageView.setEnabled(momentDetailsModel.getMomentModel().isZan());
        }

        goToComment.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MomentDetailsActivity.class);
            intent.putExtra("momentId", momentDetailsModel.getMomentModel().getMomentId());
            // Differs from startMomentDetailsActivity only by this extra action value of 1.
            intent.putExtra("action", 1);
            ((Activity) mContext).startActivityForResult(intent, 1017);

        });

        MomentModel momentModel = momentDetailsModel.getMomentModel();
        // The like is applied to the model and drawn before the server replies. Neither callback
        // touches the model, so the local state stays as set whatever the reply is. Example: a
        // moment with 5 likes that the user has not liked becomes liked with 6, and a second tap
        // gives 5 and not liked.
        zanLinearLayout.setOnClickListener(v -> {

            clickId = momentModel.getMomentId();
            int zanNum = momentModel.getZanNum();
            int isZanNum;
            boolean isZan = false;
            if (momentModel.isZan()) {
                momentModel.setIsZan(false);
                isZanNum = -1;
                zanNum -= 1;
            } else {
                momentModel.setIsZan(true);
                isZanNum = 1;
                zanNum += 1;
            }
            momentModel.setZanNum(zanNum);
            notifyDataSetChanged();
            // isZan ends up equal to the new like state, and that is the value posted.
            if (isZanNum == 1) {
                isZan = true;
            }
            ActionApi.postZan(isZan, momentModel.getMomentId(), new ActionRequestCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
        });

        // May be null; the photo checks further down handle that case.
        List<GalleryItem> photoes = momentModel.getPhotos();

        vh.setImageForUrl(R.id.avatar_ImageView, momentModel.getAvatar());
        vh.getView(R.id.avatar_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoverHomepageActivity(momentDetailsModel);
            }
        });

        // Gender is compared with the analytics library's Male value. The enabled state of the
        // gender container and icon then stands for male (true) or any other value (false).
        boolean isMale = false;
        if (momentModel.getGender() == Gender.Male.value) {
            isMale = true;
        }
        age.setText(momentModel.getAge());
        genderLl.setEnabled(isMale);
        gender.setEnabled(isMale);
        userName.setShow(momentModel.getNickname(), momentModel.isUserVip());
        formatTime.setVisibility(isTime ? View.VISIBLE : View.GONE);
        formatTime.setText(momentModel.getFormatTime());


        // Null or empty content hides both the text and the "more" link.
        if (!TextUtils.isEmpty(momentModel.getContent())) {
            moment.setText(SmileUtils.getSmiledText(mContext, momentModel.getContent()), TextView.BufferType.SPANNABLE);
            moment.setVisibility(View.VISIBLE);
            moment.setMaxLines(MAX_LINES);
            // valueOf("END") resolves to TruncateAt.END.
            moment.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            moreThanMaxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMomentDetailsActivity(momentDetailsModel);
                }
            });

            // The line count is only known after the TextView is laid out, so the check is posted
            // to run after layout instead of running during bind.
            moment.post(() -> {
                if (moment.getLineCount() > MAX_LINES) {
                    moreThanMaxText.setVisibility(View.VISIBLE);
                } else {
                    moreThanMaxText.setVisibility(View.GONE);
                }
            });

        } else {
            moreThanMaxText.setVisibility(View.GONE);
            moment.setVisibility(View.GONE);
        }

        channel.setText(momentModel.getChannelName());
        commentCount.setText(String.valueOf(momentModel.getCommentNum()));
        zanCount.setText(String.valueOf(momentModel.getZanNum()));

        // In this audio branch the grid is hidden, but the photo block further down sets the
        // grid's visibility in every case. The grid's final state therefore depends only on the
        // photo list.
        if (momentModel.getAudioSec() > 0) {
            voiceLl.setVisibility(View.VISIBLE);
            // The seek bar only shows progress; the user cannot drag it.
            seekBar.setEnabled(false);
            // The bar's range is the clip length in milliseconds.
            seekBar.setMax(momentModel.getAudioMillisecond());

            // The three playback views are tagged with the clip's audio URL on each bind, because
            // rows are reused for other moments.
            seekBar.setTag(momentModel.getAudioUrl());
            playBtn.setTag(momentModel.getAudioUrl());
            recordTime.setTag(momentModel.getAudioUrl());
            if (callback != null) {
                // The callback receives the views bound for this moment on every bind, not only
                // when play is tapped.
                callback.onPlay(momentModel, playBtn, seekBar, recordTime);
            }
            // The button icon follows the model's playing flag, which updatePlayStatus flips.
            if (momentModel.isPlaying()) {
                playBtn.setBackgroundResource(R.drawable.icon_suspended);
            } else {
                playBtn.setBackgroundResource(R.drawable.icon_play_recorded);
            }
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCallBack(momentModel, seekBar, recordTime);
                    }
                    // Runs after the callback and flips this moment's playing flag, then redraws
                    // so the button icon matches.
                    updatePlayStatus(momentModel);
                }
            });
            images.setVisibility(View.GONE);
        } else {
            voiceLl.setVisibility(View.GONE);
            if (photoes == null) {
                images.setVisibility(View.GONE);
            } else {
                images.setVisibility(View.VISIBLE);
            }

        }

        if (photoes == null) {
            images.setVisibility(View.GONE);

        } else if (photoes.size() > 0) {
            images.setVisibility(View.VISIBLE);
            // The column count equals the number of photos, up to three. Example: 1 photo gives 1
            // column, 2 give 2, and 5 give 3 columns over two rows.
            if (photoes.size() <= 3) {
                images.setNumColumns(photoes.size());
            } else {
                images.setNumColumns(3);
            }
            images.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A new photo adapter is built on every bind, because it works out its cell size from
            // this list when it is created.
            MomentViewPhotosAdapter momentViewPhotosAdapter = new MomentViewPhotosAdapter(mContext, photoes);
            momentViewPhotosAdapter.setScrollble(isScrollState());
            images.setAdapter(momentViewPhotosAdapter);
        } else {
            images.setVisibility(View.GONE);
        }

        // measure(0, 0) passes UNSPECIFIED in both directions, so the measured height is the row's
        // natural content height.
        vh.getConvertView().measure(0, 0);

        // On the profile screen, the activity gets the larger of the laid-out and measured
        // heights. A row that has not been laid out yet has height 0, so its measured height is
        // used instead.
        if (mContext instanceof UserInfoActivity) {
            ((UserInfoActivity) mContext).updateMomentHeight(vh.getConvertView().getHeight() >= vh.getConvertView().getMeasuredHeight()
                    ? vh.getConvertView().getHeight() : vh.getConvertView().getMeasuredHeight());
        }

    }


    /**
     * 点赞时展示
     */
    private void showZanAnimate(final boolean iszan, final ImageView animate_iv) {
        // Plays the like-in animation and sets the icon's enabled state to the new like state when
        // it starts. When it ends, the like-out animation is loaded and started.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zan_animate);
        animate_iv.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animate_iv.setEnabled(iszan);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.zan_out_animate);
                animate_iv.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();

    }

    private void updatePlayStatus(MomentModel per) {
        // Flips the tapped moment's flag, clears every other moment's flag and redraws. Example:
        // if moment 3 is playing and moment 7 is tapped, 3 is stopped and 7 is marked playing;
        // tapping 7 again stops it.
        for (MomentDetailsModel momentDetailsModel : this.getData()) {
            if (per.getMomentId() == momentDetailsModel.getMomentModel().getMomentId()) {
                per.setIsPlaying(!per.isPlaying());
            } else {
                momentDetailsModel.getMomentModel().setIsPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

}
