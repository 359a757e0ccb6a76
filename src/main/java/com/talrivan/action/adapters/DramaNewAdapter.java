/*
 * Builds the rows of a mixed home-page list from MainPageModel items, choosing each row's layout
 * and bindings by the item's Type. getView inflates a layout through createViewByModel when no
 * view is recycled, caches that row's child views in a NewViewHolder kept as the view's tag, then
 * calls one handler method per Type to fill the views and attach click listeners that start other
 * activities. The handlers share mContext and the owning DramasNewFragment, which is asked to
 * settle scroll conflicts and to handle hot-actor taps. The hot-actor row keeps its DramaAdapter
 * in a field so refreshActors can page new entries from ActionApi into it, with currentIndex
 * tracking the next page.
 */
package com.talrivan.action.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.talrivan.action.R;
import com.talrivan.action.activities.ActionShareActivity;
import com.talrivan.action.activities.DramaLibraryActivity;
import com.talrivan.action.activities.DramasDetailsActivity;
import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.fragments.DramasNewFragment;
import com.talrivan.action.listener.OnBannerClickListener;
import com.talrivan.action.models.ActionChooseModel;
import com.talrivan.action.models.BannerModel;
import com.talrivan.action.models.DramaModel;
import com.talrivan.action.models.MainPageModel;
import com.talrivan.action.models.MainPageModel.Type;
import com.talrivan.action.utils.ImageLoaderUtils;
import com.talrivan.action.widget.ViewHolder;
import com.talrivan.action.widget.horizontalscrollview.MovieLayout;
import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.userinfo.UserInfoActivity;
import com.talrivan.newaction.userinfo.adapter.RecommendUserAdapter;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.ShareRankActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DramaNewAdapter extends CommonAdapter<MainPageModel> {
    /**
     * View type ids returned by getItemViewType; BANNER and BANNER_VIEW_PAGER both map to 0, and
     * any Type without its own mapping falls to SHOW_TYPE_NONE.
     */
    private final static int SHOW_TYPE_BANNER = 0;
    private final static int SHOW_TYPE_HOT_DRAMAS = 1;
    private final static int SHOW_TYPE_HOT_ACTOR = 2;

    private final static int SHOW_TYPE_RECOMMEND_CATAGODY = 3;
    private final static int SHOW_TYPE_NONE = -1;


    /**
     * Set after the view-pager banner is bound once; from then on handlerBannerVPViews skips
     * rebinding while the pager's tag still holds the same banner list object. It is one flag for
     * the whole adapter, not one per row.
     */
    private boolean hasInit = false;

    /**
     * Owning fragment, called to resolve horizontal-scroll conflicts and to handle taps on
     * hot-actor items.
     */
    private final DramasNewFragment fragment;

    /**
     * Replaced on every bind of a hot-actor row, so refreshActors writes into whichever adapter
     * was bound most recently.
     */
    private DramaAdapter actorAdapter;
    HoriDramaAdapter horiDramaAdapter;

    /**
     * Holds child views for any row type; only the fields that the row's Type needs are looked up
     * in getView, the others stay null.
     */
    public static class NewViewHolder {
        public LinearLayout rank;
        public LinearLayout entry_of_mall;
        public LinearLayout entry_of_invite;
        public LinearLayout entry_of_acmate;
        public ListView userListView;
        public TextView notice_text;

        public RollPagerView rollPagerView;
        public TextView tv_vp_banner;


        public ImageView banner_image;
        public TextView banner_text;
        //获取更多影片
        public LinearLayout more_datas;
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
        public HorizontalScrollView hor_scroll;

        public MovieLayout hot_dramas;

        public ListView worksListView;
        public TextView view_more_works;

        public ListView hot_actors;

        public Button change_actor_list;

        public ViewGroup view_more_content;

        public ImageView icon;

    }

    /**
     * Page number sent to recommendRolePlays; refreshActors raises it after a full page and resets
     * it to 1 when a page returns fewer than 4 entries.
     */
    int currentIndex = 2;

    /**
     * Keeps the fragment so row handlers can call back into it.
     */
    public DramaNewAdapter(Context context, int layoutResId, DramasNewFragment fragment) {
        super(context, layoutResId);
        this.fragment = fragment;
    }


    /**
     * Left empty; inflation and binding are done in the overridden getView below.
     */
    @Override
    public void convert(ViewHolder holder, MainPageModel item) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item's Type decides both which layout is inflated and which handler binds it.
        final MainPageModel model = getItem(position);
        NewViewHolder handler;
        View view;
        // With no view to recycle, the layout for this Type is inflated and only the views its
        // handler touches are looked up.
        if (convertView == null) {
            handler = new NewViewHolder();
            view = createViewByModel(model);
            if (model.getType() == Type.BANNER_VIEW_PAGER) {
                handler.rollPagerView = (RollPagerView) view.findViewById(R.id.vp_banners);
                handler.tv_vp_banner = (TextView) view.findViewById(R.id.vp_banner_text);
            } else if (model.getType() == Type.BANNER) {
                handler.banner_image = (ImageView) view.findViewById(R.id.banner_image);
                handler.banner_text = (TextView) view.findViewById(R.id.banner_text);
            } else if (model.getType() == Type.HOT_DRAMAS) {
                handler.more_datas = (LinearLayout) view.findViewById(R.id.more_datas);
                handler.hot_dramas = (MovieLayout) view.findViewById(R.id.hot_dramas);
                handler.hor_scroll = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
            } else if (model.getType() == Type.HOT_ACTORS) {
                handler.view_more_content = (ViewGroup) view.findViewById(R.id.view_more_content);
                handler.hot_actors = (ListView) view.findViewById(R.id.hot_actor_list);
                handler.change_actor_list = (Button) view.findViewById(R.id.change_actor_list);
            } else if (model.getType() == Type.RECOMMEND_CATAGORY) {
                handler.more_datas = (LinearLayout) view.findViewById(R.id.more_datas);
                handler.icon = (ImageView) view.findViewById(R.id.icon);
                handler.cate1 = (LinearLayout) view.findViewById(R.id.cate1);
                handler.cate2 = (LinearLayout) view.findViewById(R.id.cate2);
                handler.cate3 = (LinearLayout) view.findViewById(R.id.cate3);
                handler.cate4 = (LinearLayout) view.findViewById(R.id.cate4);
                handler.cate5 = (LinearLayout) view.findViewById(R.id.cate5);
                handler.cate6 = (LinearLayout) view.findViewById(R.id.cate6);
                handler.cate7 = (LinearLayout) view.findViewById(R.id.cate7);
                handler.cate8 = (LinearLayout) view.findViewById(R.id.cate8);
                handler.cate9 = (LinearLayout) view.findViewById(R.id.cate9);
                handler.cate10 = (LinearLayout) view.findViewById(R.id.cate10);
                handler.cata_name = (TextView) view.findViewById(R.id.cata_name);
                handler.hor_scroll = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
            } else if (model.getType() == Type.ENTRIES) {
                handler.rank = view.findViewById(R.id.word_count_rank);
                handler.entry_of_mall = view.findViewById(R.id.entry_of_mall);
                handler.notice_text = view.findViewById(R.id.notice_text);
                handler.entry_of_acmate = view.findViewById(R.id.entry_of_acmate);
                handler.entry_of_invite = view.findViewById(R.id.entry_of_invite);
            } else if (model.getType() == Type.RECOMMEND_WORKS) {
                handler.worksListView = view.findViewById(R.id.works_listview);
                handler.view_more_works = view.findViewById(R.id.view_more_works);
            } else if (model.getType() == Type.RECOMMEND_USERS) {
                handler.userListView = view.findViewById(R.id.user_listview);
            }
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // its next use.
            view.setTag(handler);
        } else {
            // A recycled view is expected to carry a NewViewHolder with the fields this item's
            // Type needs.
            handler = (NewViewHolder) convertView.getTag();
            view = convertView;
        }

        // Types not listed here leave the inflated view unbound.
        switch (model.getType()) {
            case BANNER:
                handlerBannerView(model, handler);
                break;
            case HOT_DRAMAS:
                handlerHotDramasView(model, handler);
                break;
            case HOT_ACTORS:
                handlerHotActorViews(model, handler);
                break;
            case RECOMMEND_CATAGORY:
                handlerHotRecommendViews(model, handler);
                break;
            case BANNER_VIEW_PAGER:
                handlerBannerVPViews(model, handler);
                break;
            case ENTRIES:
                handlerEntriesViews(model, handler);
                break;
            case RECOMMEND_WORKS:
                handlerWorksViews(model, handler);
                break;
            case RECOMMEND_USERS:
                handlerUsersViews(model, handler);
                break;
        }

        return view;
    }


    /**
     * A new RecommendUserAdapter is built on each bind; a tap uses the list position as an index
     * into model.getUsers() and starts UserInfoActivity with that user's id under "userid".
     */
    private void handlerUsersViews(MainPageModel model, NewViewHolder handler) {
        RecommendUserAdapter recommendUserAdapter = new RecommendUserAdapter(mContext, R.layout.item_recommend_user);
        recommendUserAdapter.addItem(model.getUsers());
        handler.userListView.setAdapter(recommendUserAdapter);
        handler.userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent userInfoIntent = new Intent(mContext, UserInfoActivity.class);
                userInfoIntent.putExtra("userid", ((RecommendUsersVO) model.getUsers().get(position)).getUserId());
                mContext.startActivity(userInfoIntent);
            }
        });
    }

    /**
     * A tap copies fields of the tapped UserWorksVo into a UserStoryDataVo, using the member as
     * both author and player1, and sends it to UserStoryDetailActivity under "params_story_vo".
     */
    private void handlerWorksViews(MainPageModel model, NewViewHolder handler) {
        UserWorksListAdapter mListAdapter = new UserWorksListAdapter(mContext, R.layout.item_user_works);
        mListAdapter.addItem(model.getWorks());
        handler.view_more_works.setOnClickListener(view -> {
            Intent xxx = new Intent(mContext, WorksActivity.class);
            mContext.startActivity(xxx);
        });
        handler.worksListView.setAdapter(mListAdapter);
        handler.worksListView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent(mContext, UserStoryDetailActivity.class);
            UserStoryDataVo userStoryDataVo = new UserStoryDataVo();
            UserWorksVo userWorksVo = model.getWorks().get(position);
            userStoryDataVo.author_id = userWorksVo.member_id;
            userStoryDataVo.author_name = userWorksVo.member_name;
            userStoryDataVo.id = userWorksVo.id;
            userStoryDataVo.player1_id = userWorksVo.member_id;
            userStoryDataVo.player1_avatar = userWorksVo.member_avatar;
            intent.putExtra("params_story_vo", userStoryDataVo);
            mContext.startActivity(intent);
        });
    }

    /**
     * Sets the notice text and wires four entry views, each to a fixed activity with no extras.
     */
    private void handlerEntriesViews(MainPageModel model, NewViewHolder handler) {
        handler.notice_text.setText(model.getNoticeText());

        handler.rank.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PiaofangRankingActivity.class);
            mContext.startActivity(intent);
        });
        handler.entry_of_mall.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ShareRankActivity.class);
            mContext.startActivity(intent);
        });
        handler.entry_of_invite.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActionShareActivity.class);
            mContext.startActivity(intent);
        });
        handler.entry_of_acmate.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActionMateActivity.class);
            mContext.startActivity(intent);
        });
    }

    /**
     * Binds the looping banner pager and keeps the caption under it in step with the shown page.
     */
    private void handlerBannerVPViews(final MainPageModel model, final NewViewHolder handler) {
        //防止重复渲染
        if (hasInit && handler.rollPagerView.getTag(R.id.vp_banners) == model.getBannerList()) {
            return;
        }
        // The list is stored under the vp_banners key so the check above can recognise it on the
        // next bind.
        handler.rollPagerView.setTag(R.id.vp_banners, model.getBannerList());
        handler.rollPagerView.setHintView(new ColorPointHintView(mContext, ContextCompat.getColor(mContext, R.color.color_theme), Color.WHITE));
        handler.rollPagerView.setAdapter(new HomeBannerViewPagerAdapter(mContext, handler.rollPagerView, model.getBannerList()));
        // The caption starts on the first banner, so the banner list must be non-empty here.
        handler.tv_vp_banner.setText(model.getBannerList().get(0).getBanner_desc());
        handler.tv_vp_banner.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerList().get(0)));
        handler.rollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are reduced modulo the banner count; with 3 banners, position 7
                // maps to index 1.
                int realIndex = position % (model.getBannerList().size());
                BannerModel data = model.getBannerList().get(realIndex);
                handler.tv_vp_banner.setText(data.getBanner_desc());
                handler.tv_vp_banner.setOnClickListener(new OnBannerClickListener(mContext, data));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Later binds of the same list now return at the check above.
        hasInit = true;
    }

    /**
     * Loads the single banner image with a placeholder and no fade; both the image and its text
     * open the same banner.
     */
    private void handlerBannerView(MainPageModel model, NewViewHolder handler) {
        Glide.with(mContext)
                .load(model.getBannerModel().getBanner_img())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(handler.banner_image);
        handler.banner_text.setText(model.getBannerModel().getBanner_desc());
        handler.banner_text.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
        handler.banner_image.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
    }

    /**
     * Builds a new HoriDramaAdapter per bind, stores it in the field and hands it to the
     * MovieLayout.
     */
    private void handlerHotDramasView(final MainPageModel model, NewViewHolder handler) {
        horiDramaAdapter = new HoriDramaAdapter(mContext, R.layout.hori_dramas_item);
        horiDramaAdapter.addItem(model.getHot_dramas());
        handler.hot_dramas.setDramasAdapter(horiDramaAdapter);
        // The fragment receives the horizontal scroll view so its own pull gesture does not fight
        // sideways scrolling.
        fragment.handlerPullConfict(handler.hor_scroll);
        //更多热映影片
        handler.more_datas.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            mContext.startActivity(intent);
        });
    }

    /**
     * Creates and attaches a fresh DramaAdapter with the model's hot actors, replacing the field
     * used by refreshActors.
     */
    private void handlerHotActorViews(final MainPageModel model, NewViewHolder handler) {
        actorAdapter = new DramaAdapter(mContext, R.layout.dramas_item);
        handler.hot_actors.setAdapter(actorAdapter);
        actorAdapter.addItem(model.getHot_actors());
        handler.view_more_content.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            mContext.startActivity(intent);
        });
        handler.hot_actors.setOnItemClickListener((adapterView, view, position, id) -> {
            // The item comes from the list view itself, so it follows the adapter's current
            // contents after a refresh.
            DramaModel dta = (DramaModel) adapterView.getItemAtPosition(position);
            fragment.onHotDramasItemClick(dta, 0);
        });
        // The change button pages in new entries for this same model.
        handler.change_actor_list.setOnClickListener(v -> {
            refreshActors(model);
        });
    }

    /**
     * Asks for page currentIndex with 4 entries per page and writes the result into both the model
     * and actorAdapter. Trace: with index 5 returning 2 entries, the adapter holds those 2 and
     * page 1 is requested; if it returns 4, the first 2 of them top the list up to 4 and the index
     * becomes 2.
     */
    private void refreshActors(MainPageModel model) {
        ActionApi.recommendRolePlays(currentIndex, 4, new AsynHttpHandler() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCallBackArray(JSONArray array) {
                // A short page means the end of the data: the index goes back to 1, the short page
                // replaces the list without a redraw, and page 1 is requested again.
                if (array.length() < 4) { //尝试获取演员，往后的数据不足4个的时候，直接以1开始即可
                    currentIndex = 1;
                    List<DramaModel> s = parseData(array);
                    model.setHot_actors(s);
                    actorAdapter.clear();
                    actorAdapter.addItemNoRefresh(s);
                    refreshActors(model);
                } else { //尝试获取演员，拿到了超过3个的演员数据，就准备展示：
                    List<DramaModel> s = parseData(array);
                    int currentSize = actorAdapter.getCount();
                    // A full adapter is replaced by the new page as a whole, with a redraw.
                    if (actorAdapter.getCount() == 4) { //直接显示s
                        model.setHot_actors(s);
                        actorAdapter.clear();
                        actorAdapter.addItem(s);
                    } else { //拼凑显示：
                        // Otherwise only as many entries as are needed to reach 4 are appended; s
                        // has at least 4 entries here, so the index stays in range, and the loop
                        // adds nothing if the adapter already holds more than 4.
                        for (int i = 0; i < 4 - currentSize; i++) {
                            DramaModel dramaModel = s.get(i);
                            actorAdapter.addItemNoReresh(dramaModel);
                        }
                        model.setHot_actors(actorAdapter.getDatas());
                        actorAdapter.notifyDataSetChanged();
                    }
                    // Only a full page advances the index; on failure it stays as it was and the
                    // list is unchanged.
                    currentIndex++;
                }
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    /**
     * Turns each array element into a DramaModel. If an element fails to parse, the stack trace is
     * printed and the partly filled model is still added, so the result always has the array's
     * length.
     */
    private List<DramaModel> parseData(JSONArray array) {
        List<DramaModel> dramaModels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            DramaModel model = new DramaModel();
            try {
                model.initWithJsonObject(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dramaModels.add(model);
        }
        return dramaModels;
    }

    /**
     * Fills up to ten fixed category slots from the category's drama list. With 6 dramas, cate1 to
     * cate6 are bound and shown and cate7 to cate10 are hidden; past ten, the extra dramas are not
     * shown.
     */
    private void handlerHotRecommendViews(final MainPageModel model, NewViewHolder handler) {
        LinearLayout[] cate_links = {handler.cate1, handler.cate2, handler.cate3, handler.cate4, handler.cate5, handler.cate6, handler.cate7, handler.cate8, handler.cate9, handler.cate10};
        int itemLength = model.getDramaCataGoryModel().getCatagory_dramas().size();
        for (int i = 0; i < 10; i++) {
            if (i < itemLength) {
                final ActionChooseModel mActionModel = model.getDramaCataGoryModel().getCatagory_dramas().get(i);
                // Each visible slot opens DramasDetailsActivity with its own drama id under
                // "actionId".
                cate_links[i].setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, DramasDetailsActivity.class);
                    intent.putExtra("actionId", mActionModel.getId());
                    mContext.startActivity(intent);
                });
                ImageView cate_icon_iv = (ImageView) cate_links[i].findViewById(R.id.hori_dramas_icon);
                TextView title = (TextView) cate_links[i].findViewById(R.id.hori_dramas_title);
                String iconUrl = model.getDramaCataGoryModel().getCatagory_dramas().get(i).getBg_icon_small();
                title.setText(model.getDramaCataGoryModel().getCatagory_dramas().get(i).getName());
                Glide.with(mContext)
                        .load(iconUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                        .into(cate_icon_iv);
                cate_links[i].setVisibility(View.VISIBLE);
            } else {
                // Hiding unused slots clears content left over from an earlier bind of a recycled
                // row.
                cate_links[i].setVisibility(View.GONE);
            }
        }
        handler.cata_name.setText(model.getDramaCataGoryModel().getName());
        fragment.handlerPullConfict(handler.hor_scroll);

        //更多热映影片
        handler.more_datas.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            intent.putExtra("category_name", model.getDramaCataGoryModel().getName());
            intent.putExtra("category_id", model.getDramaCataGoryModel().getCatagoryid());
            mContext.startActivity(intent);
        });
        // The category icon goes through the universal image loader with shared options, not
        // Glide.
        ImageLoader.getInstance().displayImage(model.getDramaCataGoryModel().getIcon(), handler.icon, ImageLoaderUtils.getOption());
    }

    /**
     * Inflates with a null parent, so the row's root layout parameters come from the list when it
     * is attached; an unmatched Type falls back to item_received_none.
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
        }
        return mInflater.inflate(R.layout.item_received_none, null);
    }

    /**
     * A null item and any Type not checked below return SHOW_TYPE_NONE.
     */
    @Override
    public int getItemViewType(int position) {
        MainPageModel model = getItem(position);
        if (model == null) return SHOW_TYPE_NONE;
        if (model.getType() == Type.BANNER_VIEW_PAGER) {
            return SHOW_TYPE_BANNER;
        } else if (model.getType() == Type.BANNER) {
            return SHOW_TYPE_BANNER;
        } else if (model.getType() == Type.HOT_DRAMAS) {
            return SHOW_TYPE_HOT_DRAMAS;
        } else if (model.getType() == Type.HOT_ACTORS) {
            return SHOW_TYPE_HOT_ACTOR;
        } else if (model.getType() == Type.RECOMMEND_CATAGORY) {
            return SHOW_TYPE_RECOMMEND_CATAGODY;
        }
        return SHOW_TYPE_NONE;
    }

    /**
     * Reports the four type ids 0 to 3 defined above.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Drops the held adapters; the next bind of a hot-dramas or hot-actor row creates new ones.
     */
    public void resetAllAadapters() {
        horiDramaAdapter = null;
        actorAdapter = null;
    }
}
