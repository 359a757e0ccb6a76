/*
 * Base for the app's fragments. onCreateView applies the day or night theme from ActionHelper,
 * inflates the layout id returned by setContentView() and keeps it in layout, and
 * onActivityCreated then calls the onFragmentCreated hook, so helpers that search layout, such as
 * initRightSmallBtn, work only after onCreateView. Story lists become UI rows by looking up both
 * role ids in actorModels, which a subclass fills before calling transformToUIModels. Page visits
 * go to MobclickAgent between onResume and onPause, and one toast and one progress dialog are
 * reused for the fragment's life.
 */
package com.talrivan.action.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrivan.action.ActionHelper;
import com.talrivan.action.R;
import com.talrivan.action.listener.OnStoryListItemClickListener;
import com.talrivan.action.models.ActorModel;
import com.talrivan.action.models.DramaModel;
import com.talrivan.action.models.StoryBaseModel;
import com.talrivan.action.models.StoryUIModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * fragment基类
 */

public abstract class BaseFragment extends Fragment {

	/**
	 * Reused by makeToast, so quick successive messages replace the shown text instead of
	 * queueing.
	 */
	private Toast toast;

    /**
     * Root view inflated in onCreateView; null until that has run.
     */
    protected View layout;
    public String pageTitle;
	private LinearLayout right_btn_small;
	private ImageView title_right_small_icon;
	/**
	 * Lookup table read by getRoleName, getRoleAvatar and getRoleGender; it must be non-null
	 * before transformToUIModels runs, since each lookup iterates it directly.
	 */
	public ArrayList<ActorModel> actorModels;
	/**
	 * Created by the first showProgress call and reused afterwards.
	 */
	private ActionProgressDialog progressBar;
	
	/**
	 * 刷新数据，展示页面
	 */
	public void onFragmentCreated() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity's theme is set before inflation, so the new view is built after the
		// night-mode choice is applied.
		if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
			getActivity().setTheme(R.style.NightTheme);
		} else {
			getActivity().setTheme(R.style.DayTheme);
		}
		
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		layout = inflater.inflate(setContentView(), container, false);

		// If the view already has a parent, that parent's children are cleared so the view can be
		// attached again.
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (null != parent)
		{
			parent.removeAllViewsInLayout();
		}

		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs the subclass hook once the host activity has finished onCreate and layout is set.
		onFragmentCreated();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause; the runtime class name keeps subclasses apart in the
		// page statistics.
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPageEnd(getClass().getName());
	}

	/**
	 * 显示toast
	 */
	protected void makeToast(String text)
	{
		try {
			// isAdded guards getActivity(), which is null while detached; null or empty text shows
			// nothing.
			if (isAdded() && !TextUtils.isEmpty(text)) {
				
				if (toast == null) {
					toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
				}else {
					toast.setText(text);
				}
				
				toast.show();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 显示toast
	 */
	public void makeToast(int string_id)
	{
		makeToast(getString(string_id));
	}
	
	/**
	 * 获取到数组之后将其转换成list
	 */
	@SuppressWarnings("rawtypes")
	protected List parseList(JSONArray array , BaseModel model)
	{

		// Returns a raw list of fresh instances of model's runtime class, one per JSON object; the
		// passed model serves only as a template and is reassigned on each pass.
		List list = new ArrayList();

		// A null array or model throws NullPointerException, caught below, so the list comes back
		// empty or holding the elements parsed so far.
		try
		{
			for( int i = 0 ; i < array.length() ; i++ )
			{

				try
				{

					// Needs an accessible no-argument constructor; on JSONException,
					// InstantiationException or IllegalAccessException that element is skipped and
					// the loop goes on, so three objects with the second malformed yield a list of
					// two.
					model = (BaseModel)model.getClass().newInstance();

					model.initWithJsonObject( array.getJSONObject( i ) );

					list.add(model);

				}
				catch (JSONException e)
				{

					e.printStackTrace();
				}
				catch (java.lang.InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{

					e.printStackTrace();
				}
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}


		return list;
	}

	/**
	 * 将扮演一段关系的故事转换成列表适配器方法
	 * */
	protected List<StoryUIModel> transformToUIModels(List<StoryBaseModel> models){

		List<StoryUIModel> uiModels = new ArrayList<StoryUIModel>();

		for(StoryBaseModel model : models){

			StoryUIModel uiModel = new StoryUIModel();

			String role1name = getRoleName(model.getRole1());
			String role2name = getRoleName(model.getRole2());

			// Stories with either role id missing from actorModels are dropped, so the result can
			// be shorter than models.
			if(role1name == null || role2name == null){
				continue;
			}

			uiModel.setRole1Name(getRoleName(model.getRole1()));
			uiModel.setRole2Name(getRoleName(model.getRole2()));
			uiModel.setContent(model.getContent());

			uiModel.setTitle(model.getTitle());

			uiModel.setActionplayid(model.getActionplayid());
			uiModel.setRole1(model.getRole1());
			uiModel.setRole2(model.getRole2());
			// Avatar falls back to null and gender to 0 when no actor matches.
			uiModel.setRole1Avatar(getRoleAvatar(model.getRole1()));
			uiModel.setRole2Avatar(getRoleAvatar(model.getRole2()));
			uiModel.setRole1gender(getRoleGender(model.getRole1()));
			uiModel.setRole2gender(getRoleGender(model.getRole2()));

			uiModel.setCreaterId(model.getCreaterId());
			uiModel.setCreaterName(model.getCreaterName());
			uiModel.setTags(model.getTags());
			uiModel.setIsrecommend(model.getIsrecommend());

			uiModels.add(uiModel);
		}

		return uiModels;
	}


	/**
	 * Linear scan of actorModels; the first actor with the id wins, and 0 is returned when none
	 * matches.
	 */
	private int getRoleGender(int role1) {
		int role1gender = 0;

		for(ActorModel actorModel: actorModels){
			if(actorModel.getId() == role1){
				role1gender = actorModel.getGender();
				break;
			}
		}

		return role1gender;
	}

	/**
	 * 通过id取到角色的头像，没有则返回null
	 * */
	private String getRoleAvatar(int role1) {

		String role1Avatar = null;

		for(ActorModel actorModel: actorModels){
			if(actorModel.getId() == role1){
				role1Avatar = actorModel.getAvatar();
				break;
			}
		}

		return role1Avatar;
	}

	/**
	 * 通过id选取对应的角色名称
	 * */
	protected String getRoleName(int role1) {

		String role1Name = null;

		for(ActorModel actorModel: actorModels){
			if(actorModel.getId() == role1){

				role1Name = actorModel.getName();
				break;
			}
		}

		return role1Name;
	}

	/**
	 * 点击剧情条目，打开对应的故事
	 * */
	public void onStoryItemClick(DramaModel actionModel, int storyType) {

		// Built straight from the drama's left (role1) and right (role2) actor fields, without the
		// actorModels lookup, then handed to a listener carrying the drama's action id, name, big
		// icon and description.
		StoryUIModel model = new StoryUIModel();

		model.setActionplayid(actionModel.getActionplayid());

		model.setRole1(actionModel.getRole1Id());
		model.setRole1Avatar(actionModel.getAvatorL());
		model.setRole1gender(actionModel.getRole1gender());
		model.setRole1Name(actionModel.getActorL());

		model.setRole2(actionModel.getRole2Id());
		model.setRole2Avatar(actionModel.getAvatorR());
		model.setRole2gender(actionModel.getRole2gender());
		model.setRole2Name(actionModel.getActorR());

		model.setContent(actionModel.getActionplay_content());
		model.setTitle(actionModel.getActionplay_title());

		OnStoryListItemClickListener l = new OnStoryListItemClickListener(
				getContext(), actionModel.getActionId(),
				actionModel.getActionName(), actionModel.getBigIcon(),
				actionModel.getActionDesc());
		l.onItemClick(model);
	}
	
	public void initRightSmallBtn(int imageId , android.view.View.OnClickListener onClickListener) {
		// Searches layout, so onCreateView must have run and the layout must contain
		// R.id.right_btn and R.id.right_btn_icon.
		right_btn_small = (LinearLayout)layout.findViewById(R.id.right_btn);
		title_right_small_icon = (ImageView) layout.findViewById(R.id.right_btn_icon);
		
		right_btn_small.setVisibility(View.VISIBLE);
		
		title_right_small_icon.setImageResource(imageId);
		right_btn_small.setOnClickListener(onClickListener);
	}
	
	public void showProgress(String type) {
		showProgress(type,true);
	}
	
	public void showProgress(String type,boolean canTouchCancelable) {
		if(progressBar == null) {
			progressBar = new ActionProgressDialog(getContext() , R.style.dialog);
		}
		// The one flag controls both the back key and taps outside the dialog.
		progressBar.setCancelable(canTouchCancelable);
		progressBar.setCanceledOnTouchOutside(canTouchCancelable);
		// Nothing is shown while the activity is finishing; a failure from show() is printed and
		// ignored.
		if (!getActivity().isFinishing()) {
			try {
				progressBar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void hideProgress() {
		// Does nothing if showProgress was never called.
		if(progressBar!=null) {
			progressBar.dismiss();
		}
	}
	
	/**
	 * 设置当前fragment对应的布局id
	 * @return 返回当前界面的布局id
	 */
	protected abstract int setContentView();
	
	public void setScrollY(int y) {
		
	}
}
