/*
 * Shows one user story, loaded from the UserStoryDataVo passed in the launching intent and then
 * refreshed from the server, and handles everything the detail view reports back through this
 * activity's listener interfaces. Each user action (follow, like, comment, reply, delete, hide
 * name, report, tip a player, share) calls ActionApi or a presenter, and most successful calls
 * re-run getUserStoryDetail so the view is redrawn from fresh server data. Two pieces of state
 * link calls together: mCurrentCheckedComment is set when a reply starts and read when the comment
 * is posted, and giftSendUserId is set when a player is chosen and read when the gift is sent.
 * Sharing builds a screenshot on a worker thread and sends the result back through a Handler.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.listener.VoicePlayClickListener;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.userinfo.presenter.UserInfoPresenter;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.userstory.utils.SoftKeyBoardListener;
import com.talrivan.newaction.userstory.view.UserStoryDetailView;
import com.talrivan.newaction.utils.ScreenListViewShotUtil;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.dialog.StoryDashangDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.ActionShareChatDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;

import java.util.List;

/**
 * Acts as the listener for the detail view, the tip, gift and gift-presenter callbacks, and
 * keyboard show/hide changes, so every user action in the screen comes back through this class.
 */
public class UserStoryDetailActivity extends BaseActivity implements UserStoryDetailView.OnUserStoryDetailViewOnClickListener, StoryDashangDialog.OnDashangListener, SendGiftDialog.OnGiftDialogListener, GiftPresenter.OnGiftSentListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Intent extra key under which the caller must put the UserStoryDataVo; onCreate reads it
     * without a null check.
     */
    public static final String PARAMS_STORY_VO = "params_story_vo";
    public UserStoryDetailView view;
    public String playMsgId;

    /**
     * Data from the launching intent; its id and author_id are used by every later request, even
     * after the server detail arrives.
     */
    private UserStoryDataVo storyDataVo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_story_detail);
        // The launching intent must have extras holding this key, otherwise getExtras() or the
        // cast fails before anything is shown.
        storyDataVo = (UserStoryDataVo)getIntent().getExtras().get(PARAMS_STORY_VO);
        initTitlebar(storyDataVo.author_name);
        initRightTitle(R.string.more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                initMoreAction();
            }
        });
        view = new UserStoryDetailView(this);

        // Shows the avatar from the intent data at once; it is loaded again from the server
        // response in getUserStoryDetail.
        view.user_avatar.load(storyDataVo.getMeAvatar(), storyDataVo.author_id);
        // The view must exist before this call, because the callback is built with it and updates
        // it when the response arrives.
        getUserStoryDetail();
        view.setListener(this);
        SoftKeyBoardListener.setListener(this, this);

    }

    /**
     * Every viewer gets "play" and "report"; only the story's author also gets "delete". The last
     * boolean passed to addItem is false only for the final item added in each branch.
     */
    private void initMoreAction() {
        LXMoreDialog dialog = new LXMoreDialog(this);
        dialog.show();
        dialog.addItem(getString(R.string.play_act), true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClick(view.mDetailVo);
            }
        }, true);
        if (storyDataVo.author_id == ActionUserInfoDb.getInstance().getUserId()) {
            dialog.addItem(getString(R.string.bad_report), true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    badReport();
                }
            }, true);
            dialog.addItem(getString(R.string.delete), true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteStory();
                }
            }, false);
        } else {
            dialog.addItem(getString(R.string.bad_report), true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    badReport();
                }
            }, false);
        }

    }

    /**
     * Asks for confirmation first; only after the server confirms the deletion does it return
     * RESULT_OK with the story id under "storyId" and finish, so the caller can remove that story
     * from its own list.
     */
    private void deleteStory() {
        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setBigTitle(R.string.delete_sure);
        actionDialog.setContentRes(R.string.are_u_sure_to_delete_this_user_story);
        actionDialog.setOkClickListener(R.string.sure, new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionApi.deleteUserStory(storyDataVo.id, new SingleModelCallback(null) {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast(R.string.delete_success);
                        Intent intent = new Intent();
                        intent.putExtra("storyId", storyDataVo.id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
        actionDialog.setCancelClickListener(R.string.cancel, null);
    }

    private void badReport() {
        new ReportDramaDialog(this).setReportHint(R.string.hint_for_report_user_story).setShow(ActionConstant.ReportType.举报用户故事.type, storyDataVo.id);
    }

    /**
     * Reloads the whole story and redraws the view, the title, the avatar and the VIP tag. Every
     * successful comment, reply, delete and gift calls it again, so it is the single refresh path
     * for this screen.
     */
    private void getUserStoryDetail() {
        ActionApi.getUserStoryDetail(storyDataVo.id, new ModelCallback<UserStoryDetailVo>(this, new TypeToken<UserStoryDetailVo>(){}.getType(), view) {
            @Override
            public void onResponse(UserStoryDetailVo response) {
                view.setShow(response);
                initTitlebar(response.author_name);
                // The avatar URL comes from the response, but the user id still comes from the
                // intent data.
                view.user_avatar.load(response.getMeAvatar(), storyDataVo.author_id);
                // The title drawable is set in both branches, so a reload also clears a VIP tag
                // that is no longer valid.
                if (response.isVip) {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(UserStoryDetailActivity.this, R.drawable.icon_vip_tag), null);
                } else {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }
            }

            @Override
            public void onFailure(int status) {
                super.onFailure(status);
                if (status == 405) {
                    view.tv_id.setVisibility(View.GONE);
                    view.tv_fans_count.setVisibility(View.GONE);
                    view.btn_focus.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setSelection(int expandPosition) {
        view.setSelection(expandPosition);
    }

    @Override
    public void onFocusClick(final boolean hasFocused, int userid) {
        if (userid == ActionUserInfoDb.getInstance().getUserId()) {
            makeToast(R.string.dont_focus_with_yourself);
            return;
        }
        new UserInfoPresenter(this).focus(hasFocused ? -1 : 1, userid, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                view.setShowFocusStatus(hasFocused ? -1 : 1);
            }
        });
    }

    @Override
    public void onLikeClick(final int like) {
        ActionApi.likeStory(like, storyDataVo.id, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(like == 1 ? R.string.like_success : R.string.cancel_like);
                view.refreshUIWhenLikeUpdate(like);
            }
        });
    }

    @Override
    public void onPlayClick(UserStoryDetailVo detailVo) {
        onStoryItemClick(detailVo);
    }

    private ScreenListViewShotUtil screenListViewShotUtil;
    @Override
    public void onShareStory(UserStoryDetailVo mDetailVo, final ActionDetailModel actionDetailModel, List<ActionMessage> actionMessageList) {

        if (screenListViewShotUtil == null) {
            screenListViewShotUtil = new ScreenListViewShotUtil();
        }

        if (!screenListViewShotUtil.hasSaved) {
            // 如果本地没有缓存, 显示loading...
            showProgress();
        }

        // 先回到顶部, 再截图
        view.share_listview.smoothScrollToPosition(0);
        new Thread(() -> {
            // Gives the worker thread a Looper, which Android requires before a Handler or Toast
            // can be created on that thread.
            Looper.prepare();
            screenListViewShotUtil.saveScreenshotOfStory(true, false, this, view.share_listview, actionDetailModel, true, new ActionRequestCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onCallBack(Object object) {
                    Message msg = new Message();
                    String path = (String) object;
                    msg.what = 0;
                    msg.obj = path;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(int failType) {
                    // Failure is reported as message 1, with no data attached.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
        }).start();
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's Looper
     * and handles share results there. Messages that arrive after the activity starts finishing
     * are ignored, so no dialog opens on a closing screen.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case 0:
                    String path = (String) msg.obj;
                    new ActionShareChatDialog(UserStoryDetailActivity.this).setGridViewClick(path);
                    hideProgress();
                    break;
                case 1:
                    makeToast(R.string.save_error);
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    public void hidePlayer(UserStoryDetailVo actionDetail) {
        new ActionChooseDialog(this).setTitle(R.string.operate)
                .addItem(actionDetail.ishide_name == 1 ? R.string.cancel_hide_name : R.string.hide_name, v -> doHidePlayer(actionDetail), true);
    }

    @Override
    public void onDashangStory(UserStoryDetailVo mDetailVo) {
        new StoryDashangDialog(this).setShow(mDetailVo, this);
    }

    @Override
    public void onDashangClick() {

    }

    @Override
    public void onCommentClick() {
        view.setEditTextHint("说点什么吧");
        view.setShowAndHideAnimate();
        view.scrollListToBottom();
    }

    @Override
    public void onPostComment() {
        if (StringUtils.isEmpty(view.getComment())) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view.getEditTextHint().startsWith("回复") && mCurrentCheckedComment != null) {
            // 回复评论
            ActionApi.replyComment(storyDataVo.id, mCurrentCheckedComment, view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(UserStoryDetailActivity.this, "已发布回复", Toast.LENGTH_SHORT).show();
                    getUserStoryDetail();
                    view.hideKeyboardAndExpression();
                    view.scrollToBottom();
                }
            });
        } else {
            ActionApi.postComment(storyDataVo.id, 1, view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(UserStoryDetailActivity.this, "已发布评论", Toast.LENGTH_SHORT).show();
                    getUserStoryDetail();
                    view.hideKeyboardAndExpression();
                    view.scrollToBottom();
                }
            });
        }

    }

    @Override
    public void onCommentContentClick(final SelfActComment comment) {
        int userId = ActionUserInfoDb.getInstance().getUserId();
        int author_id = storyDataVo.author_id;
        if (userId == comment.member_id || userId == author_id) {
            new ActionChooseDialog(this).setTitle(R.string.operate)
                    .addItem(R.string.reply, v -> replyComment(comment))
                    .addItem(R.string.delete, v -> deleteComment(comment), true);
        } else {
            new ActionChooseDialog(this).setTitle(R.string.operate)
                    .addItem(R.string.reply, v -> replyComment(comment), true);
        }
    }

    @Override
    public void onFeedContentClick() {

    }

    @Override
    public void toActionDetail(int actionid) {
        Intent intent = new Intent(this, DramasDetailsActivity.class);
        intent.putExtra("actionId", actionid);
        startActivity(intent);
    }

    /**
     * After the server deletes the comment, the whole story is reloaded so the list no longer
     * shows it.
     */
    private void deleteComment(SelfActComment comment) {
        ActionApi.deleteComment(comment, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                Toast.makeText(UserStoryDetailActivity.this, "已删除评论", Toast.LENGTH_SHORT).show();
                getUserStoryDetail();
            }
        });
    }

    /**
     * Remembers the target comment before showing the keyboard, because onPostComment reads it
     * once the reply is sent.
     */
    private void replyComment(SelfActComment comment) {
        setCurrentCheckedComment(comment);
        view.showKeyBoardForReply(comment);
    }



    private void setCurrentCheckedComment(SelfActComment comment) {
        mCurrentCheckedComment = comment;
    }

    private SelfActComment mCurrentCheckedComment;

    /**
     * On success the flag is flipped locally instead of reloading: 1 becomes 0, and 0 or any other
     * value becomes 1. The toast and the view then use the new value.
     */
    private void doHidePlayer(final UserStoryDetailVo detailVo) {
        ActionApi.hidePlayer(detailVo.id, new SingleModelCallback(null) {
            @Override
            public void onSuccess() {
                detailVo.ishide_name = detailVo.ishide_name == 1 ? 0 : 1;
                makeToast(detailVo.ishide_name == 1 ? "已匿名" : "已取消匿名");
                view.updateHideStatus(detailVo.ishide_name);
            }
        });
    }

    /**
     * Receiver of the next gift, chosen in onDashangUserChecked and read in onGiftSent; 0 means no
     * valid player, so the selection must come before the gift is sent.
     */
    private int giftSendUserId = 0;
    @Override
    public void onDashangUserChecked(boolean role1Checked, boolean role2Checked) {
        if (view == null || view.mDetailVo == null) return;
        if (role1Checked) {
            giftSendUserId = view.mDetailVo.player1_id;
        } else {
            giftSendUserId = view.mDetailVo.player2_id;
        }
        if (giftSendUserId == 0) {
            makeToast("无法向此戏友赠送礼物，请重新选择要打赏的戏友");
            return;
        }
        new SendGiftDialog(this).setShow(this);
    }

    @Override
    public void onGiftSent(GiftItemVo giftItemVo) {
        // Does nothing until the story detail has loaded, because the gift is tied to the story id
        // held by the view.
        if (view == null || view.mDetailVo == null) return;
        new GiftPresenter(this).sendGiftInStory(giftItemVo, giftSendUserId, view.mDetailVo.id, this);
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo giftItemVo) {
        // Reloads the story so the gift just sent shows up in the view.
        getUserStoryDetail();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo giftItemVo, int failType) {

    }

    @Override
    public void keyBoardShow(int height) {
        view.updateUIWhenKeyBoardShow();
    }

    @Override
    public void keyBoardHide(int height) {
        view.updateUIWhenKeyBoardHide();
    }

    /**
     * Copies the role, avatar, gender, name, plot and title fields from the server detail into a
     * StoryUIModel and hands it to the shared story-item click handler, together with the drama's
     * id, name, background icon and description.
     */
    public void onStoryItemClick(UserStoryDetailVo data) {
        StoryUIModel model = new StoryUIModel();
        model.setActionplayid(data.actionplayid);
        model.setRole1(data.role1_id);
        model.setRole1Avatar(data.role1_avatar);
        model.setRole1gender(data.role1_gender);
        model.setRole1Name(data.role1_name);
        model.setRole2(data.role2_id);
        model.setRole2Avatar(data.role2_avatar);
        model.setRole2gender(data.role2_gender);
        model.setRole2Name(data.role2_name);
        model.setContent(data.plotcontent);
        model.setTitle(data.title);
        new OnStoryListItemClickListener(this, data.actionid, data.action_name, data.action_bg_icon, data.action_desc).onItemClick(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the voice clip held in the static currentPlayListener and clears the reference, so
        // playback does not continue after this screen is closed.
        if (VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice(); // 退出的时候stop当前播放的
            VoicePlayClickListener.currentPlayListener = null;
        }
    }
}
