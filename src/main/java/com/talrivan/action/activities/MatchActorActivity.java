/*
 * Runs a random partner-matching screen for a story. Pressing the find button starts a 60-second
 * progress ring, staggered wave rings and sliding curtains, and asks the server to join the
 * quick-match queue. Match results come in from outside through showSuccess or
 * showSelectedStories, which post to the main-thread handler. The handler then fetches the play
 * details or the story list and switches to the success layout. From there the user reaches the
 * chat either after a 7-second countdown or by pressing start to create the pairing. Stopping or
 * leaving asks the server to quit the queue unless a push has already set cannot_cancel.
 */
package com.talrivan.action.activities;

import android.annotation.SuppressLint;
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

import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionDetailDb;
import com.talrivan.action.manager.ActionInitManger;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.manager.StoryResManager;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.GeTuiModel;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.models.StoryBaseModel;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.CircleImageView;
import com.talrivan.action.widget.RoundProgressBar;
import com.talrivan.action.widget.dialog.MatchPreferencesDialog;
import com.talrivan.message.manager.ActionConversationManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机匹配
 */
@SuppressLint("HandlerLeak")
public class MatchActorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The two values of current_status; onClick on the find button uses them to choose between
	 * starting a search and stopping it.
	 */
	private static final int BEFORE_MATCH = 0;
	private static final int MATCHING = 1;

	private RoundProgressBar mRoundProgressBar1;
	private int current_status = BEFORE_MATCH;
	private CircleImageView wave1, wave2, wave3;
	private ImageView icon_curtain_left, icon_curtain_right, bg_match;
	private RelativeLayout match_before_layout, matching_success_layout;
	/**
	 * Delay in ms between wave ring starts; each wave set lasts three of these (2400 ms), so rings
	 * started 800 ms apart stay a third of a cycle out of phase.
	 */
	private final static int ANIMATIONEACHOFFSET = 800;
	private Animation operatingAnim;
	private AnimationSet aniSet, aniSet2, aniSet3;
	/**
	 * Seconds counted by the background thread in beginFind; restore clears progressing to make
	 * that thread stop.
	 */
	private int progress = 0;
	private boolean progressing = true;
	/**
	 * Curtain codes for startCurtainAnimate, which tests only for 1 (right), so any other value
	 * animates the left curtain.
	 */
	private final static int CURTAIN_LEFT = 0;
	private final static int CURTAIN_RIGHT = 1;
	private Button now_begin;
	private Button begin_find;
	private TextView match_word, action_name, role1_name, role2_name, act_right_later;
	private RelativeLayout roundProgressBar1_ll2;
	private ActionDetailModel mModel;
	private ImageView role1_avatar, role2_avatar, me_avatar;
	private CountDownTimer countDownTimer;
	private RelativeLayout close;
	private RelativeLayout settings;

	private StoryResManager manager;
	private int mUserId;
	private List<StoryBaseModel> storyBaseModelList = new ArrayList<StoryBaseModel>();

	/**
	 * Handler message codes: WAVE_ONE and WAVE_TWO start the second and third ring, and WAVE_THREE
	 * carries a story plus a user id to show a story-based match.
	 */
	private static final int WAVE_ONE = 0x222;
	private static final int WAVE_TWO = 0x333;
	private static final int WAVE_THREE = 0x888;
	/**
	 * ALL_SUCCESS and ONE_SUCCES come from push type 2, ALL_SELECTED_SUCCESS from push type 3, and
	 * SINGLE_SELECTED_SUCCESS from showSelectedStories.
	 */
	private static final int ALL_SUCCESS = 0x555;
	
	private static final int ONE_SUCCES=0x666;
	private static final int ALL_SELECTED_SUCCESS=0x444;
	private static final int SINGLE_SELECTED_SUCCESS=0x777;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper; push entry
	 * points and delayed steps post here so view updates run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WAVE_ONE) {
				wave2.setVisibility(View.VISIBLE);
				wave2.startAnimation(aniSet2);
			} else if (msg.what == WAVE_TWO) {
				wave3.setVisibility(View.VISIBLE);
				wave3.startAnimation(aniSet3);
			} else if (msg.what == ALL_SUCCESS) {
				// arg1 is the user play id copied from the push by showSuccess.
				int toId= msg.arg1;
				match_word.setText(R.string.before_match_success);
				beforeMatchSuccess(toId);
			} else if(msg.what==ONE_SUCCES){
				ActionDetailModel actiondetailmodel=(ActionDetailModel)msg.obj;
				matchSuccess(actiondetailmodel);
			}else if(msg.what==ALL_SELECTED_SUCCESS){
				// Type 3 push: same fetch as ALL_SUCCESS, but through matchOnlineActors with a
				// different status text.
				int toId=msg.arg1;
				matchOnlineActors(toId);
			}else if(msg.what==SINGLE_SELECTED_SUCCESS){
				int toId=msg.arg1;
				// obj is the int array of action play ids from the push; arg1 is the other user's
				// id.
				int []actionplayids=(int [])msg.obj;
				match_word.setText(R.string.before_match_success);
				beforeInviteFriend(toId,actionplayids);
			}else if(msg.what==WAVE_THREE){				
				// Posted by beforeInviteFriend 2 s after the story list is resolved.
				StoryBaseModel model=(StoryBaseModel)msg.obj;
				int toId=msg.arg1;
				matchSuccess(model,toId);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Index into storyBaseModelList of the story on screen; the exchange button cycles it.
	 */
	private int currentIndex = 0;
	/**
	 * Time of the last accepted start press, used by beginFind to allow one start per 8 seconds.
	 */
	private long lastPress = 0;
	/**
	 * True from beginFind until restore; onRestart uses it to bring back the waves that onPause
	 * cleared.
	 */
	private boolean hasBegin = false;
	private MatchPreferencesDialog dialog;
	/**
	 * Set in onCreate only when empty and cleared in onDestroy.
	 */
	public static MatchActorActivity instance;
	/**
	 * Set when a match push arrives; onDestroy then skips asking the server to quit the queue.
	 */
	private boolean cannot_cancel=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_actor);
		exchange_one = (LinearLayout) findViewById(R.id.exchange_one);
		exchange_one.setOnClickListener(this);
		now_begin = (Button) findViewById(R.id.now_begin);
		now_begin.setOnClickListener(this);
		close = (RelativeLayout) findViewById(R.id.close);
		close.setOnClickListener(this);
		settings=(RelativeLayout) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		action_name = (TextView) findViewById(R.id.action_name);
		role1_avatar = (ImageView) findViewById(R.id.role1_avatar);
		role2_avatar = (ImageView) findViewById(R.id.role2_avatar);
		role1_name = (TextView) findViewById(R.id.role1_name);
		role2_name = (TextView) findViewById(R.id.role2_name);
		begin_find = (Button) findViewById(R.id.begin_find);
		me_avatar = (ImageView) findViewById(R.id.me_avatar);
		bg_match =  (ImageView) findViewById(R.id.bg_match);
		icon_curtain_left = (ImageView) findViewById(R.id.icon_curtain_left);
		// Curtain images go through getBit, which decodes in RGB_565 at 2 bytes per pixel instead
		// of the default 4.
		icon_curtain_left.setImageDrawable(getBit(R.drawable.icon_curtain_left));
		icon_curtain_right = (ImageView) findViewById(R.id.icon_curtain_right);
		icon_curtain_right.setImageDrawable(getBit(R.drawable.icon_curtain_right));
		match_before_layout = (RelativeLayout) findViewById(R.id.match_before_layout);
		matching_success_layout = (RelativeLayout) findViewById(R.id.matching_success_layout);
		begin_find.setOnClickListener(this);
		mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		roundProgressBar1_ll2 = (RelativeLayout) findViewById(R.id.roundProgressBar1_ll2);
		wave1 = (CircleImageView) findViewById(R.id.wave1);
		wave2 = (CircleImageView) findViewById(R.id.wave2);
		wave3 = (CircleImageView) findViewById(R.id.wave3);
		match_word = (TextView) findViewById(R.id.match_word);
		match_word.setText(R.string.restore_match_word);
		act_right_later = (TextView) findViewById(R.id.act_right_later);
		// Max 60 matches the 60 one-second steps counted by the thread in beginFind.
		mRoundProgressBar1.setMax(60);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.animation_load_img_rotate);
		// A linear interpolator keeps the loading rotation at a constant speed instead of easing
		// on each repeat.
		operatingAnim.setInterpolator(new LinearInterpolator());
		// Each ring gets its own AnimationSet so the three can run with offset start times.
		aniSet = getNewAnimationSet();
		aniSet2 = getNewAnimationSet();
		aniSet3 = getNewAnimationSet();
		MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
		if (mineModel != null) {
			ImageLoader.getInstance().displayImage(mineModel.getAvatar(), me_avatar, ImageLoaderUtils.getOption());
		}
		if (instance == null) {
			instance = MatchActorActivity.this;
		}
		MobclickAgent.onEvent(this, "enter_random");
		// The preferences dialog is built on entry only while the cached preference flag is false.
		if(!ActionCache.getInstance().getMatchPrefrence()){
			dialog=new MatchPreferencesDialog(MatchActorActivity.this);
		}
	}

	/**
	 * wave1 starts at once, and wave2 and wave3 start through handler messages at 800 and 1600 ms.
	 */
	private void showWaveAnimation() {
		wave1.startAnimation(aniSet);
		wave1.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(WAVE_ONE, ANIMATIONEACHOFFSET);
		handler.sendEmptyMessageDelayed(WAVE_TWO, ANIMATIONEACHOFFSET * 2);
	}

	/**
	 * Pending WAVE_ONE and WAVE_TWO messages are removed first; otherwise a delayed message could
	 * restart a ring after it was hidden.
	 */
	private void cancalWaveAnimation() {
		handler.removeMessages(WAVE_ONE);
		handler.removeMessages(WAVE_TWO);
		wave1.clearAnimation();
		wave2.clearAnimation();
		wave3.clearAnimation();
		wave1.setVisibility(View.GONE);
		wave2.setVisibility(View.GONE);
		wave3.setVisibility(View.GONE);
	}

	/**
	 * 选择了指定的几个故事之后，操作
	 * @param toId
	 */
	private void beforeInviteFriend(final int toId,int [] actionplayids){
		// Looks up stories for the pushed play ids and, if any are found, posts WAVE_THREE with
		// the first one 2 s later. When the resource model is not loaded, init is called and
		// nothing is posted; an empty list also posts nothing, so the screen keeps its search
		// view.
		begin_find.setVisibility(View.INVISIBLE);
		manager = ActionInitManger.getInstance().storyResManager;
		if (manager!=null) {
			if (manager.getModel()!=null) {
				// This replaces the list, so the exchange button then cycles through these
				// stories.
				storyBaseModelList = manager.getModel().getStoryResourceListByActionPlayIds(actionplayids);
				Message msg=new Message();
				msg.what=WAVE_THREE;
				msg.arg1=toId;
				if(storyBaseModelList.size()>0){
					msg.obj=storyBaseModelList.get(0);
					handler.sendMessageDelayed(msg, 2000);
				}
			} else {
				manager.init();
			}
		}
	}
	
	/**
	 * Each ring scales from 1x to 3x around its centre while fading from 1.0 to 0.1, repeating
	 * forever; the set's 2400 ms duration also applies to the alpha child, which has none of its
	 * own.
	 */
	private AnimationSet getNewAnimationSet() {
		AnimationSet aniSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANIMATIONEACHOFFSET * 3);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		aniSet.setDuration(ANIMATIONEACHOFFSET * 3);
		aniSet.addAnimation(scaleAnimation);
		aniSet.addAnimation(alphaAnimation);
		return aniSet;
	}
	private LinearLayout exchange_one;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_find:
			if (current_status == BEFORE_MATCH) {// 如果没有匹配开始状态
				beginFind();
			} else if (current_status == MATCHING) {// 如果在匹配状态
				restore();
			}
			break;
		case R.id.close:
			finish();
			break;
		case R.id.now_begin:// 开始活动
			startPlayActivity(mModel);// 开始进入剧本
			break;
		case R.id.exchange_one:
			// Wraps to the first story after the last; with three stories the index goes 0, 1, 2,
			// 0.
			if (currentIndex == storyBaseModelList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			// Reuses the partner id stored by the previous story match.
			matchSuccess(storyBaseModelList.get(currentIndex),mUserId);
			break;
		case R.id.settings://选择匹配设置
			openPrefrenceDialog();
			break;
		}
	}

	/**
	 * Builds a new dialog on every press of the settings button.
	 */
	private void openPrefrenceDialog() {
		dialog=new MatchPreferencesDialog(MatchActorActivity.this);
	}

	/**
	 * 匹配到在线的人员
	 * @param toId
	 */
	private void matchOnlineActors(int toId){
		// Online-match variant of the push-type-2 path; only the status text differs.
		match_word.setText(R.string.matching_online);
		beforeMatchSuccess(toId);
	}
	
	/**
	 * 在匹配成功时候，先去跟服务器连接中存储数据
	 * 
	 * @param toId
	 */
	private void beforeMatchSuccess(final int toId) {
		// On reply, the play is parsed, saved to the local detail db, and ONE_SUCCES is posted 2 s
		// later; a failed fetch leaves the screen searching.
		ActionApi.getUserPlay(toId, new AsynHttpHandler() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int statusCode) {

			}

			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				ActionDetailModel model = new ActionDetailModel();
				model.initWithJsonObject(jsonObject);
				ActionDetailDb.getInstance().save(model);
				Message msg = new Message();
				msg.what = ONE_SUCCES;
				msg.obj = model;
				handler.sendMessageDelayed(msg, 2000);
			}
		});
	}

	/**
	 * Story-based success: swaps to the success layout, shows the exchange button, hides the
	 * countdown text, loads role names and avatars, and rebinds the start button to create the
	 * pairing.
	 */
	private void matchSuccess(StoryBaseModel model, final int userid) {
		// Stored so the exchange button can show another story for the same partner.
		mUserId=userid;
		bg_match.setImageResource(R.drawable.bg_match_success);
		match_before_layout.setVisibility(View.GONE);
		matching_success_layout.setVisibility(View.VISIBLE);
		exchange_one.setVisibility(View.VISIBLE);
		action_name.setText(model.getTitle());
		act_right_later.setVisibility(View.GONE);
		final StoryBaseModel data = model;
		ActionApi.getAllactionRoles(model.getActionId(), new AsynHttpHandler() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int statusCode) {

			}

			@Override
			public void onCallBackArray(JSONArray jsonArray) {
				// Entries that fail to parse are skipped; the rest are matched to the story's two
				// role ids.
				List<ActorModel> actorList = new ArrayList<ActorModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ActorModel model = new ActorModel();
					try {
						model.initWithJsonObject(jsonArray.getJSONObject(i));
						actorList.add(model);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				for (ActorModel listModel : actorList) {
					if (data.getRole1() == listModel.getId()) {// 该故事的role标识与其自身相同
						role1_name.setText(listModel.getName());
						ImageLoader.getInstance().displayImage(listModel.getAvatar(), role1_avatar);
					}
					if (data.getRole2() == listModel.getId()) {// 该故事的role标识与其自身相同
						role2_name.setText(listModel.getName());
						ImageLoader.getInstance().displayImage(listModel.getAvatar(), role2_avatar);
					}
				}
			}
		});

		// 直接开始
		now_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				ActionApi.createCp(data.getActionId(), data.getRole1(), data.getRole2(), 1, userid, data.getActionplayid(), data.getTitle(), data.getContent(),
						new AsynHttpHandler() {
					@Override
					public void onSuccess() {

					}
					@Override
					public void onFailure(int statusCode) {
								hideProgress();
					}
					@Override
					public void onCallBackOb(JSONObject jsonObject) {
						// The returned userplayid becomes the chat's play id; the current time is
						// saved as that conversation's last message time before the chat opens.
						hideProgress();
								try {
									int playid = jsonObject.getInt("userplayid");
									ActionConversationManager.getInstance().getActionConversation(playid).saveLastMessage(System.currentTimeMillis());
									Intent intent = new Intent(MatchActorActivity.this, ChatActivity.class);
									intent.putExtra("playId", playid);
									ActionHelper.getInstance().getModel().setRefreshPlayList(true);
									MatchActorActivity.this.finishAllActivity();
									MatchActorActivity.this.startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * Push-based success: fills both roles from the play details and starts a 7 s countdown that
	 * opens the chat by itself; pressing start, still bound from onCreate, opens it at once with
	 * mModel.
	 */
	private void matchSuccess(final ActionDetailModel model) {
		mModel = model;
		ImageLoader.getInstance().displayImage(model.getMeRoleAvatar(), role1_avatar);
		ImageLoader.getInstance().displayImage(model.getOppRoleAvatar(), role2_avatar);
		role1_name.setText(model.getMeRolename());
		role2_name.setText(model.getOppRolename());
		action_name.setText(model.getActionName());
		bg_match.setImageResource(R.drawable.bg_match_success);
		match_before_layout.setVisibility(View.GONE);
		matching_success_layout.setVisibility(View.VISIBLE);
		// Any earlier countdown is cancelled so a second success cannot run two timers that both
		// open the chat.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(7000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 6980 ms left shows 6; onFinish writes the final
				// 0.
				long seconds = millisUntilFinished / 1000;
				act_right_later.setText(seconds + getString(R.string.act_right_later));
			}

			@Override
			public void onFinish() {
				act_right_later.setText("0" + getString(R.string.act_right_later));
				startPlayActivity(model);
			}
		}.start();
	}

	private void startPlayActivity(ActionDetailModel model) {
		// mModel is still null if start is pressed before any push success, and then nothing
		// happens.
		if (model == null) {
			return;
		}
		Intent intent = new Intent(MatchActorActivity.this, ChatActivity.class);
		intent.putExtra("playId", model.getPlayId());
		intent.putExtra("toId", model.getOppImId());
		startActivity(intent);
		finish();
	}

	/**
	 * Undoes beginFind: leaves the server queue, stops the countdown, slides the curtains back,
	 * clears the waves, stops the counter thread, resets the ring and returns to BEFORE_MATCH.
	 */
	private void restore() {
		settings.setVisibility(View.VISIBLE);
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

	/*匹配的操作函数，代表开始匹配*/
	private void beginFind() {
		// A press within 8000 ms of the last accepted one only shows a toast; accepted at t, a
		// press at t+5000 is refused and one at t+8000 goes through. restore does not reset
		// lastPress, so a stop followed quickly by a restart is also refused.
		long now = System.currentTimeMillis();
		if (now - lastPress < 8000) {
			makeToast(getString(R.string.opreate_too_much));
			return;
		}
		settings.setVisibility(View.GONE);
		lastPress=now;
		MobclickAgent.onEvent(this, "click_random_start");	
		match_word.setText(R.string.match_word_finding);
		begin_find.setBackgroundResource(R.drawable.btn_match_stop);
		progressing = true;
		progress = 0;
		roundProgressBar1_ll2.startAnimation(operatingAnim);
		// Each loop sleeps 1 s, increments progress and pushes it to the ring, ending at 60 or,
		// once progressing is cleared, resetting the ring to 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (progress <= 60 && progressing) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progress++;
					mRoundProgressBar1.setProgress(progress);
					if (progress == 60) {
						return;
					} else {
						if (!progressing) {
							mRoundProgressBar1.setProgress(0);
							return;
						}
					}
				}
				if (!progressing) {
					mRoundProgressBar1.setProgress(0);
				}
			}
		}).start();
		showWaveAnimation();// 开始波动
		startCurtainAnimate(CURTAIN_LEFT, true);// 开始左帷幕动画
		startCurtainAnimate(CURTAIN_RIGHT, true);// 开始右帷幕动画
		// Status changes before the queue request, so the next press of the find button calls
		// restore.
		current_status = MATCHING;
		// Joins the server's quick-match queue; the match itself arrives later through showSuccess
		// or showSelectedStories.
		ActionApi.quickAction(new AsynHttpHandler() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int statusCode) {
			}

			@Override
			public void onCallBackOb(JSONObject jsonObject) {
			}
		});
		hasBegin = true;
	}

	private void startCurtainAnimate(int type, boolean upORdown) {
		Animation curtain_animation;
		// Type 1 moves the right curtain by plus the left curtain's width and other types move the
		// left curtain by minus it; upORdown true slides out from 0, false slides back to 0.
		if (type == 1) {
			if (upORdown) {
				curtain_animation = new TranslateAnimation(0, icon_curtain_left.getWidth(), 0, 0);			
			} else {
				curtain_animation = new TranslateAnimation(icon_curtain_left.getWidth(), 0, 0, 0);				
			}
		} else {
			if (upORdown) {
				curtain_animation = new TranslateAnimation(0, -icon_curtain_left.getWidth(), 0, 0);				
			} else {
				curtain_animation = new TranslateAnimation(-icon_curtain_left.getWidth(), 0, 0, 0);				
			}
		}
		// Fill-after holds the curtain at its end offset; without it the curtain snaps back after
		// the 200 ms slide.
		curtain_animation.setFillAfter(true);
		curtain_animation.setDuration(200);
	     curtain_animation.setInterpolator(new LinearInterpolator());
		if (type == 1) {
			icon_curtain_right.startAnimation(curtain_animation);
		} else {
			icon_curtain_left.startAnimation(curtain_animation);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Waves stop while hidden; onRestart brings them back if a search is running.
		cancalWaveAnimation();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (hasBegin) {
			showWaveAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once a push has set cannot_cancel, destroying the screen no longer asks the server to
		// quit the queue.
		if(!cannot_cancel){
			cancelMatch();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		instance = null;
	}

	private void cancelMatch() {
		ActionApi.quitQuickAction(new AsynHttpHandler() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int statusCode) {
			}
		});
	}
	
	public void showSuccess(GeTuiModel tuimodel) {
		// Only push types 2 and 3 are handled; others are ignored. Type 2 posts ALL_SUCCESS, type
		// 3 posts ALL_SELECTED_SUCCESS, and arg1 carries the user play id in both.
		if(tuimodel.getType()==2||tuimodel.getType()==3){
			cannot_cancel=true;
			Message msg=new Message();
			msg.arg1=tuimodel.getUserplayid();
			if(tuimodel.getType()==2){
				msg.what=ALL_SUCCESS;
				MobclickAgent.onEvent(this, "click_random_success");
			}else{
				MobclickAgent.onEvent(this, "click_random_invite");
				msg.what=ALL_SELECTED_SUCCESS;
			}
			handler.sendMessage(msg);
		}
	}
	
	/**根据选择的故事来进一步匹配数据*/
	public void showSelectedStories(GeTuiModel tuimodel) {
		// Posts the partner's user id and chosen play ids so beforeInviteFriend runs on the main
		// thread.
		cannot_cancel=true;
		Message msg=new Message();
		msg.arg1=tuimodel.getUserid();
		msg.obj=tuimodel.getActionplayids();
		msg.what=SINGLE_SELECTED_SUCCESS;
		handler.sendMessage(msg);
	}
	
	/**获取随机匹配背景的背景图片*/
	private BitmapDrawable getBit(int resouId) {
		// Decodes the raw resource stream in RGB_565 with the purgeable flags set, then closes the
		// stream before wrapping the bitmap.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getResources().openRawResource(resouId);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new BitmapDrawable(getResources(), bm);
	}
	
	
}
