/*
 * Binds consumption records to rows. It splits the creation time into a month-day date and an
 * hour-minute time, and shows the gift icon, title, detail and the spent amount with a minus sign.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ConsumeHistoryVO;
import com.talrivan.newaction.widget.ViewHolder;

public class CosumeListAdapter extends CommonAdapter<ConsumeHistoryVO> {

    public CosumeListAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ConsumeHistoryVO item) {
        // createdAt is expected as "yyyy-MM-dd HH:mm:ss"
        String createAt = item.getCreatedAt().split(" ")[0];
        // The part after the first space is the time; a value without a space makes this index
        // throw ArrayIndexOutOfBoundsException.
        String time = item.getCreatedAt().split(" ")[1];
        // Of "yyyy-MM-dd" only fields 1 and 2 are kept, giving "MM-dd"; the next line likewise
        // keeps "HH:mm" and drops the seconds.
        holder.setText(R.id.tv_date, createAt.split("-")[1] + "-" + createAt.split("-")[2]);
        holder.setText(R.id.tv_time, time.split(":")[0] + ":" + time.split(":")[1]);
        holder.loadImage(R.id.img_gift, item.getIcon());
        holder.setText(R.id.tv_gift_name, item.getTitle());
        holder.setText(R.id.tv_send_to, item.getDetail());
        holder.setText(R.id.tv_used_diamondcount, "-" + item.getAmount() + "钻");
    }

    private String setName(String name) {
        if (name.length() > 5) {
            return name.substring(0, 4) + "...";
        }
        return name;
    }
}
