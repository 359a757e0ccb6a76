/*
 * Lets the user pick a story for a recruit post from one of two lists that share a single
 * ListView. One list holds the script's stories for the given actionId and role pair. VIP users
 * can also open their own stories, which are loaded on demand from the right title button. The
 * click handler checks which adapter the ListView holds at that moment to decide what to return: a
 * script story under KEY_CHOOSE_STORY, or a VIP story under "result" with "isVipStory" set to
 * true. The "roles" list from the intent supplies the names, avatars and genders that toUIModel
 * attaches to each story.
 */
package com.talrivan.newaction.recruite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.adapters.StoryListAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.RecruitPostConstant;
import com.talrivan.newaction.vip.adapter.MyVipStoryListAdapter;
import com.talrivan.newaction.vip.vo.VipStoryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布招募：选择剧情。返回 key_choose_story（剧本里的剧情），
 * VIP 用户也可选自己的剧情：isVipStory + result
 */
public class SelectStoryActivity extends BaseActivity {

    private ListView listView;
    private StoryListAdapter storyAdapter;
    private MyVipStoryListAdapter vipStoryAdapter;
    private ArrayList<ActorModel> roles;
    private int role1;
    private int role2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);
        initTitlebar(R.string.choose_story);
        int actionId = getIntent().getIntExtra("actionId", 0);
        // A missing role id falls back to -1, both for the story request and for the VIP role
        // match.
        role1 = getIntent().getIntExtra("role1", -1);
        role2 = getIntent().getIntExtra("role2", -1);
        // toUIModel loops over this list for every loaded story, so the launcher must put "roles"
        // in the intent.
        roles = (ArrayList<ActorModel>) getIntent().getSerializableExtra("roles");

        listView = findViewById(R.id.list_view);
        storyAdapter = new StoryListAdapter(this, R.layout.story_list_item);
        listView.setAdapter(storyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // vipStoryAdapter stays null until showVipStories runs, so before that this
                // comparison is false and taps return script stories.
                if (listView.getAdapter() == vipStoryAdapter) {
                    VipStoryVo vipStoryVo = vipStoryAdapter.getItem(position);
                    // 角色不一致的剧情不可选
                    if (!((role1 == vipStoryVo.getRole1() && role2 == vipStoryVo.getRole2())
                            || (role1 == vipStoryVo.getRole2() && role2 == vipStoryVo.getRole1()))) {
                        // The pair matches in either order. With role1=5 and role2=8, a story with
                        // roles (8,5) is accepted and one with (5,9) is ignored. A rejected tap
                        // returns here and the activity stays open.
                        return;
                    }
                    intent.putExtra("isVipStory", true);
                    intent.putExtra("result", vipStoryVo);
                } else {
                    intent.putExtra(RecruitPostConstant.KEY_CHOOSE_STORY, storyAdapter.getItem(position));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The presenter fetches stories filtered by actionId and both role ids. Each story is
        // converted and added without a refresh, followed by one notify.
        new DramaDetailPresenter(this).getStoryListByPlayAndId(actionId, role1, role2, new DramaDetailPresenter.OnStoryListListener() {
            @Override
            public void onSuccess(List<StoryBaseModel> stories) {
                for (StoryBaseModel story : stories) {
                    storyAdapter.addItemNoRefresh(toUIModel(story));
                }
                storyAdapter.notifyDataSetChanged();
            }
        });

        // The VIP flag is read once at creation, so the "my story" button only appears if the user
        // was VIP when the page opened.
        if (ActionCache.getInstance().isVip()) {
            initRightTitle(R.string.my_story, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipStories();
                }
            });
        }
    }

    private void showVipStories() {
        // The first call creates the VIP adapter, passes it the role pair, swaps it in and starts
        // the load. Later calls only swap the existing adapter back in, without requesting the
        // list again.
        if (vipStoryAdapter != null) {
            listView.setAdapter(vipStoryAdapter);
            return;
        }
        vipStoryAdapter = new MyVipStoryListAdapter(this, R.layout.item_my_vip_story_list);
        vipStoryAdapter.setRoleId(role1, role2);
        listView.setAdapter(vipStoryAdapter);
        ActionApi.loadVipStoryList(new ModelCallback<VipStoryVo>(this, new TypeToken<List<VipStoryVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<VipStoryVo> list) {
                vipStoryAdapter.addItemList(list);
            }
        });
    }

    /**
     * Copies the story fields, then scans roles for entries whose id equals each role id. A role
     * id with no matching entry leaves that name, avatar and gender unset. If several entries
     * match, the last one wins. When both ids are equal, both sides are filled from the same
     * entry.
     */
    private StoryUIModel toUIModel(StoryBaseModel story) {
        StoryUIModel uiModel = new StoryUIModel();
        uiModel.setTitle(story.getTitle());
        uiModel.setContent(story.getContent());
        uiModel.setActionplayid(story.getActionplayid());
        uiModel.setRole1(story.getRole1());
        uiModel.setRole2(story.getRole2());
        uiModel.setCreaterId(story.getCreaterId());
        uiModel.setCreaterName(story.getCreaterName());
        uiModel.setTags(story.getTags());
        for (ActorModel role : roles) {
            if (role.getId() == story.getRole1()) {
                uiModel.setRole1Name(role.getName());
                uiModel.setRole1Avatar(role.getAvatar());
                uiModel.setRole1gender(role.getGender());
            }
            if (role.getId() == story.getRole2()) {
                uiModel.setRole2Name(role.getName());
                uiModel.setRole2Avatar(role.getAvatar());
                uiModel.setRole2gender(role.getGender());
            }
        }
        return uiModel;
    }
}
