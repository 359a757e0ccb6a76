/*
 * Lays out one inflated tag view per item from left to right, wrapping to a new row when the next
 * view would pass the available width, and lets the user check items up to a maximum. setShow and
 * setShowCategorys each inflate views from the same item layout, colour each by its checked flag
 * and attach a click handler. The handler flips the flag, then clears all children and rebuilds
 * them from the stored list. onMeasure counts rows to size the group, and onLayout places each
 * child with the same wrapping rule. The count and list getters read the lists stored by the last
 * setShow or setShowCategorys call, so that call must come first.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.R;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

public class TagViewGroup extends ViewGroup {

	private static final String TAG = "MyViewGroup";

	private List<ActionTagVo> mTags;

	private List<CateGoryModel> mCategorys;


	/**
	 * Gap in pixels between items and between rows; initViews replaces this default with
	 * R.dimen.space_l before any measuring.
	 */
	private int VIEW_MARGIN = 15;


	public TagViewGroup(Context context) {
		super(context);
		initViews();
	}

	public TagViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TagViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// getDimension returns a pixel float, so the cast truncates any fraction.
		VIEW_MARGIN = (int) getContext().getResources().getDimension(R.dimen.space_l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
							 int heightMeasureSpec) {
		Log.d("TAG", "widthMeasureSpec=" + widthMeasureSpec
				+ "heightMeasureSpec=" + heightMeasureSpec);
		int wholeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// stage starts at 1, so a group with a single row, or with no children, still reserves one
		// row's height.
		int i = 0, stageWidth = 0, stageHeight = 0, stage = 1;
		for (i = 0; i < getChildCount(); i++) {
			View child = (View) getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			stageWidth += child.getMeasuredWidth() + VIEW_MARGIN;
			stageHeight = child.getMeasuredHeight();
			// Example with wholeWidth 300, margin 15 and children 120 wide: the running width goes
			// 135, 270, then 405, which starts stage 2 and restarts the count at 120, without the
			// margin.
			if (stageWidth >= wholeWidth) {
				stage++;
				stageWidth = child.getMeasuredWidth();
			}

			Log.i("TAG", "i:" + i + ",wholeWidth:" + wholeWidth + ",stageWidth:"
					+ stageWidth + ",stageHeight:" + stageHeight + ",stage:"
					+ stage);
		}

		Log.i("TAG", "stages:" + stage);
		// Every row is taken to be as tall as the last measured child; with no children
		// stageHeight stays 0, so the height is just VIEW_MARGIN.
		int myHeight = (stageHeight + VIEW_MARGIN) * stage;
		setMeasuredDimension(resolveSize(wholeWidth, widthMeasureSpec),
				resolveSize(myHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		Log.d(TAG, "changed = " + changed + " left = " + l + " top = 0"
				+ " right = " + r + " botom = " + b);
		int childCount = getChildCount();
		// index of the row the current child is placed in
		int row = 0;
		int x = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();

			// x tracks the right edge of the current child plus its trailing margin.
			x = x + (childWidth + VIEW_MARGIN);
			// y is the child's bottom edge; with height 40 and margin 15, row 0 gives 55 and row 1
			// gives 110.
			int y = (childHeight + VIEW_MARGIN) * row + VIEW_MARGIN + childHeight;

			// On a wrap, x restarts at width plus margin, so the first child of a row sits from
			// VIEW_MARGIN to VIEW_MARGIN plus its width.
			if (x > r - l) {
				x = (childWidth + VIEW_MARGIN);
				row++;
				y = (childHeight + VIEW_MARGIN) * row + VIEW_MARGIN + childHeight;

			}
			// The left and top edges are derived back from the right and bottom edges computed
			// above.
			child.layout(x - (childWidth), y - (childHeight),
					x, y);
		}
	}


	public void setShow(final List<ActionTagVo> tags, final int maxChekcedSize) {
		this.mTags = tags;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final int colorGray = ContextCompat.getColor(getContext(), R.color.font_color_gray_dark);
		final int colorWhite = ContextCompat.getColor(getContext(), R.color.color_white);
		for (int index = 0; index < mTags.size(); index++) {
			final ActionTagVo vo = mTags.get(index);
			View view = inflater.inflate(R.layout.widget_flow_inner_view, null);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// At the limit a click can only uncheck. For example, with max 3 and 3
					// checked, clicking an unchecked tag shows a toast and leaves it unchecked,
					// while clicking a checked tag drops the count to 2.
					if (getCheckedSize(mTags) >= maxChekcedSize) {
						if (!vo.checked) {
							ToastUtils.makeToast(getContext().getString(R.string.can_choose_max_tag_size, maxChekcedSize + ""));
						}
						vo.checked = false;
					}else {
						vo.checked = !vo.checked;
					}
					// The rebuild appends views, so the old children are removed first to avoid
					// duplicating every tag.
					removeAllViews();
					setShow(mTags, maxChekcedSize);
				}
			});

			TextView tView = (TextView) view.findViewById(R.id.tv_text);
			tView.setTextColor(vo.checked?colorWhite:colorGray);
			tView.setText(vo.tag);
			tView.setBackgroundResource(vo.checked? R.drawable.shape_tag_background_checked :R.drawable.shape_tag_background_normal);
			addView(view);
		}
	}

	public void setShowCategorys(final List<CateGoryModel> categorys, final int maxChekcedSize) {
		this.mCategorys = categorys;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final int colorGray = ContextCompat.getColor(getContext(), R.color.font_color_gray_dark);
		final int colorWhite = ContextCompat.getColor(getContext(), R.color.color_white);
		for (int index = 0; index < mCategorys.size(); index++) {
			final CateGoryModel vo = mCategorys.get(index);
			View view = inflater.inflate(R.layout.widget_flow_inner_view, null);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (getCheckedCategorySize(mCategorys) >= maxChekcedSize) {
						if (!vo.isChecked()) {
							ToastUtils.makeToast(getContext().getString(R.string.can_choose_max_tag_size, maxChekcedSize + ""));
						}
						vo.setChecked(false);
					} else {
						vo.setChecked(!vo.isChecked());
					}
					// The listener hears only about items that end up checked, not about unchecks.
					if(vo.isChecked()){
						if(categoryListener!=null){
							categoryListener.onChecked(vo);
						}
					}
					removeAllViews();
					setShowCategorys(mCategorys, maxChekcedSize);
				}
			});

			TextView tView = (TextView) view.findViewById(R.id.tv_text);
			tView.setTextColor(vo.isChecked()?colorWhite:colorGray);
			tView.setText(vo.getName());
			tView.setBackgroundResource(vo.isChecked()? R.drawable.shape_tag_background_checked :R.drawable.shape_tag_background_normal);
			addView(view);
		}
	}

	public void setOnCategoryListener(OnCategoryListener listener){
		this.categoryListener = listener;
	}
	public interface OnCategoryListener{
		void onChecked(CateGoryModel category);
	}


	/**
	 * Optional; setOnCategoryListener sets it, and the click handler skips the call while it is
	 * null.
	 */
	private OnCategoryListener categoryListener;

	/**
	 * Counts over the list passed in, which the click handler gives as the stored mTags.
	 */
	private int getCheckedSize(List<ActionTagVo> tags) {
		int checkedSize = 0;
		for (ActionTagVo tagVo : tags) {
			if (tagVo.checked) {
				checkedSize++;
			}
		}
		return checkedSize;
	}

	private int getCheckedCategorySize(List<CateGoryModel> tags) {
		int checkedSize = 0;
		for (CateGoryModel tagVo : tags) {
			if (tagVo.isChecked()) {
				checkedSize++;
			}
		}
		return checkedSize;
	}

	/**
	 * mTags is only set by setShow, so calling this earlier iterates a null field and throws.
	 */
	public int getCheckedTagSize() {
		int checkedSize = 0;
		for (ActionTagVo tagVo : mTags) {
			if (tagVo.checked) {
				checkedSize++;
			}
		}
		return checkedSize;
	}

	public int getCheckedCategorySize() {
		int checkedSize = 0;
		for (CateGoryModel tagVo : mCategorys) {
			if (tagVo.isChecked()) {
				checkedSize++;
			}
		}
		return checkedSize;
	}

	/**
	 * The returned list is new, but it holds the same ActionTagVo objects as mTags.
	 */
	public ArrayList<ActionTagVo> getCheckedTag(){
		ArrayList<ActionTagVo> tags = new ArrayList<>();
		for (ActionTagVo tagVo : mTags) {
			if (tagVo.checked) {
				tags.add(tagVo);
			}
		}
		return tags;
	}
}
