/*
 * Drives a random-partner matching screen. Tapping the start button drops the curtains, starts
 * staggered wave pulses and a 60-step progress ring, and asks the server to join matching through
 * ActionApi.quickAction; tapping it again calls quitQuickAction. Push results reach the live
 * screen through the static instance, whose showSuccess and showSelectedStories post coded
 * messages to the Handler, which then switches the UI to the success layout. One success path
 * loads a user play and opens ChatActivity after a 7-second countdown. The other lists stories the
 * partner picked, lets the user cycle them and creates a play before opening chat.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.StoryResManager;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.GeTuiModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.RoundProgressBar;
import com.talrivan.newaction.widget.dialog.MatchPreferencesDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配Activity
 *
 */
public class MatchActorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 匹配状态
	 */
	private static final int BEFORE_MATCH = 0; // 尚未开始匹配
	/**
	 * current_status only ever holds these two values, and onClick on begin_find uses it to choose
	 * between beginFind and restore.
	 */
	private static final int MATCHING = 1; //匹配中

	/**
	 * 波浪动画每次间隔
	 */
	private static final int ANIMATIONEACHOFFSET = 800;

	/**
	 * Set in onCreate only when null and cleared in onDestroy; it is also the Context handed to
	 * MobclickAgent.reportError inside callbacks.
	 */
	public static MatchActorActivity instance;

	// 背景图
	private ImageView bg_match;

	// 匹配前
	private RelativeLayout match_before_layout;
	/**
	 * Each wave runs its own AnimationSet so showWaveAnimation can start them 800 ms apart.
	 */
	private CircleImageView wave1, wave2, wave3;
	private ImageView me_avatar;
	private TextView match_word; // 匹配状态提示文字

	// 匹配中
	private Button begin_find; // 开始匹配按钮
	/**
	 * Max is set to 60 in onCreate, and the beginFind thread advances it one step per second, so a
	 * full ring takes about 60 s.
	 */
	private RoundProgressBar mRoundProgressBar1;

	/*
	 * 刷新频率 ： 1秒 占用时长 ：60秒
	 */
	private RelativeLayout roundProgressBar1_ll2;
	private AnimationSet aniSet, aniSet2, aniSet3;

	// 匹配成功
	private RelativeLayout matching_success_layout;
	private ImageView role1_avatar, role2_avatar;
	private TextView role1_name, role2_name;
	private LinearLayout exchange_one;
	private Button now_begin;

	private TextView action_name;
	private RelativeLayout close, settings;

	// 偏好设置对话框
	private MatchPreferencesDialog dialog;

	// 帷幕
	private ImageView icon_curtain_left, icon_curtain_right;
	/**
	 * Selectors for startCurtainAnimate; any value other than CURTAIN_RIGHT is treated as the left
	 * curtain.
	 */
	private static final int CURTAIN_LEFT = 0, CURTAIN_RIGHT = 1;

	private Animation operatingAnim; // 匹配动画
	private int current_status = BEFORE_MATCH;
	private int progress = 0;
	/**
	 * Polled once per second by the progress thread; restore clears it so the thread stops and the
	 * ring returns to 0.
	 */
	private boolean progressing = true; // 是否正在进行匹配

	private TextView act_right_later;
	private CountDownTimer countDownTimer;

	private StoryResManager manager;
	private List<StoryBaseModel> storyBaseModelList = new ArrayList<>();
	/**
	 * Index into storyBaseModelList, advanced by exchange_one and wrapped back to 0 after the last
	 * story.
	 */
	private int currentIndex = 0; // 切换剧本

	/**
	 * Dispatches on msg.what: 546 and 819 start the delayed waves, 1365 and 1092 fetch a user
	 * play, 1638 shows a play match, 1911 resolves invited stories, and 2184 shows a story match.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 546 and 819 are queued by showWaveAnimation, so wave2 and wave3 start later than
			// wave1.
			if (msg.what == 546) {
				wave2.setVisibility(View.VISIBLE);
				wave2.startAnimation(aniSet2);
			} else if (msg.what == 819) {
				wave3.setVisibility(View.VISIBLE);
				wave3.startAnimation(aniSet3);
			} else if (msg.what == 1365) { // 受邀好友相应成功
				int userplayids = msg.arg1;
				match_word.setText(R.string.before_match_success);

				beforeMatchSuccess(userplayids);
			} else if (msg.what == 1638) { // 匹配成功
				ActionDetailModel model = (ActionDetailModel) msg.obj;
				matchSuccess(model);
			} else if (msg.what == 1092) { // 上线通知
				int userplayids = msg.arg1;

				matchOnlineActors(userplayids);
			} else if (msg.what == 1911) { // 等待受邀好友回复
				int userplayids = msg.arg1;
				int[] actionplayids = (int[]) msg.obj;
				match_word.setText(R.string.before_match_success);
				beforeInviteFriend(userplayids, actionplayids);
			} else if (msg.what == 2184) {
					StoryBaseModel model = (StoryBaseModel)msg.obj;
					int userid = msg.arg1;

					matchSuccess(model, userid);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts wave1 at once and queues wave2 at 800 ms and wave3 at 1600 ms, so the three rings
	 * pulse out of phase.
	 */
	private void showWaveAnimation() {
		wave1.startAnimation(aniSet);
		wave1.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(546, ANIMATIONEACHOFFSET);
		handler.sendEmptyMessageDelayed(819, ANIMATIONEACHOFFSET * 2);
	}

	/**
	 * Removing the queued 546 and 819 messages keeps a wave that was scheduled before the cancel
	 * from reappearing afterwards.
	 */
	private void cancalWaveAnimation() {
		handler.removeMessages(546);
		handler.removeMessages(819);
		wave1.clearAnimation();
		wave2.clearAnimation();
		wave3.clearAnimation();
		wave1.setVisibility(View.GONE);
		wave2.setVisibility(View.GONE);
		wave3.setVisibility(View.GONE);
	}

	/**
	 * Hides the start button and turns the partner's chosen action play ids into stories. If the
	 * resource model is not loaded yet, it only calls init and posts nothing, so the screen stays
	 * in its current state.
	 */
	private void beforeInviteFriend(final int userid, int[] actionplayids) {
		begin_find.setVisibility(View.INVISIBLE);
		manager = ActionInitManger.getInstance().storyResManager;
		if (manager != null) {
			if (manager.getModel() != null) {
				storyBaseModelList = manager.getModel().getStoryResourceListByActionPlayIds(actionplayids);

				// The 2184 message is sent only when at least one story matched, so an empty
				// result leaves the screen unchanged.
				Message message = new Message();
				message.what = 2184;
				message.arg1 = userid;
			 	if (storyBaseModelList.size() > 0) {
	 	  		message.obj = storyBaseModelList.get(0);
					handler.sendMessageDelayed(message, 2000L);
				}
			} else {
				manager.init();
 			}
		}

	}

	/**
	 * Binds views and click listeners, decodes the curtain images through getBit, prepares the
	 * rotation and wave animations, and loads the user's own avatar when a MineModel exists.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_actor);

		exchange_one = (LinearLayout)findViewById(R.id.exchange_one);
		exchange_one.setOnClickListener(this);
		now_begin = (Button)findViewById(R.id.now_begin);
		now_begin.setOnClickListener(this);
		close = (RelativeLayout)findViewById(R.id.close);
		close.setOnClickListener(this);
		settings = (RelativeLayout)findViewById(R.id.settings);
		settings.setOnClickListener(this);

		action_name = (TextView)findViewById(R.id.action_name);

		role1_avatar = (ImageView)findViewById(R.id.role1_avatar);
		role2_avatar = (ImageView)findViewById(R.id.role2_avatar);
		role1_name = (TextView)findViewById(R.id.role1_name);
		role2_name = (TextView)findViewById(R.id.role2_name);

		begin_find = (Button)findViewById(R.id.begin_find);
		me_avatar = (ImageView)findViewById(R.id.me_avatar);

		bg_match = (ImageView)findViewById(R.id.bg_match);


		icon_curtain_left = (ImageView)findViewById(R.id.icon_curtain_left);
		icon_curtain_left.setImageDrawable(getBit(R.drawable.icon_curtain_left));
		icon_curtain_right = (ImageView)findViewById(R.id.icon_curtain_right);
		icon_curtain_right.setImageDrawable(getBit(R.drawable.icon_curtain_right));

		match_before_layout = (RelativeLayout)findViewById(R.id.match_before_layout);
		matching_success_layout = (RelativeLayout)findViewById(R.id.matching_success_layout);

		begin_find.setOnClickListener(this);

		mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		roundProgressBar1_ll2 = (RelativeLayout) findViewById(R.id.roundProgressBar1_ll2);

		wave1 = (CircleImageView)findViewById(R.id.wave1);
		wave2 = (CircleImageView)findViewById(R.id.wave2);
		wave3 = (CircleImageView)findViewById(R.id.wave3);

		match_word = (TextView)findViewById(R.id.match_word);
		match_word.setText(R.string.restore_match_word);

		act_right_later = (TextView)findViewById(R.id.act_right_later);

		// Matches the bound of 60 in the beginFind loop, which steps once per second.
		mRoundProgressBar1.setMax(60);

		//设置圈圈
		operatingAnim = AnimationUtils.loadAnimation(this,R.anim.animation_load_img_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the ring's rotation speed constant over each loop instead of
		// easing at the ends.
		operatingAnim.setInterpolator(lin);

		aniSet = getNewAnimationSet();
		aniSet2 = getNewAnimationSet();
		aniSet3 = getNewAnimationSet();

		MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
		if( null != userModel ) {
			Glide.with(MatchActorActivity.this)
					.load(userModel.getAvatar())
					.apply(new RequestOptions()
							.placeholder(R.drawable.icon_default)
							.dontAnimate())
					.into(me_avatar);
		}

		// Only the first live instance is recorded; a second screen opened while the first exists
		// is not stored here.
		if( null == instance ) {
			instance = this;
		}

		MobclickAgent.onEvent(this, "enter_random");

		// The preferences dialog is created on entry only when the cached match preference returns
		// false.
		if( !ActionCache.getInstance().getMatchPrefrence() ) {
			dialog = new MatchPreferencesDialog(this);
		}
	}

	/**
	 * Builds one wave pulse: it scales from 1x to 3x around the view's centre while fading alpha
	 * from 1.0 to 0.1, and both parts repeat indefinitely.
	 */
	private AnimationSet getNewAnimationSet() {
		AnimationSet aniSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1.0f,3.0f,1.0f,3.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scale.setDuration(2400L);
		scale.setRepeatCount(-1);

		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
		aa.setRepeatCount(-1);

		// The set's 2400 ms duration also applies to the alpha child, which has no duration of its
		// own.
		aniSet.setDuration(2400L);
		aniSet.addAnimation(scale);
		aniSet.addAnimation(aa);
		return aniSet;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if( id == R.id.begin_find ) { // 开始匹配
			if( current_status == BEFORE_MATCH ) {
				beginFind();
			} else if( current_status == MATCHING ) {
				restore();
			}
		} else if( id == R.id.close ) {
			finish();
		} else if( id == R.id.now_begin ) {
			// Does nothing until matchSuccess(ActionDetailModel) has set mModel; the story path
			// replaces this listener with its own.
			startPlayActivity(mModel);
		} else if( id == R.id.settings ) {
			openPrefrenceDialog();
		} else if( id == R.id.exchange_one ) {
			// Wraps the index around: with three stories it moves 0, 1, 2, then back to 0, and the
			// same partner id is reused.
			if (currentIndex == storyBaseModelList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}

			matchSuccess(storyBaseModelList.get(currentIndex), mUserId);
		}
	}

	/**
	 * Builds a new dialog on each tap, replacing the one held in the field.
	 */
	private void openPrefrenceDialog() {
		dialog = new MatchPreferencesDialog(this);
	}

	/**
	 * Handles an online-notice push: it shows the matching-online prompt, then follows the same
	 * fetch path as an accepted invite.
	 */
	private void matchOnlineActors(int userPlayId){
		match_word.setText(R.string.matching_online);
		beforeMatchSuccess(userPlayId);
	}

	/**
	 * Fetches the user play, saves it to ActionDetailDb, then posts 1638 after 2 s. The failure
	 * callback is empty, so a failed fetch leaves the screen still matching.
	 */
	private void beforeMatchSuccess(int userId) {
		ActionApi.getUserPlay(userId, new ActionRequestCallback() {
			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				ActionDetailModel model = new ActionDetailModel();
				model.initWithJsonObject(jsonObject);
				ActionDetailDb.getInstance().save(model);

				Message message = new Message();
				message.what = 1638;
				message.obj = model;
				handler.sendMessageDelayed(message, 2000L);
			}

			@Override
			public void onSuccess() { }

			@Override
			public void onFailure(int errorno) { }
		});
	}

	/**
	 * Partner user id from the last story match, reused when exchange_one switches to another
	 * story.
	 */
	private int mUserId = 0;

	/**
	 * Shows the success layout for one story and looks up its two role names and avatars. It hides
	 * the countdown label because this path waits for the user to tap now_begin.
	 */
	private void matchSuccess(final StoryBaseModel model, final int userid) {
		mUserId = userid;
		bg_match.setImageResource(R.drawable.bg_match_success);
		match_before_layout.setVisibility(View.GONE);
		matching_success_layout.setVisibility(View.VISIBLE);
		exchange_one.setVisibility(View.VISIBLE);
		action_name.setText(model.getTitle());
		act_right_later.setVisibility(View.GONE);

		ActionApi.getAllactionRoles(model.getActionId(), new ActionRequestCallback() {
			@Override
			public void onCallBackArray(JSONArray jsonArray) {
 				List<ActorModel> models = new ArrayList<>();

				// An entry that fails to parse is reported and skipped, so the remaining roles
				// still load.
				for (int i = 0; i < jsonArray.length(); i++) {
					ActorModel actorModel = new ActorModel();
					try {
						actorModel.initWithJsonObject(jsonArray.getJSONObject(i));
						models.add(actorModel);
					} catch (JSONException e) {
						MobclickAgent.reportError(MatchActorActivity.instance, e);
						e.printStackTrace();
					}
				}

				// Each role is filled only when its id matches Role1 or Role2; if no id matches,
				// the label and avatar keep their previous contents.
				for (ActorModel actorModel : models) {
					if (model.getRole1() == actorModel.getId()) {
						role1_name.setText(actorModel.getName());
						Glide.with(MatchActorActivity.this)
								.load(actorModel.getAvatar())
								.apply(new RequestOptions()
										.placeholder(R.drawable.icon_default)
										.dontAnimate())
								.into(role1_avatar);
					}
					if (model.getRole2() == actorModel.getId()) {
						role2_name.setText(actorModel.getName());
						Glide.with(MatchActorActivity.this)
								.load(actorModel.getAvatar())
								.apply(new RequestOptions()
										.placeholder(R.drawable.icon_default)
										.dontAnimate())
								.into(role2_avatar);
					}
 				}
			}

			@Override
			public void onSuccess() { }

			@Override
			public void onFailure(int errorno) { }
		});
		// Rebinding now_begin here ties it to the story currently shown; each exchange_one switch
		// calls this again with the new model.
		now_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				// A progress indicator stays up until createCp answers, and it is hidden on both
				// failure and success.
				ActionApi.createCp(model.getActionId(), model.getRole1(), model.getRole2(), 1, userid, model.getActionplayid(), model.getTitle(), model.getContent(), new ActionRequestCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure(int errorno) {
						hideProgress();
					}

					@Override
					public void onCallBackOb(JSONObject jsonObjectReturn) {
						hideProgress();
						try {
							// Reads the new play id, stamps the conversation's last-message time,
							// flags the play list for refresh, then closes all activities before
							// opening the chat.
							int newPlayId = jsonObjectReturn.getInt("userplayid");
							ActionConversationManager.getInstance().getActionConversation(newPlayId)
									.saveLastMessage(System.currentTimeMillis());
							Intent intent = new Intent(MatchActorActivity.this, ChatActivity.class);
							intent.putExtra("playId", newPlayId);
							ActionHelper.getInstance().getModel().setRefreshPlayList(true);
							finishAllActivity();
							startActivity(intent);
						} catch (JSONException e) {
							MobclickAgent.reportError(MatchActorActivity.instance, e);
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Fills both roles from the fetched play, stores it in mModel for now_begin, and starts an
	 * automatic countdown into the chat.
	 */
	private void matchSuccess(final ActionDetailModel model) {
		mModel = model;
		Glide.with(MatchActorActivity.this)
				.load(model.getMeRoleAvatar())
				.apply(new RequestOptions()
						.placeholder(R.drawable.icon_default)
						.dontAnimate())
				.into(role1_avatar);
		Glide.with(MatchActorActivity.this)
				.load(model.getOppRoleAvatar())
				.apply(new RequestOptions()
						.placeholder(R.drawable.icon_default)
						.dontAnimate())
				.into(role2_avatar);
		role1_name.setText(model.getMeRolename());
		role2_name.setText(model.getOppRolename());
		action_name.setText(model.getActionName());

		bg_match.setImageResource(R.drawable.bg_match_success);
		match_before_layout.setVisibility(View.GONE);
		matching_success_layout.setVisibility(View.VISIBLE);
		
		// Cancelling any earlier timer keeps two countdowns from both opening the chat.
		if( null != countDownTimer ) {
			countDownTimer.cancel();
		}

		// 匹配成功后倒计时7秒进入聊天界面
		countDownTimer = new CountDownTimer(7000L, 1000L) {
			@Override
			public void onTick (long mMillisUntilFinished) {
				// Remaining milliseconds are truncated, so a tick at 6999 ms shows 6 and one at
				// 999 ms shows 0.
				long seconds = mMillisUntilFinished / 1000L;
				act_right_later.setText((seconds) + getString(R.string.act_right_later));
			}

			@Override
			public void onFinish() {
				act_right_later.setText("0" + getString(R.string.act_right_later));
				startPlayActivity(model);
			}
		};

		countDownTimer.start();
	}

	/**
	 * Set only by matchSuccess(ActionDetailModel); it stays null on the story path.
	 */
	private ActionDetailModel mModel;

	/**
	 * Opens the chat with the play id and the partner's IM id, then finishes this screen; a null
	 * model does nothing.
	 */
	private void startPlayActivity(ActionDetailModel mModel) {
		if( null == mModel ) {
			return;
		}
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("playId", mModel.getPlayId());
		intent.putExtra("toId", mModel.getOppImId());
		startActivity(intent);

		this.finish();
	}

	/**
	 * 开始匹配后,点击停止
	 * 
	 * 帷幕回来，波浪停止，进度条停止并恢复为0
	 */
	private void restore () {
		// Reverses beginFind: it tells the server to stop matching, cancels the countdown, raises
		// the curtains, stops the waves and resets the ring.
		settings.setVisibility(View.VISIBLE);
		// Cleared so onRestart does not bring the waves back after a stop.
		hasBegin = false;
		cancelMatch();
		MobclickAgent.onEvent(this, "click_random_stop");
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		match_word.setText(R.string.restore_match_word);
		begin_find.setBackgroundResource(R.drawable.btn_match_start);
		startCurtainAnimate(CURTAIN_LEFT, false);
		startCurtainAnimate(CURTAIN_RIGHT, false);
		cancalWaveAnimation();
		progressing = false;
		mRoundProgressBar1.setProgress(0);
		roundProgressBar1_ll2.clearAnimation();
		current_status = BEFORE_MATCH;
	}

	/**
	 * Time of the last accepted start press; rejected presses do not update it.
	 */
	private long lastPress = 0;

	/**
	 * 尚未开始匹配时,点击开始
	 * 
	 * 帷幕放下，波浪开始，进度条开始
	 */
	private void beginFind() {
		long currentTime = System.currentTimeMillis();
		// Start presses within 8 s are refused: a press at 0 s is accepted, one at 5 s only shows
		// a toast, and one at 9 s is accepted.
		if( currentTime - lastPress < 8000L ) {
			this.makeToast(getString(R.string.opreate_too_much));
			return ;
		}

		settings.setVisibility(View.GONE);
		lastPress = currentTime;
		MobclickAgent.onEvent(this, "click_random_start");
		match_word.setText(R.string.match_word_finding);
		begin_find.setBackgroundResource(R.drawable.btn_match_stop);
		progressing = true;
		progress = 0;

		//设置匹配进度
		roundProgressBar1_ll2.startAnimation(operatingAnim);
		// Sleeps 1 s per step and increments progress. It returns at 60, or resets the ring to 0
		// when progressing has been cleared.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(progress <= 60 && progressing) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						MobclickAgent.reportError(MatchActorActivity.instance, e);
						e.printStackTrace();
					}
					progress ++;
					mRoundProgressBar1.setProgress(progress);
					if(progress == 60) {
						return;
					} else if( !progressing ) {
						mRoundProgressBar1.setProgress(0);
						return;
					}
				}

				// Reached only when the loop condition fails at its top, which resets the ring if
				// matching was stopped.
				if( !progressing ) {
					mRoundProgressBar1.setProgress(0);
				}
			}
		}).start();

		showWaveAnimation();
		startCurtainAnimate(CURTAIN_LEFT, true);
		startCurtainAnimate(CURTAIN_RIGHT, true);
		current_status = MATCHING;
		// The quickAction reply is ignored; matches arrive later through showSuccess and
		// showSelectedStories.
		ActionApi.quickAction(new ActionRequestCallback() {
			@Override
			public void onCallBackOb(JSONObject jsonObjectReturn) { }

			@Override
			public void onSuccess() { }

			@Override
			public void onFailure(int errorno) {

			}
		});

		hasBegin = true;
	}

	/**
	 * Read by onRestart to decide whether the waves should resume.
	 */
	private boolean hasBegin=false;

	/**
	 * 帷幕动画
	 *
	 * 1.左帷幕左移
	 * 2.右帷幕右移
	 *
	 * @param curtain
	 * @param isStarted
	 */
	private void startCurtainAnimate (int curtain, boolean isStarted) {
		// Both curtains move by the left curtain's width: with a width of 300, starting slides the
		// left one 0 to -300 and the right one 0 to 300, while restoring slides each back to 0.
		TranslateAnimation ta;
		if (curtain == CURTAIN_RIGHT) {
			if (isStarted) {
				ta = new TranslateAnimation(0, icon_curtain_left.getWidth(), 0, 0);
			} else {
				ta = new TranslateAnimation(icon_curtain_left.getWidth(), 0, 0, 0);
			}
		} else {
			if (isStarted) {
				ta = new TranslateAnimation(0, -icon_curtain_left.getWidth(), 0, 0);
			} else {
				ta = new TranslateAnimation(-icon_curtain_left.getWidth(), 0, 0, 0);
			}
		}

		// fillAfter keeps the curtain at its end position after the 200 ms slide, instead of
		// snapping back.
		ta.setFillAfter(true);
		ta.setDuration(200L);
		ta.setInterpolator(new LinearInterpolator());
		if (curtain == CURTAIN_RIGHT) {
			icon_curtain_right.startAnimation(ta);
		} else {
			icon_curtain_left.startAnimation(ta);
		}
	}

    /**
     * Set by both push entry points so that onDestroy skips quitQuickAction once a partner has
     * answered.
     */
    private boolean cannot_cancel=false;

	@Override
	public void onPause() {
		super.onPause();
		cancalWaveAnimation();
 	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if(hasBegin){
			showWaveAnimation();
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();

		// Leaving the screen while still matching withdraws from the server queue, unless a
		// partner has already responded.
		if(!cannot_cancel){
			cancelMatch();
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// Clears the static reference that onCreate set.
		instance = null;
 	}

	/**
	 * Sends quitQuickAction and ignores both success and failure.
	 */
	private void cancelMatch() {
		ActionApi.quitQuickAction(new ActionRequestCallback() {
			@Override
			public void onSuccess() { }

			@Override
			public void onFailure(int errorno) { }
		});
	}

	/**
	 * 匹配成功,两种情况
	 *
	 * 其他用户被邀请时,回复接受
	 * 自己邀请别人时，别人回复接受
	 *
	 * @param geTuiModel
	 */
	public void showSuccess(GeTuiModel geTuiModel) {
		// Only push types 2 and 3 are handled; posting to the handler moves the UI work onto the
		// handler's thread whoever the caller is.
		if(geTuiModel.getType()==2||geTuiModel.getType()==3) {
 			cannot_cancel = true;
 			Message message = new Message();
			message.arg1 = geTuiModel.getUserplayid();

            if(geTuiModel.getType()==2){
				message.what=1365;
				MobclickAgent.onEvent(this, "click_random_success");
			}else{
				MobclickAgent.onEvent(this, "click_random_invite");
				message.what=1092;
			}

			handler.sendMessage(message);
		}
	}

	/**
	 * 邀请匹配后等待状态
	 *
	 * @param geTuiModel
	 */
	public void showSelectedStories(GeTuiModel geTuiModel) {
		// Marks matching as answered so onDestroy keeps the server-side match, then posts 1911
		// with the partner id and chosen story ids.
		cannot_cancel=true;
		Message message = new Message();
		message.arg1 = geTuiModel.getUserid();
		message.obj = geTuiModel.getActionplayids();
		message.what = 1911;
		handler.sendMessage(message);
	}

	/**
	 * Decodes a drawable resource at RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's
	 * 4. If closing the stream fails, the error is reported and the drawable is still returned.
	 */
	private BitmapDrawable getBit(int resid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = this.getResources().openRawResource(resid);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);

		BitmapDrawable bd = null;
		try {
			is.close();
		} catch (IOException e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}

		bd = new BitmapDrawable(getResources(), bm);

		return bd;
	}
}
