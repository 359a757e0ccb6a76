/*
 * Lists items of type T in a RecyclerView, with a title and cancel/OK buttons. initViews builds an
 * inline adapter over the listItem field, and subclasses draw each row through showItem. Row
 * clicks go to an optional OnItemClickListener along with the holder and the item. setListItem
 * replaces the contents and refreshes; callers that change the list from getListItem must call
 * notifyData themselves.
 */
package com.talrivan.action.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionListViewDialog<T> extends ActionBaseDialog {
	private TextView cancel, ok;
	private TextView big_title;
	private RecyclerView badgelist;
	private OnItemClickListener onItemClickListener;
	/**
	 * Created in initViews and afterwards only cleared and refilled, so getListItem returns the
	 * same list the adapter reads.
	 */
	private List<T> listItem;
	private RecyclerView.Adapter<RecyclerAdapter.ViewHolder> adapter;

	public ActionListViewDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Window window) {
		cancel = (TextView) window.findViewById(R.id.cancel);
		ok = (TextView) window.findViewById(R.id.ok);
		big_title = (TextView) window.findViewById(R.id.big_title);
		badgelist = (RecyclerView) window.findViewById(R.id.badgelist);
		listItem = new ArrayList<T>();
		adapter = new RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

			@Override
			public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				RecyclerAdapter.ViewHolder holder = new RecyclerAdapter.ViewHolder(LayoutInflater.from(context)
						.inflate(R.layout.item_badgelist, parent, false)) {
				};
				return holder;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
				final T t = listItem.get(position);
				showItem(holder, t);
				// The listener field is read at click time, so one set after binding still
				// receives clicks. With none set, clicks do nothing.
				holder.itemView.setOnClickListener(view -> {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(holder,t);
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

	public interface OnItemClickListener<T> {
		void onItemClick(RecyclerAdapter.ViewHolder holder, T listItem);
	}

	/**
	 * Subclasses bind one item's data into the inflated item_badgelist row.
	 */
	public abstract void showItem(RecyclerAdapter.ViewHolder holder,T listItem);

	public ActionListViewDialog<T> setCancelClickListener(int resId, final View.OnClickListener listener) {
		cancel.setText(resId);
		// The dialog is dismissed before the optional listener runs, so a null listener gives a
		// plain close button.
		cancel.setOnClickListener(view -> {
			dissMiss();
			if (listener != null) {
				listener.onClick(view);
			}
		});
		return this;
	}

	public ActionListViewDialog<T> setOkClickListener(int resId, final View.OnClickListener listener) {
		ok.setText(resId);
		ok.setOnClickListener(view -> {
			dissMiss();
			if (listener != null) {
				listener.onClick(view);
			}
		});
		return this;
	}

	public ActionListViewDialog<T> setBigTitle(int resId) {
		big_title.setText(resId);
		return this;
	}

	public ActionListViewDialog<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	public ActionListViewDialog<T> setListItem(List<T> listItem) {
		// The elements are copied into the field, so later changes to the argument list are not
		// shown. An empty list empties the dialog.
		this.listItem.clear();
		this.listItem.addAll(listItem);
		adapter.notifyDataSetChanged();
		return this;
	}

	public List<T> getListItem() {
		return listItem;
	}

	public void notifyData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_action_listview_dialog;
	}

}
