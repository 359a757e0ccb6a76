/*
 * Builds one row per ShareModel for a share dialog, showing the model's name text and its icon.
 */
package com.talrivan.action.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.base.BasicAdapter;
import com.talrivan.action.models.ShareModel;

import java.util.List;

public class ShareDialogAdapter extends BasicAdapter
{

    public ShareDialogAdapter(Context context, List<?> list)
    {
        super(context, list);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {

        // 1.获得数据
        ShareModel shareModel = (ShareModel) list.get(i);

        // A fresh view is inflated on every call and the recycled view argument is not reused. The
        // list must hold only ShareModel objects, or the cast above throws ClassCastException.
        View v = mInflater.inflate(R.layout.item_dialog_share, null);
        TextView textView = (TextView) v.findViewById(R.id.text_share);
        textView.setText(shareModel.getName());
        ImageView icon = (ImageView) v.findViewById(R.id.icon_share);
        // getIcon is used as a drawable resource id.
        icon.setImageResource(shareModel.getIcon());

        return v;

    }
}
