/*
 * Builds the rows of a share dialog's list from ShareModel entries, with each row showing a name
 * and an icon.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ShareModel;

import java.util.List;

public class ShareDialogAdapter extends BasicAdapter {
    public ShareDialogAdapter(Context context, List<?> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every entry in the list given to the constructor must be a ShareModel, because this cast
        // throws ClassCastException otherwise.
        ShareModel model = (ShareModel) list.get(position);
        view = mInflater.inflate(R.layout.item_dialog_share, null);

        TextView textShare = view.findViewById(R.id.text_share);
        textShare.setText(model.getName());
        ImageView imageShare = view.findViewById(R.id.icon_share);
        // getIcon is used as a drawable resource id, not as a URL.
        imageShare.setImageResource(model.getIcon());

        return view;
    }
}
