/*
 * Shows one self-act feed item, identified by the PARAM_FEED_ID extra, and handles liking,
 * gifting, commenting, replying, reporting and deleting it. SelfActDetailView reports user actions
 * through the listener interface. The activity then calls ActionApi and keeps the loaded
 * SelfActDetailVo in SelfActDetailViewModel, which several API calls take to know their target.
 * Most successful actions call loadSelfActDetail to fetch the whole item again, while liking flips
 * the cached flag and count locally. The "more" menu is built only after a load, because its items
 * depend on the feed's author.
 */
package com.talrivan.newaction.userstory.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.utils.SoftKeyBoardListener;
import com.talrivan.newaction.userstory.view.SelfActDetailView;
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;

/**
 * 查看自戏详情
 */
public class SelfActDetailActivity extends BaseActivity
        implements SelfActDetailView.OnSelfActDetailViewListener,
        SendGiftDialog.OnGiftDialogListener,
        GiftPresenter.OnGiftSentListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Intent extra key for the feed id; without it feedId is 0.
     */
    public static final String PARAM_FEED_ID = "param_feed_id"; //  自戏的id

    private SelfActDetailView view;
    private SelfActDetailViewModel viewModel;
    private int feedId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_act_detail);
        initTitlebar(R.string.self_act_detail);

        view = new SelfActDetailView(this);
        feedId = getIntent().getIntExtra(PARAM_FEED_ID, 0);

        view.setListener(this);
        // Must exist before loadSelfActDetail runs, because onResponse writes the loaded detail
        // into it.
        viewModel = new SelfActDetailViewModel();

        loadSelfActDetail();

        // Registers this activity for keyboard show and hide callbacks, which keyBoardShow and
        // keyBoardHide forward to the view's layout updates.
        SoftKeyBoardListener.setListener(this, this);
    }

    /**
     * On success it shows a toast and refreshes the story page when the static main-activity
     * reference is set. It then returns RESULT_OK to the caller and closes.
     */
    private void deleteSelfAct(int feedId) {
        ActionApi.deleteFeed(feedId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                Toast.makeText(SelfActDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshStoryPage();
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Called again after replies, comments, comment deletions and gifts. Each response replaces
     * the cached detail, re-renders the view and rebuilds the right bar.
     */
    public void loadSelfActDetail() {
        ActionApi.loadSelfActDetail(
                feedId,
                new ModelCallback<SelfActDetailVo>(
                        this,
                        new TypeToken<SelfActDetailVo>() {
                        }.getType(),
                        view) {
                    @Override
                    public void onResponse(SelfActDetailVo resultModel) {
                        viewModel.setSelfActDetailVo(resultModel);
                        view.updateShow(viewModel);
                        // Runs on every reload, so the right-title listener is registered again
                        // each time with the current author id.
                        initRightBar(resultModel.feed.member_id);
                    }
                }
        );
    }

    private void initRightBar(final int member_id) {
        // The current user's id is read when the bar is built and compared with the author id when
        // the menu is clicked.
        final int meId = ActionUserInfoDb.getInstance().getUserId();
        initRightTitle("更多", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LXMoreDialog dialog = new LXMoreDialog(SelfActDetailActivity.this);
                dialog.show();
                // The feed's author gets both report and delete; any other user gets report only.
                if (member_id == meId) {
                    // 我自己的自戏, 可以删除
                    dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            badReport(feedId);
                        }
                    }, true);
                    dialog.addItem(getString(R.string.delete), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteSelfAct(feedId);
                        }
                    }, false);
                } else {
                    // 别人的自戏, 不能删除
                    dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            badReport(feedId);
                        }
                    }, false);
                }
            }
        });
    }

    private void badReport(int feedId) {
        // The report is filed under the self-act report type, with the feed id as its target.
        new ReportDramaDialog(this)
                .setReportHint(R.string.hint_for_report_user_self_act)
                .setShow(ActionConstant.ReportType.举报自戏.type, feedId);
    }

    @Override
    public void onLikeClick() {
        // The local state changes only after the server call succeeds: an unliked item with a
        // count of 4 becomes liked with 5, and unliking from 5 gives 4. The toast reads the flag
        // after it has been flipped.
        ActionApi.likeUserWorks(viewModel, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                viewModel.getSelfActDetailVo().islike = !viewModel.getSelfActDetailVo().islike;
                viewModel.getSelfActDetailVo().feedLikeCount = viewModel.getSelfActDetailVo().islike ? viewModel.getSelfActDetailVo().feedLikeCount + 1 : viewModel.getSelfActDetailVo().feedLikeCount - 1;
                view.updateLikeUI(viewModel);
                Toast.makeText(SelfActDetailActivity.this, viewModel.getSelfActDetailVo().islike ? "已赞" : "已取消赞", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDaShangClick() {
        new SendGiftDialog(this).setShow(this);
    }

    @Override
    public void onCommentClick() {
        // Resetting the hint to the plain prompt makes onPostComment send a top-level comment,
        // because a reply is chosen only by the hint's prefix.
        view.setEditTextHint("说点什么吧");
        view.setShowAndHideAnimate();
    }

    @Override
    public void onPostComment() {
        // An empty comment shows a toast and sends nothing.
        if (StringUtils.isEmpty(view.getComment())) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        // A reply needs both a hint starting with the reply prefix and a stored comment; otherwise
        // the text is posted as a comment on the feed, with the same type value 2 that onGiftSent
        // passes.
        if (view.getEditTextHint().startsWith("回复") && viewModel.getCurrentCheckedComment() != null) {
            ActionApi.replyComment(viewModel, viewModel.getCurrentCheckedComment(), view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(SelfActDetailActivity.this, "已发布回复", Toast.LENGTH_SHORT).show();
                    loadSelfActDetail();
                    view.hideKeyboardAndExpression();
                    view.scrollToBottom();
                }
            });
        } else {
            ActionApi.postComment(viewModel, 2, view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(SelfActDetailActivity.this, "已发布评论", Toast.LENGTH_SHORT).show();
                    loadSelfActDetail();
                    view.hideKeyboardAndExpression();
                    view.scrollToBottom();
                }
            });
        }
    }


    @Override
    public void onCommentContentClick(final SelfActComment comment) {
        // The comment's author or the feed's author gets reply and delete; any other user gets
        // reply only.
        int meId = ActionUserInfoDb.getInstance().getUserId();
        int authorId = viewModel.getSelfActDetailVo().feed.member_id;
        if (meId == comment.member_id || meId == authorId) {
            new ActionChooseDialog(this)
                    .setTitle(R.string.operate)
                    .addItem(R.string.reply, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            replyComment(comment);
                        }
                    })
                    .addItem(R.string.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteComment(comment);
                        }
                    }, true);
        } else {
            new ActionChooseDialog(this)
                    .setTitle(R.string.operate)
                    .addItem(R.string.reply, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            replyComment(comment);
                        }
                    }, true);
        }
    }

    private void deleteComment(SelfActComment comment) {
        ActionApi.deleteComment(comment, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                Toast.makeText(SelfActDetailActivity.this, "已删除回复", Toast.LENGTH_SHORT).show();
                loadSelfActDetail();
            }
        });
    }

    private void replyComment(SelfActComment comment) {
        // The chosen comment stays stored after the reply is sent. Only the hint reset in
        // onCommentClick sends the next post back down the plain-comment path.
        viewModel.setCurrentCheckedComment(comment);
        view.showKeyBoardForReply(comment);
    }

    @Override
    public void onGiftSent(GiftItemVo giftItem) {
        // The gift goes to the feed author for this feed id. Passing this as the sent listener
        // means a success triggers a reload through onSentGiftSuccess.
        new GiftPresenter(this).sendGiftInUserWorks(giftItem, viewModel.getSelfActDetailVo().feed.member_id, viewModel.getSelfActDetailVo().feed.id, 2, this);
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo giftItemVo) {
        // Reloads so the view shows the item after the gift.
        loadSelfActDetail();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo giftItemVo, int errorCode) {

    }

    @Override
    public void keyBoardShow(int height) {
        view.updateUIWhenKeyBoardShow();
    }

    @Override
    public void keyBoardHide(int height) {
        view.updateUIWhenKeyBoardHide();
    }
}
