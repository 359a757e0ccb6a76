/*
 * Shows a bottom-anchored, full-width sheet that lists five share targets in a grid, plus a cancel
 * button. initViews builds a fixed list of ShareModel entries with ids 0 to 4 in display order and
 * hands it to ShareDialogAdapter for the grid. Taps on grid items go to OnShareItemClickListener,
 * which is built with both the context and the dialog dlg. The overrides supply bottom gravity,
 * MATCH_PARENT width and action_share_style.
 */
package com.talrivan.action.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.ShareDialogAdapter;
import com.talrivan.action.listener.OnShareItemClickListener;
import com.talrivan.action.models.ShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的对话框
 * 
 */
@SuppressLint("InflateParams")
public class ActionShareDialog extends ActionBaseDialog {

	protected ShareDialogAdapter adapter;

	public ActionShareDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化控件
	 */
	protected void initViews(Window win) {
		GridView gridView = (GridView) win.findViewById(R.id.share_grid);
		// Ids follow list order: QQ 0, WeChat friends 1, WeChat moments 2, QQ zone 3, copy URL 4.
		// Reordering these blocks changes the position the grid reports for each target.
		List<ShareModel> shareList = new ArrayList<ShareModel>();

		ShareModel shareModel1 = new ShareModel();
		shareModel1.setIcon(R.drawable.icon_share_qq);
		shareModel1.setId(0);
		shareModel1.setName(context.getString(R.string.qq));
		shareList.add(shareModel1);

		ShareModel shareModel2 = new ShareModel();
		shareModel2.setIcon(R.drawable.icon_share_wechat);
		shareModel2.setId(1);
		shareModel2.setName(context.getString(R.string.we_chat_friends));
		shareList.add(shareModel2);

		ShareModel shareModel3 = new ShareModel();
		shareModel3.setIcon(R.drawable.icon_share_wechat_moment);
		shareModel3.setId(2);
		shareModel3.setName(context.getString(R.string.we_chat_moments));
		shareList.add(shareModel3);

		ShareModel shareModel4 = new ShareModel();
		shareModel4.setIcon(R.drawable.icon_share_qq_zone);
		shareModel4.setId(3);
		shareModel4.setName(context.getString(R.string.qq_zone));
		shareList.add(shareModel4);

		ShareModel shareModel5 = new ShareModel();
		shareModel5.setIcon(R.drawable.icon_share_copyurl);
		shareModel5.setId(4);
		shareModel5.setName(context.getString(R.string.copy_url));
		shareList.add(shareModel5);

		adapter = new ShareDialogAdapter(context, shareList);
		gridView.setAdapter(adapter);
		// dlg is passed along with context, so the item listener holds the dialog as well as the
		// context.
		gridView.setOnItemClickListener(new OnShareItemClickListener(context, dlg));

		// A ColorDrawable of color 0 is fully transparent, so tapping an item shows no grid
		// selector highlight.
		gridView.setSelector(new ColorDrawable(0));

		Button cancel_share = (Button) win.findViewById(R.id.cancel_share);
		cancel_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; nothing is shared.
				dissMiss();
			}
		});
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	protected int setDialogStyle() {
		return R.style.action_share_style;
	}

	/**
	 * 对话框的宽度
	 */
	@Override
	protected int setDialogWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_share;
	}

}
