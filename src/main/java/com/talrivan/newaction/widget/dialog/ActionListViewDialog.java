/*
 * Abstract dialog that shows a list of T in a RecyclerView, with a big title and two buttons.
 * initViews creates the backing list and an inline adapter over it. Subclasses fill each row in
 * showItem, and a tap on a row is passed, with its holder and item, to the listener set by
 * setOnItemClickListener. setListItem replaces the contents and redraws, and every setter needs
 * initViews to have run first.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.R;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

// 封装了下列表显示数据 --------- T是标识
public abstract class ActionListViewDialog<T> extends ActionBaseDialog {
	private TextView big_title;
	private RecyclerView badgelist;
	private TextView cancel;
	private TextView ok;
	private RecyclerView.Adapter<RecyclerAdapter.ViewHolder> adapter;
	private List<T> listItem;
	public ActionListViewDialog(Context cxt) {
		super(cxt);
	}
	@Override
	protected int setContentView() {
		return R.layout.dialog_action_listview_dialog;
	}

	@Override
	protected void initViews(Window win) {
		cancel = (TextView) win.findViewById(R.id.cancel);
		ok = (TextView) win.findViewById(R.id.ok);
		big_title = (TextView) win.findViewById(R.id.big_title);
		badgelist = (RecyclerView) win.findViewById(R.id.badgelist);
		listItem = new ArrayList<>();
		adapter = new RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {
			@Override
			public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Each row is inflated against the parent with attachToRoot false, so it gets
				// proper RecyclerView layout params and RecyclerView adds the view itself.
				RecyclerAdapter.ViewHolder viewHolder = new RecyclerAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badgelist, parent, false)) {
				};
				return viewHolder;
			}

			@Override
			public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
				T item = listItem.get(position);
				showItem(holder, item);
				// The listener field is read at click time, so a listener set after binding still
				// works; with none set, taps do nothing.
				holder.itemView.setOnClickListener(v -> {
						if(onItemClickListener != null) {
							onItemClickListener.onItemClick(holder, item);
						}
				});
			}

			@Override
			public int getItemCount() {
				return listItem.size();
			}
		};
		badgelist.setAdapter(adapter);
	}
	
	public ActionListViewDialog<T> setCancelClickListener(int resId, final View.OnClickListener onClickListener) {
		cancel.setText(resId);
		// Closes first and then runs the optional listener; passing null only closes the dialog.
		cancel.setOnClickListener(view -> {
			dissMiss();
			if(onClickListener != null) {
				onClickListener.onClick(view);
			}
		});
		return this;
	}
	
	public ActionListViewDialog<T> setOkClickListener(int resId, final View.OnClickListener onClickListener) {
		ok.setText(resId);
		ok.setOnClickListener(view -> {
			dissMiss();
			if(onClickListener != null) {
				onClickListener.onClick(view);
			}
		});
		return this;
	}
	
	public ActionListViewDialog<T> setBigTitle(int resId) {
		big_title.setText(resId);
		return this;
	}

	private ActionListViewDialog.OnItemClickListener onItemClickListener;

	public ActionListViewDialog<T> setOnItemClickListener(ActionListViewDialog.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	/**
	 * Returns the backing list itself, so after changing it call notifyData to redraw the rows.
	 */
	public List<T> getListItem() {
		return listItem;
	}

	public ActionListViewDialog<T> setListItem(List<T> listItem) {
		// The given list is copied into the backing list, so later changes to it are not shown; it
		// must not be null, or addAll throws.
		this.listItem.clear();
		this.listItem.addAll(listItem);
		adapter.notifyDataSetChanged();
		return this;
	}

	public abstract void showItem(RecyclerAdapter.ViewHolder holder, T item);

	public interface OnItemClickListener<T> {
		void onItemClick(RecyclerAdapter.ViewHolder holder, T item);
	}

	public void notifyData() {
		adapter.notifyDataSetChanged();
	}
}
