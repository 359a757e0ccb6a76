/*
 * Builds the rows of a home-page feed list where each MainPageModel carries a type that picks its
 * layout, the subviews kept for it and the method that binds it. getView inflates a row once
 * through createViewByModel, caches its subviews in a NewViewHolder stored as the view's tag, then
 * dispatches on the type to a handler that fills text and images and wires clicks that start other
 * activities. Nested lists get fresh child adapters on each bind. The hot-actor adapter and the
 * currentIndex page counter are shared with refreshActors, which swaps in new four-item pages from
 * ActionApi and writes them back into the model. The owning fragment receives horizontal scroll
 * views and hot-actor clicks.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.talrivan.newaction.R;
import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.legacy.listener.OnBannerClickListener;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.BannerModel;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userinfo.adapter.RecommendUserAdapter;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.ShareRankActivity;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主页的动态列表适配类
 */

public class DramaNewAdapter extends CommonAdapter<MainPageModel> {

    /**
     * View-type ids returned by getItemViewType. The values 0 to 3 fit the count of 4 from
     * getViewTypeCount, while -1 equals ListView's ignore value, so rows given it are never
     * offered back for reuse.
     */
    private static final int SHOW_TYPE_NONE = -1;
    private static final int SHOW_TYPE_BANNER = 0;
    private static final int SHOW_TYPE_HOT_DRAMAS = 1;
    private static final int SHOW_TYPE_HOT_ACTOR = 2;
    private static final int SHOW_TYPE_RECOMMEND_CATAGODY = 3;

    /**
     * Owning fragment, called for horizontal scroll handling and for hot-actor item clicks.
     */
    private final DramasNewFragment fragment;

    /**
     * Left empty because rows are built entirely by the getView override below.
     */
    @Override
    public void convert(ViewHolder vh, MainPageModel item) {

    }

    public DramaNewAdapter(Context context, int layoutResId,DramasNewFragment fragment) {
        super(context, layoutResId);
        this.fragment = fragment;
    }


    /**
     * Creates or reuses the row view, then binds it. The holder is filled only with the views for
     * the type of the model the row was first created for; the switch below then binds using the
     * current model's type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MainPageModel model = getItem(position);

        NewViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NewViewHolder();
            convertView = createViewByModel(model);
            // Only the subviews of this row's type are looked up; all other holder fields stay
            // null.
            if (model.getType() == MainPageModel.Type.BANNER_VIEW_PAGER) {
                viewHolder.rollPagerView = (RollPagerView) convertView.findViewById(R.id.vp_banners);
            } else if (model.getType() == MainPageModel.Type.BANNER) {
                viewHolder.banner_image = (ImageView) convertView.findViewById(R.id.banner_image);
                viewHolder.banner_text = (TextView) convertView.findViewById(R.id.banner_text);
            } else if (model.getType() == MainPageModel.Type.HOT_DRAMAS) {
                viewHolder.more_datas = (LinearLayout) convertView.findViewById(R.id.more_datas);
                viewHolder.hot_dramas = (MovieLayout) convertView.findViewById(R.id.hot_dramas);
                viewHolder.hor_scroll = (HorizontalScrollView) convertView.findViewById(R.id.hor_scroll);
            } else if (model.getType() == MainPageModel.Type.HOT_ACTORS) {
                viewHolder.view_more_content = (ViewGroup) convertView.findViewById(R.id.view_more_content);
                viewHolder.hot_actors = (ListView) convertView.findViewById(R.id.hot_actor_list);
                viewHolder.change_actor_list = (Button) convertView.findViewById(R.id.change_actor_list);
            } else if (model.getType() == MainPageModel.Type.RECOMMEND_CATAGORY) {
                viewHolder.more_datas = (LinearLayout) convertView.findViewById(R.id.more_datas);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

                viewHolder.cate1 = (LinearLayout) convertView.findViewById(R.id.cate1);
                viewHolder.cate2 = (LinearLayout) convertView.findViewById(R.id.cate2);
                viewHolder.cate3 = (LinearLayout) convertView.findViewById(R.id.cate3);
                viewHolder.cate4 = (LinearLayout) convertView.findViewById(R.id.cate4);
                viewHolder.cate5 = (LinearLayout) convertView.findViewById(R.id.cate5);
                viewHolder.cate6 = (LinearLayout) convertView.findViewById(R.id.cate6);
                viewHolder.cate7 = (LinearLayout) convertView.findViewById(R.id.cate7);
                viewHolder.cate8 = (LinearLayout) convertView.findViewById(R.id.cate8);
                viewHolder.cate9 = (LinearLayout) convertView.findViewById(R.id.cate9);
                viewHolder.cate10 = (LinearLayout) convertView.findViewById(R.id.cate10);

                viewHolder.cata_name = (TextView) convertView.findViewById(R.id.cata_name);
                viewHolder.hor_scroll = (HorizontalScrollView) convertView.findViewById(R.id.hor_scroll);
            } else if (model.getType() == MainPageModel.Type.ENTRIES) {
                viewHolder.offcial_notice = (LinearLayout) convertView.findViewById(R.id.official_notice);
                viewHolder.rank = (LinearLayout) convertView.findViewById(R.id.word_count_rank);
                viewHolder.entry_of_mall = (LinearLayout) convertView.findViewById(R.id.entry_of_mall);
                viewHolder.notice_text = (TextView) convertView.findViewById(R.id.notice_text);

                viewHolder.entry_of_acmate = (LinearLayout) convertView.findViewById(R.id.entry_of_acmate);
                viewHolder.entry_of_invite = (LinearLayout) convertView.findViewById(R.id.entry_of_invite);
            } else if (model.getType() == MainPageModel.Type.RECOMMEND_WORKS) {
                viewHolder.worksListView = (ListView) convertView.findViewById(R.id.works_listview);
                viewHolder.view_more_works = (TextView) convertView.findViewById(R.id.view_more_works);
            } else if (model.getType() == MainPageModel.Type.RECOMMEND_USERS) {
                viewHolder.userListView = (ListView) convertView.findViewById(R.id.user_listview);
            }
            // The holder rides on the view as its tag, so a reused view skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewViewHolder) convertView.getTag();
        }


        // Each case rebinds the whole row, because a reused view still shows the previous item's
        // data and listeners.
        switch (model.getType()) {
            case BANNER:
                handlerBannerView(model, viewHolder);
                break;

            case HOT_DRAMAS:
                handlerHotDramasView(model, viewHolder);
                break;

            case HOT_ACTORS:
                handlerHotActorViews(model, viewHolder);
                break;

            case RECOMMEND_CATAGORY:
                handlerHotRecommendViews(model, viewHolder);
                break;

            case BANNER_VIEW_PAGER:
                handlerBannerVPViews(model, viewHolder);
                break;

            case ENTRIES:
                handlerEntriesViews(model, viewHolder);
                break;
            case RECOMMEND_WORKS:
                handlerWorksViews(model, viewHolder);
                break;
            case RECOMMEND_USERS:
                handlerUsersViews(model, viewHolder);
                break;
        }

        return convertView;
    }

    /**
     * Fills the nested user list with a new adapter on each bind. A click uses its position to
     * index the same model list the adapter was filled from, then opens that user's profile with
     * the id under the "userid" extra.
     */
    private void handlerUsersViews(MainPageModel model, NewViewHolder viewHolder) {
        RecommendUserAdapter adapter = new RecommendUserAdapter(mContext, R.layout.item_recommend_user);
        adapter.addItemList(model.getUsers());
        viewHolder.userListView.setAdapter(adapter);
        viewHolder.userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userid", model.getUsers().get(position).getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds the recommended-works list and its view-more link. A clicked work becomes a
     * UserStoryDataVo whose author and first player are both the work's member, and it is sent to
     * the story detail screen under "params_story_vo".
     */
    private void handlerWorksViews(MainPageModel model, NewViewHolder viewHolder) {
        UserWorksListAdapter adapter = new UserWorksListAdapter(mContext, R.layout.item_user_works);
        adapter.addItemList(model.getWorks());
        viewHolder.view_more_works.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WorksActivity.class);
            mContext.startActivity(intent);
        });
        viewHolder.worksListView.setAdapter(adapter);
        viewHolder.worksListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent it = new Intent(mContext, UserStoryDetailActivity.class);
            UserStoryDataVo storyDataVo = new UserStoryDataVo();
            UserWorksVo vo = model.getWorks().get(position);
            storyDataVo.author_id = vo.member_id;
            storyDataVo.author_name = vo.member_name;
            storyDataVo.id = vo.id;
            storyDataVo.player1_id = vo.member_id;
            storyDataVo.player1_avatar = vo.member_avatar;
            it.putExtra("params_story_vo", storyDataVo);
            mContext.startActivity(it);
        });
    }

    /**
     * Sets the notice text and points the four entry tiles at their screens. The official-notice
     * tile is hidden on every bind, whatever the model holds.
     */
    private void handlerEntriesViews(MainPageModel model, NewViewHolder viewHolder) {
        viewHolder.notice_text.setText(model.getNoticeText());
        viewHolder.rank.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PiaofangRankingActivity.class);
            mContext.startActivity(intent);
        });
        viewHolder.entry_of_mall.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShareRankActivity.class);
            mContext.startActivity(intent);
        });

        viewHolder.entry_of_invite.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActionShareActivity.class);
            mContext.startActivity(intent);
        });

        viewHolder.entry_of_acmate.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActionMateActivity.class);
            mContext.startActivity(intent);
        });

        viewHolder.offcial_notice.setVisibility(View.GONE);
    }

    /**
     * Set after the first banner pager bind. It is one flag for the whole adapter, not one per
     * row.
     */
    private boolean hasInit = false;

    private void handlerBannerVPViews(final MainPageModel model, final NewViewHolder viewHolder) {
        // Skips rebinding when the pager already shows this exact list instance (a reference
        // comparison). Scrolling back therefore does not recreate the pager adapter or add another
        // page listener, while a new list object in the model forces a full rebind.
        if (hasInit && viewHolder.rollPagerView.getTag(R.id.vp_banners) == model.getBannerList()) {
            return;
        }
        // The list is stored under the pager's own id as key, so the check above can compare
        // against it on the next bind.
        viewHolder.rollPagerView.setTag(R.id.vp_banners, model.getBannerList());

        viewHolder.rollPagerView.setHintView(new ColorPointHintView(mContext, ContextCompat.getColor(mContext, R.color.color_theme), Color.WHITE));
        viewHolder.rollPagerView.setAdapter(new HomeBannerViewPagerAdapter(mContext, viewHolder.rollPagerView, model.getBannerList()));
        // The listener goes on the inner ViewPager; the guard above keeps it from being added
        // again for the same list.
        viewHolder.rollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps any page position onto the banner list: with 3 banners, position
                // 7 gives index 1.
                int finalPosition = position % model.getBannerList().size();
                BannerModel bannerModel = model.getBannerList().get(finalPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hasInit = true;
    }

    /**
     * Loads the banner image with a loading placeholder and no animation, and shows the
     * description. Both the image and the text open the banner through OnBannerClickListener.
     */
    private void handlerBannerView(MainPageModel model, NewViewHolder viewHolder) {
        Glide.with(mContext).load(model.getBannerModel().getBanner_img()).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(viewHolder.banner_image);
        viewHolder.banner_text.setText(model.getBannerModel().getBanner_desc());

        viewHolder.banner_text.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
        viewHolder.banner_image.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
    }

    /**
     * Adapter from the latest hot-drama bind; it is replaced on every bind and cleared by
     * resetAllAadapters.
     */
    HoriDramaAdapter horiDramaAdapter;

    /**
     * Builds a new horizontal drama adapter from the model on each bind and gives the scroll view
     * to the fragment's handlerPullConfict. The more link opens the drama library with
     * only_library set to true.
     */
    private void handlerHotDramasView(MainPageModel model, NewViewHolder viewHolder) {
        horiDramaAdapter = new HoriDramaAdapter(mContext, R.layout.hori_dramas_item);
        horiDramaAdapter.addItemList(model.getHot_dramas());
        viewHolder.hot_dramas.setDramasAdapter(horiDramaAdapter);
        fragment.handlerPullConfict(viewHolder.hor_scroll);

        viewHolder.more_datas.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            mContext.startActivity(intent);
        });
    }

    /**
     * Hot-actor adapter from the latest bind. refreshActors writes into whichever instance this
     * field holds when its response arrives.
     */
    private DramaAdapter actorAdapter;

    /**
     * Rebuilds the hot-actor list from the model's current list, which refreshActors keeps in
     * sync, so a rebind after a refresh shows the refreshed items. An item click passes the
     * clicked DramaModel to the fragment with 0 as the second argument. The change button requests
     * the next page.
     */
    private void handlerHotActorViews(final MainPageModel model, NewViewHolder viewHolder) {


        actorAdapter = new DramaAdapter(mContext, R.layout.dramas_item);
        viewHolder.hot_actors.setAdapter(actorAdapter);
        actorAdapter.addItemList(model.getHot_actors());


        viewHolder.view_more_content.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            mContext.startActivity(intent);
        });
        viewHolder.hot_actors.setOnItemClickListener((parent, view, position, id) -> {
            DramaModel dramaModel = (DramaModel) parent.getItemAtPosition(position);
            fragment.onHotDramasItemClick(dramaModel,0);
        });

        viewHolder.change_actor_list.setOnClickListener(view -> {
            refreshActors(model);
        });
    }

    /**
     * Page number the next refreshActors request asks for. It starts at 2, grows by one after each
     * full page and drops to 1 when a short page arrives.
     */
    int currentIndex =2;


    // Loads the next page of four recommended plays; a short page wraps back to the first page.
    private void refreshActors(final MainPageModel model) {
        // Page size is fixed at 4. Only the array callback acts; success and failure do nothing.
        ActionApi.recommendRolePlays(currentIndex, 4, new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onCallBackArray(JSONArray jsonArray) {

                // A page shorter than four ends the cycle. Its items replace the list without a
                // redraw, the counter restarts at 1, and page 1 is fetched to top the list up to
                // four. Example: page 3 returns 1 item, so the list holds 1; page 1 then supplies
                // 3 more, and the counter ends at 2.
                if(jsonArray.length() < 4) {
                    currentIndex =1;
                    List<DramaModel> data1 = parseData(jsonArray);
                    model.setHot_actors(data1);
                    actorAdapter.clear();
                    actorAdapter.addItemNoRefresh(data1);
                    refreshActors(model);
                    return;
                }

                List<DramaModel> data = parseData(jsonArray);
                // A count of exactly four means a normal swap. Any other count comes from the
                // short-page path above, and then only the first 4 minus count items of this page
                // are appended to reach four.
                if(actorAdapter.getCount() == 4){
                    model.setHot_actors(data);
                    actorAdapter.clear();
                    actorAdapter.addItemList(data);
                } else{
                    int index = actorAdapter.getCount();
                    for (int i = 0; i <4-index ; i++) {
                        DramaModel dramaModel = data.get(i);
                        actorAdapter.addItemNoRefresh(dramaModel);
                    }
                    // The model gets the combined list, so the next bind shows the same four
                    // items.
                    model.setHot_actors(actorAdapter.getData());
                    actorAdapter.notifyDataSetChanged();
                }
                // Advances after either branch, so the next tap asks for the following page.
                currentIndex++;

            }

        });
    }

    /**
     * Converts each array element into a DramaModel. An element that throws JSONException is still
     * added, partly filled, so the result always has the array's length.
     */
    private List<DramaModel> parseData(JSONArray jsonArray) {

        List<DramaModel> datas = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            DramaModel model = new DramaModel();
            try {
                model.initWithJsonObject(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            datas.add(model);
        }
        return datas;
    }

    /**
     * Fills up to ten fixed category slots from the category's dramas. With 3 dramas, cate1 to
     * cate3 show and open DramasDetailsActivity with that drama's id, while cate4 to cate10 are
     * hidden. Dramas past the tenth are never shown.
     */
    private void handlerHotRecommendViews(final MainPageModel model, NewViewHolder viewHolder) {

        LinearLayout[] arrays = {viewHolder.cate1, viewHolder.cate2, viewHolder.cate3, viewHolder.cate4, viewHolder.cate5, viewHolder.cate6, viewHolder.cate7, viewHolder.cate8, viewHolder.cate9, viewHolder.cate10};
        int size = model.getDramaCataGoryModel().getCatagory_dramas().size();
        for (int i = 0; i < 10; i++) {
            if (i < size) {
                final ActionChooseModel actionChooseModel = model.getDramaCataGoryModel().getCatagory_dramas().get(i);
                arrays[i].setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, DramasDetailsActivity.class);
                    intent.putExtra("actionId", actionChooseModel.getId());
                    mContext.startActivity(intent);
                });
                ImageView iconImageView = (ImageView) arrays[i].findViewById(R.id.hori_dramas_icon);
                TextView textView = (TextView) arrays[i].findViewById(R.id.hori_dramas_title);
                String icon_url = model.getDramaCataGoryModel().getCatagory_dramas().get(i).getBg_icon_small();

                textView.setText(model.getDramaCataGoryModel().getCatagory_dramas().get(i).getName());
                Glide.with(mContext).load(icon_url).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(iconImageView);
                arrays[i].setVisibility(View.VISIBLE);
            } else {
                // Hiding on each bind matters because a reused row may have shown more slots
                // before.
                arrays[i].setVisibility(View.GONE);
            }
        }

        viewHolder.cata_name.setText(model.getDramaCataGoryModel().getName());

        // As in the hot-drama row, the scroll view goes to the fragment. The more link opens the
        // library filtered by this category's name and id.
        fragment.handlerPullConfict(viewHolder.hor_scroll);
        viewHolder.more_datas.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            intent.putExtra("category_name", model.getDramaCataGoryModel().getName());
            intent.putExtra("category_id", model.getDramaCataGoryModel().getCatagoryid());
            mContext.startActivity(intent);
        });


        Glide.with(mContext).load(model.getDramaCataGoryModel().getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(viewHolder.icon);
    }

    /**
     * Picks the row layout for the model's type, and unknown types get the empty-row layout. Rows
     * are inflated without a parent view.
     */
    private View createViewByModel(MainPageModel model) {
        switch (model.getType()) {
            case BANNER:
                return mInflater.inflate(R.layout.item_mainpage_banners, null);
            case HOT_DRAMAS:
                return mInflater.inflate(R.layout.item_mainpage_hot_dramas, null);
            case HOT_ACTORS:
                return mInflater.inflate(R.layout.item_mainpage_hot_actors, null);
            case RECOMMEND_CATAGORY:
                return mInflater.inflate(R.layout.item_mainpage_recommend_catagory, null);
            case BANNER_VIEW_PAGER:
                return mInflater.inflate(R.layout.item_mainpage_banner_viewpager, null);
            case ENTRIES:
                return mInflater.inflate(R.layout.item_mainpage_entries, null);
            case RECOMMEND_WORKS:
                return mInflater.inflate(R.layout.item_mainpage_works, null);
            case RECOMMEND_USERS:
                return mInflater.inflate(R.layout.item_mainpage_users, null);
            default:
                return mInflater.inflate(R.layout.item_received_none, null);
        }
    }

    /**
     * Four reuse buckets, matching the ids 0 to 3 that getItemViewType can return besides -1.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps each model to a reuse bucket. Both banner kinds share 0, hot dramas get 1, hot actors 2
     * and the category row 3; null models and every other type get -1.
     */
    @Override
    public int getItemViewType(int position) {
        MainPageModel model = this.getItem(position);
        if (model == null) {
            return SHOW_TYPE_NONE;
        } else if (model.getType() == MainPageModel.Type.BANNER_VIEW_PAGER) {
            return SHOW_TYPE_BANNER;
        } else if (model.getType() == MainPageModel.Type.BANNER) {
            return SHOW_TYPE_BANNER;
        } else if (model.getType() == MainPageModel.Type.HOT_DRAMAS) {
            return SHOW_TYPE_HOT_DRAMAS;
        } else if (model.getType() == MainPageModel.Type.HOT_ACTORS) {
            return SHOW_TYPE_HOT_ACTOR;
        } else if (model.getType() == MainPageModel.Type.RECOMMEND_CATAGORY) {
            return SHOW_TYPE_RECOMMEND_CATAGODY;
        } else {
            return SHOW_TYPE_NONE;
        }
    }

    /**
     * Drops the stored child adapters, so the next hot-drama or hot-actor bind creates new ones.
     */
    public void resetAllAadapters() {
        horiDramaAdapter = null;
        actorAdapter =null;
    }


    /**
     * A single holder type for every row kind, with only the fields of the row's own type set.
     * more_datas and hor_scroll are shared by the hot-drama and category rows.
     */
    public static class NewViewHolder {
        public RollPagerView rollPagerView;

        public ImageView banner_image;
        public TextView banner_text;
        public HorizontalScrollView hor_scroll;
        public MovieLayout hot_dramas;
        public ViewGroup view_more_content;
        public ListView hot_actors;
        public ImageView icon;

        /**
         * Ten category slots, walked in this order by handlerHotRecommendViews.
         */
        public LinearLayout cate1;
        public LinearLayout cate2;
        public LinearLayout cate3;
        public LinearLayout cate4;
        public LinearLayout cate5;
        public LinearLayout cate6;
        public LinearLayout cate7;
        public LinearLayout cate8;
        public LinearLayout cate9;
        public LinearLayout cate10;

        public TextView cata_name;

        public LinearLayout more_datas;
        public Button change_actor_list;

        public LinearLayout offcial_notice;
        public LinearLayout rank;
        public LinearLayout entry_of_mall;
        public TextView notice_text;

        public LinearLayout entry_of_acmate;
        public LinearLayout entry_of_invite;


        public TextView view_more_works;

        public ListView worksListView;
        public ListView userListView;
    }

}
