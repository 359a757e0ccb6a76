/*
 * Scans the device's MediaStore for JPEG and PNG images and builds two lists: a flat image list
 * and a per-directory LXImgeModel list with an "all images" entry at index 0. It also keeps a
 * working photo list and a list of checked photos. setMyPhotos and refreshList keep each photo's
 * checked flag in step with that checked list. One shared instance from getInstance holds all this
 * state, and getMyPhotos must run before setMyPhotos, or setMyPhotos stores nothing.
 */
package com.talrivan.action.widget.lximage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ImageChooseUtil {

	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static ImageChooseUtil instance;

	// 已扫描过的目录
	private HashSet<String> mDirPaths = new HashSet<String>();
	public List<LXImgeModel> mImageFloders = new ArrayList<LXImgeModel>();
	public List<LXImageModel> images = new ArrayList<LXImageModel>();

	public static ImageChooseUtil getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from each creating an instance.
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
	 * Lists the files in one directory that pass filefiter, in the order listFiles returns them,
	 * without sorting.
	 */
	public List<LXImageModel> getImages(String path) {
		List<LXImageModel> list = new ArrayList<LXImageModel>();
		// 获取该目录下的所有文件
		File mDir = new File(path);
		File[] files = mDir.listFiles(filefiter);
		for (int i = 0; i < files.length; i++) {
			LXImageModel model = new LXImageModel();
			model.setPath(files[i].getAbsolutePath());
			model.setLastModify(files[i].lastModified());
			list.add(model);
		}
		return list;
	}

	/**
	 * Rebuilds all scan results from scratch on each call. The query orders rows by DATE_MODIFIED
	 * ascending, so the last image added is the most recently modified.
	 */
	public List<LXImageModel> getImages(Context context) {
		// 重置
		mDirPaths = new HashSet<String>();
		mImageFloders = new ArrayList<LXImgeModel>();

		// 重置
		images = new ArrayList<LXImageModel>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// 只查询jpeg和png的图片
		Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			// A null path ends the whole scan, while an empty file is only skipped.
			if(path == null){
				break;
			} else if ( new File(path).length() == 0){
				continue;
			}
			LXImageModel model = new LXImageModel();
			model.setPath(path);
			model.setLastModify(new File(path).lastModified());
			images.add(model);
			// Every image is added to images before the directory check below, so images holds all
			// files while folders are built once per directory.
			File parentFile = new File(path).getParentFile();
			if (parentFile == null) {
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			if (dirPath == null) {
				break;
			}
			LXImgeModel imageFloder = null;
			// 避免重复扫描
			if (mDirPaths.contains(dirPath)) {
				continue;
			} else {
				mDirPaths.add(dirPath);
			}
			// 初始化imageFloder
			File[] files = parentFile.listFiles(filefiter);
			if(files == null || files.length == 0){
				continue;
			}
			int picSize = files.length;
			imageFloder = new LXImgeModel();
			imageFloder.setName(parentFile.getName());
			imageFloder.setPath(dirPath);
			imageFloder.setCount(picSize);
			imageFloder.setLatestPath(files[picSize - 1].getAbsolutePath());
			mImageFloders.add(imageFloder);
		}
		mCursor.close();
		// The set is only needed during the scan; the next call makes a new one at its start.
		mDirPaths = null;
		if (images.size() > 0) {
			// The combined entry has no path or count, starts checked, and uses the newest image
			// as its cover.
			LXImgeModel model = new LXImgeModel();
			model.setName("所有图片");
			model.setLatestPath(images.get(images.size() - 1).getPath());
			model.setChecked(true);
			mImageFloders.add(0, model);
		}
		return images;
	}

	/**
	 * Matches extensions case-insensitively and rejects empty files; for example "IMG.JPG" becomes
	 * "img.jpg" and is accepted.
	 */
	private FileFilter filefiter = new FileFilter() {// 定义匿名内部类，并进行初始化
		public boolean accept(File pathname) {
			String filename = pathname.getName().toLowerCase();
			if ((filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".jpeg")) && (pathname.length() != 0)) {
				return true;
			}
			return false;
		}
	};

	private ArrayList<LXImageModel> listImagel;

	public ArrayList<LXImageModel> getMyPhotos() {
		if (listImagel == null) {
			listImagel = new ArrayList<LXImageModel>();
		}
		return listImagel;
	}

	/**
	 * Copies the given photos into the existing list, re-marks each one that equals a checked
	 * photo, then sorts newest first.
	 */
	public void setMyPhotos(ArrayList<LXImageModel> listImagel) {
		if (this.listImagel == null) {
			return;
		}
		this.listImagel.clear();
		this.listImagel.addAll(listImagel);
		if (getCheckedPhotos().size() > 0) {
			for (LXImageModel model : getCheckedPhotos()) {
				for (LXImageModel m : this.listImagel) {
					if (m.equals(model)) {
						m.setChecked(true);
						break;
					}
				}
			}

		}
		sortMyPhotos();
	}

	public void clear() {
		listImagel.clear();
		listImagel = null;
		checkedPhotos.clear();
		checkedPhotos = null;
	}

	/**
	 * 跟新界面需要先重置选择状态，然后遍历选择列表，进行选择。
	 */
	public void refreshList() {
		// Clears every flag first so photos removed from the checked list lose their mark.
		for (LXImageModel model : getMyPhotos()) {
			model.setChecked(false);
			for (LXImageModel model2 : getCheckedPhotos()) {
				if (model.equals(model2)) {
					model.setChecked(true);
					break;
				}
			}
		}
	}

	private void sortMyPhotos() {
		if (listImagel.size() > 1) {
			// This system property selects the legacy merge sort in runtimes that read it. Any
			// exception from sorting is printed and swallowed.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			try {
				Collections.sort(listImagel, new FileComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorts newest first: compare(100, 200) returns 1, so the photo with lastModify 100 goes after
	 * the one with 200.
	 */
	public class FileComparator implements Comparator<LXImageModel> {
		@Override
		public int compare(LXImageModel file1, LXImageModel file2) {
			if (file1.getLastModify() < file2.getLastModify()) {
				return 1;
			} else if (file1.getLastModify() > file2.getLastModify()) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private ArrayList<LXImageModel> checkedPhotos;

	/**
	 * Has no duplicate check, so adding the same model twice stores it twice.
	 */
	public void addCheckedPhotos(LXImageModel model) {
		model.setChecked(true);
		getCheckedPhotos().add(model);
	}

	/**
	 * Removes only the first equal entry. The break is needed because continuing a for-each after
	 * remove would throw ConcurrentModificationException.
	 */
	public void delCheckedPhotos(LXImageModel model) {
		model.setChecked(false);
		for (LXImageModel m : getCheckedPhotos()) {
			if (m.equals(model)) {
				getCheckedPhotos().remove(m);
				break;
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
	 * Returns true once the count reaches value; for example, 9 checked with value 9 gives true.
	 * It reads the field directly, so getCheckedPhotos or addCheckedPhotos must have run first.
	 */
	public boolean isCheckedMax(int value) {
		boolean flag = false;
		if (checkedPhotos.size() >= value) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

}
