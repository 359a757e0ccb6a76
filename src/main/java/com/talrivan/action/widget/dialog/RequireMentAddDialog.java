/*
 * Presents a grid of tags that can be added as requirements and hands the resulting list back
 * through a DataRequestHandler when OK is tapped. When the dialog's views are set up it requests a
 * tag type from TagsPresenter, converts the returned tags into unchecked RecruitRequirementModel
 * entries, and fills a lazily created adapter. updateList lets the caller replace those entries,
 * for example with ones that are already checked, and refreshes the grid if the adapter exists.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.RequireMentAddDialogAdapter;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.interfaces.DataRequestHandler;
import com.talrivan.action.manager.RequirementManager;
import com.talrivan.action.models.RecruitRequirementModel;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.ArrayList;
import java.util.List;

public class RequireMentAddDialog extends ActionBaseDialog implements View.OnClickListener{

    private Button ok;
    private GridView requirement_grid;
    private RequirementManager manager;
    private RequireMentAddDialogAdapter addDialogAdapter;
    /**
     * Shared between the adapter and the OK callback; it stays null until tags load or updateList
     * supplies entries.
     */
    private List<RecruitRequirementModel> list;

    private DataRequestHandler callback;
    public RequireMentAddDialog(Context context, DataRequestHandler handler) {
        super(context);
        callback = handler;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH * 9/10;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_requirement;
    }

    @Override
    protected void initViews(Window window) {
        ok = (Button)window.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        requirement_grid = (GridView) window.findViewById(R.id.requirement_grid);
        ImageView imageView = (ImageView) window.findViewById(R.id.close_ImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
        initGridData();
    }

    private void initGridData(){
        // Tags are only requested when the context is a BaseActivity; otherwise the grid stays
        // empty and OK passes a null list.
        if (context instanceof BaseActivity){
            TagsPresenter presenter=new TagsPresenter((BaseActivity)context);
            presenter.getTags(BaseEnums.TagType.对戏标签.type, new TagsPresenter.TagGetListener() {
                @Override
                public void onGetTagSuccess(List<TagVo> tagVoList) {
                    List<ActionTagVo> list= TagsDataVo.getActionTagVoList(tagVoList);
                    // Rebuilds list with every entry unchecked, so a tag load that finishes after
                    // updateList replaces the entries set there.
                    paseToModelList(list);
                    // The adapter is created on the first successful load and reused, with its
                    // items cleared and refilled each time.
                    if (addDialogAdapter == null) {
                        addDialogAdapter = new RequireMentAddDialogAdapter(context, R.layout.item_requirement_dialog);
                        requirement_grid.setAdapter(addDialogAdapter);
                    }
                    addDialogAdapter.clear();
                    addDialogAdapter.addItem(RequireMentAddDialog.this.list);
                }
            });
        }

    }

    /**
     * A null or empty input yields an empty list rather than null; each tag's id and text become
     * the model's id and name.
     */
    private void paseToModelList(List<ActionTagVo> rawList){
        if (rawList==null||rawList.isEmpty()){
            rawList=new ArrayList<>();
        }
        list=new ArrayList<>();
        for (ActionTagVo tagVo:rawList) {
            RecruitRequirementModel model=new RecruitRequirementModel();
            model.setId(tagVo.id);
            model.setName(tagVo.tag);
            model.setChecked(false);
            list.add(model);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the same list object shown in the grid, so any checked states the adapter
        // recorded on those models reach the callback.
        if (v.getId() == R.id.ok) {
            if (callback!= null){
                callback.onCallBack(list);
            }
            dissMiss();
        }
    }

    public void updateList(List<RecruitRequirementModel> list) {
        if (list == null) {
            return;
        }
        // A null or empty list is ignored, so a previous selection is never wiped by an empty
        // update.
        if (!list.isEmpty()) {
            this.list = list;
            // Before the first tag load there is no adapter, so only the field is replaced here.
            if (addDialogAdapter != null) {
                addDialogAdapter.clear();
                addDialogAdapter.addItem(this.list);
                addDialogAdapter.notifyDataSetChanged();
            }
        }

    }
}
