/*
 * Binds the user's created dramas into list rows showing cover, name, description, category and a
 * review-status badge, and shows a bottom divider only under the last row.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

public class MyCreateDramaListAdapter extends CommonAdapter<DramaVo> {

    public MyCreateDramaListAdapter(Context mContext,int layoutId) {
        super(mContext,layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DramaVo item) {
      holder.setImageForUrl(R.id.img_drama,item.getBg_icon());
      holder.setText(R.id.tv_drama_name,item.getName());
      holder.setText(R.id.tv_drama_desc,item.getDesc());
      holder.setText(R.id.tv_drama_category,item.getCatagory_name());
        TextView tv = (TextView) holder.getView(R.id.check_status);
        // Every branch sets enabled state, text, background and both width bounds, so a recycled
        // row never keeps the badge of another drama. Status 0 and 1 both mean under review, and 2
        // means failed and is the only enabled badge. Any other value, such as 3, is shown as
        // passed.
        if(item.getStatus()==0||item.getStatus()==1){
            tv.setEnabled(false);
            tv.setText(R.string.checking);
            tv.setBackgroundResource(R.drawable.xml_btn_gray);
            // Equal minimum and maximum widths fix the badge to a single width.
            tv.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            tv.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
        } else if(item.getStatus()==2){
            tv.setEnabled(true);
            tv.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv.setText(R.string.check_failed);
            tv.setBackgroundResource(R.drawable.xml_btn_red);
        } else{
            tv.setEnabled(false);
            tv.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv.setText(R.string.check_success);
            tv.setBackgroundResource(R.drawable.xml_btn_green);
        }
    }
    @Override
    public void handlerPositionUi(int position, ViewHolder holder) {
        View tvBottom = holder.getView(R.id.view_bottom_line);
        // With 4 items only position 3 shows the line; with no items, size minus one is -1, which
        // no position matches.
        if(position==getData().size()-1){
            tvBottom.setVisibility(View.VISIBLE);
        }else{
            tvBottom.setVisibility(View.GONE);
        }
    }

}
