/*
 * Mutable bean for one album folder: display name, folder path, image count, the path of the image
 * used as its cover and a selection flag. It does not override equals, so two instances match only
 * when they are the same object, unlike the per-image model.
 */
package com.talrivan.newaction.widget.lximage;

/**
 * 相册中的一个图片文件夹
 */
public class LXImgeModel {

	//文件夹名
	private String name;
	//文件夹路径
	private String path;
	//图片数
	private int count;
	//封面（最后一张图片）路径
	private String latestPath;
	//是否选中
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLatestPath() {
		return latestPath;
	}

	public void setLatestPath(String latestPath) {
		this.latestPath = latestPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
