/*
 * Splits a flat gift list into pages of up to eight, each page a grid backed by its own
 * GiftItemAdapter. Tapping a cell clears isSelected on that page's items, marks the tapped one,
 * redraws the grid and reports the item through OnGiftListener. The page lists hold the same
 * GiftItemVo objects as the inherited list, so the flags change on the shared items.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import java.util.ArrayList;
import java.util.List;

public class GiftViewPagerAdapter extends BasicPagerAdapter {
    private final OnGiftListener listener;
    private static final int MAX_COUNT_PER_PAGE = 8;

    public GiftViewPagerAdapter(Context context, List list, OnGiftListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The page count is the ceiling of size divided by eight: 16 items give 2 pages, 17 give
        // 3, and an empty list gives 0.
        if (list.size() % MAX_COUNT_PER_PAGE == 0) {
            return list.size() / MAX_COUNT_PER_PAGE;
        }
        return list.size() / MAX_COUNT_PER_PAGE + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final List<GiftItemVo> giftItemVoList = new ArrayList<>();

        // Pages before the last take a full slice of eight, and the last takes whatever remains.
        // For example, with 10 items page 1 gets indices 8 and 9.
        if (position < getCount() - 1) {
            giftItemVoList.addAll(list.subList(position * MAX_COUNT_PER_PAGE, (position + 1) * MAX_COUNT_PER_PAGE));
        } else {
            giftItemVoList.addAll(list.subList(position * MAX_COUNT_PER_PAGE, list.size()));
        }

        View contentView = inflater.inflate(R.layout.vp_gift_item, null);
        GridView gvGift = (GridView) contentView.findViewById(R.id.gv_gifts);
        final GiftItemAdapter adapter = new GiftItemAdapter(mContext, R.layout.item_gift);
        gvGift.setAdapter(adapter);
        gvGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (GiftItemVo vo : giftItemVoList) {
                    vo.isSelected = false;
                }
                GiftItemVo selectItem = (GiftItemVo) parent.getItemAtPosition(position);
                selectItem.isSelected = true;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onGiftSelected(selectItem);
                }
            }
        });
        adapter.addItemList(giftItemVoList);
        container.addView(contentView);
        return contentView;
    }

    public interface OnGiftListener {
        void onGiftSelected(GiftItemVo item);
    }
}
