/*
 * Singleton holding image-picker state. The MediaStore queries collect JPEG and PNG images, and
 * the full scan also builds a folder list headed by an "all images" entry. It keeps a photo list
 * sorted newest first and a list of checked photos. Models in the photo list are re-marked checked
 * whenever they equal a checked photo. The photo list is created only by getMyPhotos, so
 * setMyPhotos does nothing before that call.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ImageChooseUtil {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ImageChooseUtil instance;
	private ArrayList<LXImageModel> checkedPhotos;
	private List<LXImageModel> listImagel;
	/**
	 * 图片文件夹
	 */
	public List<LXImgeModel> mImageFloders = new ArrayList<LXImgeModel>();
	/**
	 * 图片列表
	 */
	public List<LXImageModel> images = new ArrayList<LXImageModel>();

	private HashSet<String> mDirPaths = new HashSet<String>();

	public static ImageChooseUtil getInstance() {
		if (instance == null) {
			synchronized (ImageChooseUtil.class) {
				if (instance == null) {
					instance = new ImageChooseUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds each path from RELATIVE_PATH plus DISPLAY_NAME; any exception is reported, and the
	 * images collected up to that point are returned.
	 */
	public List<LXImageModel> getImages(Context context, String dir) {
		List<LXImageModel> images = new ArrayList<LXImageModel>();

		// MediaStore.Images.Media.EXTERNAL_CONTENT_URI,只检索指定目录图片
		String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.RELATIVE_PATH};

		// Binds in order to the two IN placeholders, then the LIKE, so dir "DCIM" matches any
		// relative path containing "DCIM".
		String[] selectionArgs = new String[]{"image/jpeg", "image/png", "%" + dir + "%"};

		try (Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.MIME_TYPE  + " IN (?, ?) AND "
						+ MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?", selectionArgs, null)) {
			// 循环查询出的Cursor，取出图片列表
			if (cursor != null && cursor.moveToFirst()) {
				int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH);
				int lastModifyColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

				do {
					LXImageModel image = new LXImageModel();

					image.setPath(cursor.getString(pathColumnIndex)+
							cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
					// DATE_MODIFIED is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms,
					// the same unit File.lastModified gives the other getImages, which
					// FileComparator relies on.
					image.setLastModify(cursor.getLong(lastModifyColumnIndex)*1000);

					images.add(image);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			MobclickAgent.reportError(context,e);
			e.printStackTrace();
		}

		return images;
	}

	/**
	 * 获取所有图片
	 *
	 * @param context
	 * @return
	 */
	public List<LXImageModel> getImages(Context context) {
		// Replaces the shared collections so each scan starts empty; references callers kept to
		// the old lists are not updated.
		mDirPaths = new HashSet<String>();
		mImageFloders = new ArrayList<LXImgeModel>();
		images = new ArrayList<LXImageModel>();

		// 扫描图片
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// 只查询jpeg和png的图片
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE  + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE  + "=?",
				new String[]{"image/jpeg", "image/png"},
				MediaStore.Images.Media.DATE_MODIFIED);//查询结果按文件最近修改日期排序

		// Rows come in ascending DATE_MODIFIED order, so the last image added is the most recently
		// modified.
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			// A null path ends the whole scan, not just this row.
			if (path == null) {
				break;
			}
			// Length is 0 for both empty and missing files, so both are skipped.
			if (new File(path).length() == 0) {
				continue;
			}

			LXImageModel image = new LXImageModel();
			image.setPath(path);
			image.setLastModify(new File(path).lastModified());
			images.add(image);

			File parentFile = new File(path).getParentFile();
			if (parentFile == null) {
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			if (dirPath == null) {
				break;
			}
			// 利用一个HashSet防止多次扫描同一文件夹
			if (mDirPaths.contains(dirPath)) {
				continue;
			} else {
				mDirPaths.add(dirPath);
			}
			// 初始化imageFloder
			File[] files = parentFile.listFiles(filefiter);
			if (files == null || files.length == 0) {
				continue;
			}
			LXImgeModel imageFloder = new LXImgeModel();
			// The count is of files passing filefiter in the directory, not of cursor rows, and
			// the cover is whichever file listFiles returns last.
			int picSize = files.length;
			imageFloder.setName(parentFile.getName());
			imageFloder.setPath(dirPath);
			imageFloder.setCount(picSize);
			imageFloder.setLatestPath(files[picSize - 1].getAbsolutePath());

			mImageFloders.add(imageFloder);
		}

		// mDirPaths is dropped after the scan and recreated at the start of the next call.
		mCursor.close();

		// 扫描完成，辅助的HashSet也就可以释放内存了
		mDirPaths = null;

		// 所有执行添加"所有图片Item"选项
		if (images.size() > 0) {
			// Prepended at index 0 and marked checked, with no path or count; its cover is the
			// last, most recently modified image.
			LXImgeModel imageAllPhoto = new LXImgeModel();
			imageAllPhoto.setName("所有图片");
			imageAllPhoto.setLatestPath(images.get(images.size() - 1).getPath());
			imageAllPhoto.setChecked(true);
			mImageFloders.add(0, imageAllPhoto);
		}

		return images;
	}

	public List<LXImageModel> getMyPhotos() {
		if (listImagel == null) {
			listImagel = new ArrayList<LXImageModel>();
		}
		return listImagel;
	}

	/**
	 * Copies imgs in, marks entries equal to a checked photo, then sorts them newest first.
	 */
	public void setMyPhotos(List<LXImageModel> imgs) {
		if (listImagel == null) {
			return;
		}
		listImagel.clear();
		listImagel.addAll(imgs);
		if (getCheckedPhotos().size() > 0) {
			for (LXImageModel checkedPhoto : getCheckedPhotos()) {
				for (LXImageModel model : listImagel) {
					if (model.equals(checkedPhoto)) {
						model.setChecked(true);
						break;
					}
				}
			}
		}
		sortMyPhotos();
	}

	/**
	 * Both lists must already exist; afterwards the getters recreate them empty on demand.
	 */
	public void clear() {
		listImagel.clear();
		listImagel = null;
		checkedPhotos.clear();
		checkedPhotos = null;
	}

	/**
	 * 刷新List
	 */
	public void refreshList() {
		// Clears every flag first, so a model no longer in the checked list ends up unchecked.
		for (LXImageModel model : getMyPhotos()) {
			model.setChecked(false);
			for (LXImageModel checkedModel : getCheckedPhotos()) {
				if (model.equals(checkedModel)) {
					model.setChecked(true);
					break;
				}
			}
		}
	}

	private void sortMyPhotos() {
		if (listImagel.size() > 1) {
			// Sets a JVM-wide property requesting the legacy merge sort; any exception from the
			// sort is printed and the list is left in whatever order it reached.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			try {
				Collections.sort(listImagel, new FileComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public class FileComparator implements Comparator<LXImageModel> {
		/**
		 * Sorts descending: lastModify 1000 against 2000 returns 1, placing the 2000 entry first.
		 */
		public int compare(LXImageModel file, LXImageModel newFile) {
			if (file.getLastModify() < newFile.getLastModify()) {
				return 1;
			} else if (file.getLastModify() > newFile.getLastModify()) {
				return -1;
			} else {
				return 0;
			}
		}
		
	}

	public ArrayList<LXImageModel> getCheckedPhotos() {
		if (checkedPhotos == null) {
			checkedPhotos = new ArrayList<LXImageModel>();
		}
		return checkedPhotos;
	}

	/**
	 * @param photos_max
	 * @return 是否超过最大数
	 */
	public boolean isCheckedMax(int photos_max) {
		// Reads the field directly, so getCheckedPhotos must have run first; 9 checked with a
		// maximum of 9 gives true.
		return checkedPhotos.size() >= photos_max;
	}

	public void addCheckedPhotos(LXImageModel model) {
		// No duplicate check, so adding the same model twice lists it twice.
		model.setChecked(true);
		getCheckedPhotos().add(model);
	}

	public void delCheckedPhotos(LXImageModel model) {
		model.setChecked(false);
		List<LXImageModel> list = getCheckedPhotos();
		// Removes only the first equal entry, and the break stops iterating the list right after
		// it is modified.
		for (LXImageModel imageModel : list) {
			if (imageModel.equals(model)) {
				getCheckedPhotos().remove(imageModel);
				break;
			}
		}
	}

	/**
	 * 只查询png jpg jpeg结尾的非空图片
	 */
	private final FileFilter filefiter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			// The extension check ignores case, so "A.JPG" is accepted, and zero-length files are
			// rejected.
			String path = pathname.getName().toLowerCase();
			return (path.endsWith(".png") || path.endsWith(".jpg") || path
					.endsWith(".jpeg")) && pathname.length() != 0;
		}
	};
}
