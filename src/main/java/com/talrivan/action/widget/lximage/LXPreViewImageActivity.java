/*
 * Shows a swipeable preview of the images passed in the launching Intent's "urls" extra, with a
 * "current/total" counter in the title. When "showBottom" is true, a bottom checkbox adds the
 * current image to, or removes it from, the shared ImageChooseUtil selection, capped by
 * "max_size". The right title button then shows the selected count. Pressing that button finishes
 * with RESULT_OK and a "photosList" extra: the shared selection, or the whole passed list when the
 * bottom bar is hidden. currentPostion is 1-based throughout and is turned into a 0-based index
 * for the pager and the list.
 */
package com.talrivan.action.widget.lximage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class LXPreViewImageActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private LXPhotoViewPager image_pager;
	private CheckBox imagepreview_checked;
	private boolean showBottom;
	private ArrayList<LXImageModel> urls;

	private LinearLayout bottom;
	private ImagePreViewAdapter adapter;
	/**
	 * 1-based index of the shown image; for example, position 3 of 5 means pager item 2 and the
	 * title "3/5".
	 */
	private int currentPostion = 1;
	private int maxPhotoSize = 0;
	private String mtitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lxpreview);
		mtitleText = getIntent().getStringExtra("title");
		// Defaults to a limit of one selectable photo when the extra is absent.
		maxPhotoSize = getIntent().getIntExtra("max_size", 1);
		showBottom = getIntent().getBooleanExtra("showBottom", true);
		urls = (ArrayList<LXImageModel>) getIntent().getSerializableExtra(
				"urls");
		currentPostion = getIntent().getIntExtra("position", 1);
		// Assumes "urls" was supplied; a null list fails here on size() before any view is built.
		initTitlebar(currentPostion + "/" + urls.size());
		setTitleRight();
		initViews();
		showPage();
		updateSendButton();
	}

	private void setTitleRight() {
		initRightTitle(mtitleText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		ArrayList<LXImageModel> selecte = new ArrayList<>();
		// With the bottom bar shown, the result comes from the shared selection singleton rather
		// than the local list, so it carries whatever that selection holds.
		if (showBottom) {
			selecte = ImageChooseUtil.getInstance().getCheckedPhotos();
		} else {
			selecte = urls;
		}
		setResult(RESULT_OK, new Intent().putExtra("photosList", selecte));
		finish();
	}

	private void initViews() {
		imagepreview_checked = (CheckBox) findViewById(R.id.imagepreview_checked);
		imagepreview_checked.setOnClickListener(this);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		if (showBottom) {
			bottom.setVisibility(View.VISIBLE);
		} else {
			bottom.setVisibility(View.GONE);
		}
		image_pager = (LXPhotoViewPager) findViewById(R.id.viewpager_preview);
		adapter = new ImagePreViewAdapter(this, urls);
		image_pager.addOnPageChangeListener(this);
		image_pager.setAdapter(adapter);
		// The pager is 0-based, so the 1-based start position is shifted down by one.
		image_pager.setCurrentItem(currentPostion - 1);
	}

	@Override
	public void onClick(View v) {
		if (v == imagepreview_checked) {
			// Acts on the image currently shown, converted from the 1-based position.
			parseList(urls.get(currentPostion - 1));
			updateSendButton();
		}
	}

	/**
	 * Toggles one image's selection. An already checked image is removed from the shared
	 * selection. An unchecked one is added unless the shared selection reports the maximum is
	 * reached; in that case the checkbox is reset and the model is left alone. Only when a change
	 * was made is the matching entry in urls flipped to the opposite of its old state.
	 */
	private void parseList(LXImageModel value) {
		boolean handle = true;
		boolean checked = value.isChecked();
		if (checked) {
			ImageChooseUtil.getInstance().delCheckedPhotos(value);
		} else {
			if (ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize)) {
				handle = false;
				// The CheckBox has already toggled itself on click, so it must be unchecked again
				// to match the refused selection.
				imagepreview_checked.setChecked(false);
			} else {
				ImageChooseUtil.getInstance().addCheckedPhotos(value);
			}
		}
		if (handle) {
			Iterator<LXImageModel> it = urls.iterator();
			while (it.hasNext()) {
				LXImageModel area = it.next();
				// Matching uses equals and stops at the first hit, so only one duplicate entry is
				// flipped.
				if (area.equals(value)) {
					area.setChecked(!checked);
					break;
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager reports a 0-based index; adding one keeps the 1-based convention.
		currentPostion = arg0 + 1;
		showPage();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private void showPage() {
		// The title counter and the checkbox state are only refreshed when the bottom bar is
		// shown.
		if (!showBottom)
			return;
		titleText.setText(currentPostion + "/" + urls.size());
		LXImageModel info = urls.get(currentPostion - 1);
		imagepreview_checked.setChecked(info.isChecked());
	}

	/**
	 * Disables the button when nothing is selected. Otherwise it appends the count to the base
	 * text; for example, 2 selected with a max of 9 gives "title(2/9)".
	 */
	public void updateSendButton() {
		if (!showBottom)
			return;
		int showtext = ImageChooseUtil.getInstance().getCheckedPhotos().size();
		if (showtext == 0) {
			rightText.setEnabled(false);
			rightText.setText(mtitleText);
		} else {
			rightText.setText(mtitleText + "(" + showtext + "/" + maxPhotoSize
					+ ")");
			rightText.setEnabled(true);
		}
	}
}
