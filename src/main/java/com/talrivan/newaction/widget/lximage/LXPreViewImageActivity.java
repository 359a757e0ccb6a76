/*
 * Shows a list of images in a swipe pager and, when the bottom bar is on, lets the user check or
 * uncheck the current image against the shared ImageChooseUtil selection, up to max_size. The
 * title and currentPostion count from 1, while the pager counts from 0. The right title button
 * returns either the shared checked list or the unchanged input list to the caller as
 * "photosList".
 */
package com.talrivan.newaction.widget.lximage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;

import java.util.ArrayList;

public class LXPreViewImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * 1-based position; the pager item is always currentPostion - 1.
	 */
	private int currentPostion = 1;
	private LXPhotoViewPager image_pager;
	private CheckBox imagepreview_checked;
	private LinearLayout bottom;
	private String mtitleText;
	private int maxPhotoSize = 0;
	private boolean showBottom;
	private ArrayList<LXImageModel> urls;
	private ImagePreViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lxpreview);

		mtitleText = getIntent().getStringExtra("title");
		maxPhotoSize = getIntent().getIntExtra("max_size", 1);
		showBottom = getIntent().getBooleanExtra("showBottom", true);
		// The caller must supply "urls"; its size is used straight away for the title.
		urls = (ArrayList<LXImageModel>) getIntent().getSerializableExtra("urls");
		currentPostion = getIntent().getIntExtra("position", 1);

		initTitlebar(currentPostion + "/" + urls.size());
		setTitleRight();
		initViews();
		// showPage and updateSendButton run after initViews because they use the checkbox, and
		// showPage relies on showBottom.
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

		ArrayList<LXImageModel> listurl;

		// With the bottom bar, the result is the shared checked list; without it, the list passed
		// in is returned as given.
		if (showBottom) {
			listurl = (ArrayList<LXImageModel>) ImageChooseUtil.getInstance()
					.getCheckedPhotos();
		} else {
			listurl = urls;
		}

		setResult(Activity.RESULT_OK,
				new Intent().putExtra("photosList", listurl));

		finish();
	}

	private void initViews() {
		imagepreview_checked = (CheckBox) findViewById(R.id.imagepreview_checked);
		imagepreview_checked.setOnClickListener(this);

		bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);

		image_pager = (LXPhotoViewPager) findViewById(R.id.viewpager_preview);
		adapter = new ImagePreViewAdapter(this, urls);
		image_pager.addOnPageChangeListener(this);
		image_pager.setAdapter(adapter);
		image_pager.setCurrentItem(currentPostion - 1);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.imagepreview_checked) {
			parseList(urls.get(currentPostion - 1));
			updateSendButton();
		}
	}

	/**
	 * At the maximum, a check attempt resets the checkbox and changes nothing. Otherwise the
	 * singleton is updated first, then the first equal entry in urls has its flag flipped so
	 * showPage shows the new state.
	 */
	private void parseList(LXImageModel imageModel) {
		boolean checked = imageModel.isChecked();
		if (checked) {
			ImageChooseUtil.getInstance()
					.delCheckedPhotos(imageModel);
		} else {
			if (ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize)) {
				imagepreview_checked.setChecked(false);
				return;
			} else {
				ImageChooseUtil.getInstance()
						.addCheckedPhotos(imageModel);
			}
		}

		for (LXImageModel it : urls) {
			if (it.equals(imageModel)) {
				it.setChecked(!checked);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Converts the pager's 0-based index, so page 0 becomes position 1.
		currentPostion = arg0 + 1;
		showPage();
	}

	private void showPage() {
		// Without the bottom bar the title keeps its initial text and the checkbox is not synced.
		if (!showBottom) {
			return;
		}
		titleText.setText(currentPostion + "/" + urls.size());
		LXImageModel jsonImage = urls.get(currentPostion - 1);
		boolean checked = jsonImage.isChecked();

		imagepreview_checked.setChecked(checked);
	}

	/**
	 * Uses the same label format as the picker: the title plus "(checked/maximum)", and disabled
	 * when nothing is checked.
	 */
	public void updateSendButton() {

		if (!showBottom) {
			return;
		}
		int checkedSize = ImageChooseUtil.getInstance()
				.getCheckedPhotos().size();

		if (checkedSize == 0) {
			rightText.setEnabled(false);
			rightText.setText(mtitleText);
		} else {
			rightText.setText(mtitleText + "(" + checkedSize + "/" + maxPhotoSize + ")");
			rightText.setEnabled(true);
		}
	}
}
