/*
 * Photo picker screen that reads a title and a maximum selection size from its Intent and shows a
 * grid of images held by the shared ImageChooseUtil. On start it scans recent images on a worker
 * thread, and mHandler refreshes the grid on the main thread once message 0 arrives. A folder list
 * toggled from choose_folder swaps the grid's images for one folder's. Selections go through the
 * adapter's callback and are capped at maxPhotoSize. The chosen photos return to the caller under
 * "photosList", either from the title button or from the preview screen's result. onDestroy clears
 * the shared selection state and the thumbnail cache.
 */
package com.talrivan.action.widget.lximage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.interfaces.CallBackHandler;

import java.util.ArrayList;
import java.util.List;

public class LXImageSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private GridView lx_images_grid;
	private LXImageAdapter adapter;
	private ArrayList<LXImageModel> myPhotos;
	private boolean isShowImageFolder = false;
	/**
	 * Label of the right title button, also used as the base of the count shown there.
	 */
	private String titleText = "";
	/**
	 * Upper bound on checked photos, passed to isCheckedMax and to the preview screen.
	 */
	private int maxPhotoSize = 0;
	private TextView text_preview;
	private LinearLayout choose_folder;
	private ListView dialog_show_list;
	private LXImageFolderAdapter adapter2;
	private List<LXImgeModel> lxImgeModels;
	private TextView choose_folder_text;
	/**
	 * Index of the folder whose images fill the grid; 0 stands for the recent-images scan.
	 */
	private int currentChosse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_image);

		initTitlebar(R.string.all_image);
		titleText = getIntent().getStringExtra("title");
		// Defaults to a single photo when the caller gives no "max_size".
		maxPhotoSize = getIntent().getIntExtra("max_size", 1);
		initRightTitle(titleText, this);
		initViews();
		getRecentImages();
	}

	private void getRecentImages() {
		// Without mounted external storage no scan runs and the grid keeps whatever
		// ImageChooseUtil already holds.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		// Reset before the scan so that picking folder 0 again does not rescan.
		currentChosse = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The scan runs off the main thread, so the grid refresh is handed to mHandler
				// rather than done here.
				ImageChooseUtil.getInstance().setMyPhotos((ArrayList<LXImageModel>) ImageChooseUtil.getInstance().getImages(LXImageSelectActivity.this));
				myPhotos = ImageChooseUtil.getInstance().getMyPhotos();

				// 通知Handler扫描图片完成
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void initViews() {

		text_preview = (TextView) findViewById(R.id.text_preview);
		text_preview.setOnClickListener(this);

		lx_images_grid = (GridView) findViewById(R.id.lx_images_grid);
		choose_folder = (LinearLayout) findViewById(R.id.choose_folder);
		dialog_show_list = (ListView) findViewById(R.id.image_list);
		choose_folder_text = (TextView) findViewById(R.id.choose_folder_text);
		dialog_show_list.setOnItemClickListener(this);
		choose_folder.setOnClickListener(this);
		lx_images_grid.setOnItemClickListener(this);
		myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
		// The callback already gets a list index. Unchecking is always allowed; checking only
		// happens while isCheckedMax(maxPhotoSize) is false, so with a max of 3 a fourth tap
		// changes nothing.
		adapter = new LXImageAdapter(this, myPhotos, new CallBackHandler() {
			@Override
			public void onCallBack(int position) {
				LXImageModel model = myPhotos.get(position);
				if (model.isChecked()) {
					ImageChooseUtil.getInstance().delCheckedPhotos(model);
					refreshUI();
				} else {
					if (!(ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize))) {
						ImageChooseUtil.getInstance().addCheckedPhotos(model);
						refreshUI();
					}
				}
			}
		});
		lx_images_grid.setAdapter(adapter);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Fling sets the adapter flag that suppresses thumbnail loading. Idle and touch scrolling
		// clear it and redraw, so cells passed over during a fling load their images.
		lx_images_grid.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					adapter.setScrollState(false);
					adapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setScrollState(false);
					adapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					adapter.setScrollState(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void refreshUI() {
		adapter.notifyDataSetChanged();
		updateSendCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_folder:
			// Flips the flag and passes its new value, so each tap alternately opens and closes
			// the folder list.
			showImageFolder(isShowImageFolder = !isShowImageFolder);
			break;
		case R.id.text_preview:
			// Previews only the checked photos, opening at position 1.
			gotoPreviewActivity(ImageChooseUtil.getInstance().getCheckedPhotos(), 1, true);
			break;
		case R.id.title_right_text:
			// The result is only returned when at least one photo is checked.
			if (ImageChooseUtil.getInstance().getCheckedPhotos().size() > 0) {
				close(ImageChooseUtil.getInstance().getCheckedPhotos());
			}
			break;
		}
	}

	private void showImageFolder(boolean show) {
		if (show) {
			lxImgeModels = ImageChooseUtil.getInstance().mImageFloders;
			adapter2 = new LXImageFolderAdapter(this, lxImgeModels);
			dialog_show_list.setAdapter(adapter2);
			// Scrolls the list to the first checked folder so the current choice is visible.
			for (int i = 0; i < lxImgeModels.size(); i++) {
				if (lxImgeModels.get(i).isChecked()) {
					dialog_show_list.setSelection(i);
					break;
				}
			}
			adapter2.notifyDataSetChanged();
			dialog_show_list.setVisibility(View.VISIBLE);
			Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
			dialog_show_list.setAnimation(loadAnimation);
		} else {
			dialog_show_list.setVisibility(View.GONE);
			Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
			dialog_show_list.setAnimation(loadAnimation);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (parent == dialog_show_list) {
			// Leaves exactly the tapped folder checked, which the folder adapter shows as the
			// mark.
			for (int i = 0; i < lxImgeModels.size(); i++) {
				LXImgeModel model = lxImgeModels.get(i);
				if (i == position) {
					model.setChecked(true);
				} else {
					model.setChecked(false);
				}
			}
			adapter2.notifyDataSetChanged();
			choose_folder_text.setText(lxImgeModels.get(position).getName());

			// Folder 0 rescans recent images unless they are already shown. Any other folder loads
			// its path synchronously and posts the same message 0 as the scan. Tapping folder 2
			// while currentChosse is 2 only closes the list.
			if (position == 0) {
				if (currentChosse != 0) {
					getRecentImages();
				}
			} else {
				if (currentChosse != position) {
					currentChosse = position;
					ImageChooseUtil.getInstance().setMyPhotos((ArrayList<LXImageModel>) ImageChooseUtil.getInstance().getImages(lxImgeModels.get(position).getPath()));
					myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
					// 通知Handler扫描图片完成
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}
			isShowImageFolder = false;
			showImageFolder(isShowImageFolder);
		} else if (parent == lx_images_grid) {
			// Grid position 0 is the leading cell and opens the camera. Other positions preview
			// the whole list starting at the tapped grid position.
			if (position == 0) {
				selectPicFromCamera();
			} else {
				gotoPreviewActivity(ImageChooseUtil.getInstance().getMyPhotos(), position, true);
			}
		}
	}

	public void updateSendCount() {
		// No checked photos disables the title button and preview. With 2 checked and a max of 9,
		// the labels read "preview(2)" and "title(2/9)".
		int send_num = ImageChooseUtil.getInstance().getCheckedPhotos().size();
		if (send_num == 0) {
			rightText.setEnabled(false);
			text_preview.setClickable(false);
			text_preview.setTextColor(getResources().getColor(R.color.font_color_gray_light));
			text_preview.setText(R.string.preview);
			rightText.setText(titleText);
		} else {
			rightText.setEnabled(true);
			text_preview.setClickable(true);
			text_preview.setTextColor(getResources().getColor(R.color.font_color_theme));
			text_preview.setText(getString(R.string.preview) + "(" + send_num + ")");
			rightText.setText(titleText + "(" + send_num + "/" + maxPhotoSize + ")");
		}
	}

	@Override
	public void gotoPreviewActivity(ArrayList<LXImageModel> photos, int position, boolean showBottomLayout) {
		Intent intent = new Intent(LXImageSelectActivity.this, LXPreViewImageActivity.class);
		intent.putExtra("urls", photos);
		intent.putExtra("position", position);
		intent.putExtra("showBottom", showBottomLayout);
		intent.putExtra("title", titleText);
		intent.putExtra("max_size", maxPhotoSize);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result ends here. For request 1001 it also deletes cameraFile if that file
		// exists.
		if (resultCode != RESULT_OK) {
			if (requestCode == 1001) {
				if (cameraFile != null && cameraFile.exists()) {
					cameraFile.delete();
				}
			}
			return;
		}
		switch (requestCode) {
		case 1001:
			// The preview screen's "photosList" is passed straight back to this screen's caller.
			close((ArrayList<LXImageModel>) data.getSerializableExtra("photosList"));
			break;
		case 1002:
			resultFromCamera();
			break;
		}
	}

	private void close(ArrayList<LXImageModel> photosList) {
		// The caller reads the selection under the same "photosList" key the preview uses.
		Intent intent = new Intent().putExtra("photosList", photosList);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the shared list before redrawing, so checks changed on the preview screen show
		// in the grid and the counts.
		ImageChooseUtil.getInstance().refreshList();
		refreshUI();
	}

	@Override
	protected void onDestroy() {
		// The selection and cached thumbnails are shared singletons, so they are cleared when this
		// screen is destroyed.
		ImageChooseUtil.getInstance().clear();
		SDcardImageCache.getInstance().clear();
		super.onDestroy();
	}
}
