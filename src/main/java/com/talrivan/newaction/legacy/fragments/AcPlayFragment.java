/*
 * List of the user's own plays, built on BaseSwipeRefreshFragment. requestCacheData loads saved
 * plays and requestData asks the server; both results pass through filterAndSort before display.
 * Server results are saved to ActionDetailDb before filtering, so the stored copy still includes
 * hidden plays. Tapping a play opens ChatActivity for it, and a long press offers a local delete
 * that records the play id in a hide list and removes the row.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.adapters.AcPlayAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.utils.ActionSortByTimeUtil;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 我参与的对戏列表：先显示本地缓存，再用服务器数据刷新；按最新消息时间排序，
 * 已退出或被隐藏的对戏不显示
 */
public class AcPlayFragment extends BaseSwipeRefreshFragment<AcplayModel> {

    @Override
    public CommonAdapter<AcplayModel> getAdapter() {
        return new AcPlayAdapter(getActivity(), R.layout.acplay_item);
    }

    @Override
    protected void requestData() {
        ActionApi.getMyuserPlays(mHandler);
    }

    @Override
    protected void requestCacheData() {
        ActionCache.getInstance().loadMyUserPlays(mHandler);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<AcplayModel> getCacheData(Object data) {
        // Any cache payload that is not a List yields null, leaving the base class to decide what
        // to show.
        if (!(data instanceof List)) {
            return null;
        }
        return filterAndSort((List<AcplayModel>) data);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<AcplayModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // Server data that is not a JSONArray gives an empty list, not null, and nothing is saved.
        if (!(data instanceof JSONArray)) {
            return new ArrayList<>();
        }
        List<AcplayModel> list = parseList((JSONArray) data, new AcplayModel());
        // 存到本地，下次打开先显示
        ActionDetailDb.getInstance().saveAcPlays(list);
        return filterAndSort(list);
    }

    /**
     * 去掉已退出、已隐藏的对戏，按最新消息时间倒序
     */
    private List<AcplayModel> filterAndSort(List<AcplayModel> list) {
        // Filtering and sorting a copy leaves the list passed in untouched, including the one just
        // saved to the database.
        List<AcplayModel> result = new ArrayList<>(list);
        List<Integer> exitList = ActionDetailDb.getInstance().getPlayIdExitList();
        List<Integer> hideList = ActionDetailDb.getInstance().getPlayIdDeleteList();
        Iterator<AcplayModel> iterator = result.iterator();
        while (iterator.hasNext()) {
            // playId is an int boxed to Integer for contains, so the lookups compare by value
            // against the stored id lists.
            int playId = iterator.next().getPlayId();
            // A play in either the exited list or the hidden list is dropped, for example id 7
            // when 7 is in either list.
            if (exitList.contains(playId) || hideList.contains(playId)) {
                iterator.remove();
            }
        }
        // Sorting happens after filtering, so only the plays that will be shown are ordered.
        Collections.sort(result, new ActionSortByTimeUtil());
        return result;
    }

    @Override
    public void onItemClick(int position, AcplayModel model) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity receives the play id under "playId" and the opposing user's id from
        // getOppAmId under "toId".
        intent.putExtra("playId", model.getPlayId());
        intent.putExtra("toId", model.getOppAmId());
        startActivity(intent);
    }

    @Override
    protected void onItemLongClick(int position, final AcplayModel model) {
        // 长按从列表里删除（只在本地隐藏，再次进入这个对戏时恢复）
        new ActionChooseDialog(getActivity())
                .setTitle(R.string.operate)
                .addItem(R.string.delete_ac, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the id before removing the row means filterAndSort also drops
                        // this play on later cache or server loads.
                        ActionDetailDb.getInstance().addPlayIdToDeleteList(model.getPlayId());
                        mAdapter.removeItem(model);
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return "还没有对戏，去选个剧本找演员吧";
    }
}
