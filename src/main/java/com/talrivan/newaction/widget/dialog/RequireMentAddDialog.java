/*
 * Lets the user pick requirement tags from a grid and hands the list to a caller-supplied
 * DataRequestHandler on OK. During init it asks TagsPresenter for tags of one fixed type, turns
 * them into unchecked RecruitRequirementModel items and fills an adapter that it creates on first
 * use. updateList can swap in a caller's list instead. OK passes back the list field, which holds
 * whichever list was loaded or set last.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;
import com.talrivan.newaction.legacy.adapters.RequireMentAddDialogAdapter;
import com.talrivan.newaction.legacy.interfaces.DataRequestHandler;
import com.talrivan.newaction.legacy.manager.RequirementManager;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;

import java.util.ArrayList;
import java.util.List;

public class RequireMentAddDialog extends ActionBaseDialog implements
		View.OnClickListener {

	private Button ok;
	private GridView requirement_grid;
	/**
	 * Null until tags load or updateList supplies one; pressing OK before then passes null to the
	 * callback.
	 */
	private List<RecruitRequirementModel> list;
	private RequireMentAddDialogAdapter addDialogAdapter;
	private final DataRequestHandler callback;
	private RequirementManager manager;

	public RequireMentAddDialog(Context context,
			final DataRequestHandler callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_add_requirement;
	}

	@Override
	protected void initViews(Window win) {
		ok = (Button) win.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		requirement_grid = (GridView) win.findViewById(R.id.requirement_grid);
		ImageView close = (ImageView) win.findViewById(R.id.close_ImageView);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequireMentAddDialog.this.dissMiss();
			}
		});
		initGridData();
	}

	private void initGridData() {
		// Tags are fetched only when the context is a BaseActivity; otherwise the grid stays empty
		// and list stays null.
		if (context instanceof BaseActivity) {
			new TagsPresenter((BaseActivity) context).getTags(BaseEnums.TagType.对戏标签.type, new TagsPresenter.TagGetListener() {
				@Override
				public void onGetTagSuccess(List<TagVo> tagVoList) {
					paseToModelList(TagsDataVo.getActionTagVoList(tagVoList));
					// The adapter is created on the first successful load and reused afterwards,
					// with its items replaced on each later load.
					if (null == addDialogAdapter) {
						addDialogAdapter = new RequireMentAddDialogAdapter(context,
								R.layout.item_requirement_dialog);
						requirement_grid.setAdapter(addDialogAdapter);
					}
					addDialogAdapter.clear();
					addDialogAdapter.addItemList(list);
				}
			});
		}
	}

	private void paseToModelList(List<ActionTagVo> tagList) {
		// Null or empty input yields an empty list rather than null, so list is never null after a
		// successful load.
		if (tagList == null || tagList.isEmpty()) {
			tagList = new ArrayList<ActionTagVo>();
		}
		list = new ArrayList<RecruitRequirementModel>();
		for (ActionTagVo vo : tagList) {
			RecruitRequirementModel model = new RecruitRequirementModel();
			model.setId(vo.id);
			model.setName(vo.tag);
			// Every freshly loaded tag starts unchecked, and its id and name are copied from the
			// tag's id and text.
			model.setChecked(false);
			list.add(model);
		}
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH * 9 / 10;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok) {
			// The handler is optional; without one, OK just dismisses.
			if (callback != null) {
				callback.onCallBack(list);
			}
			this.dissMiss();
		}
	}

	public void updateList(List<RecruitRequirementModel> mList) {
		// A null or empty list is ignored and the current items stay. A non-empty one replaces
		// list, but if the adapter does not exist yet only the field changes, and a tag load that
		// finishes later overwrites it.
		if (mList == null)
			return;
		if (!mList.isEmpty()) {
			list = mList;
			if (addDialogAdapter != null) {
				addDialogAdapter.clear();
				addDialogAdapter.addItemList(mList);
				addDialogAdapter.notifyDataSetChanged();
			}
		}
	}

}
