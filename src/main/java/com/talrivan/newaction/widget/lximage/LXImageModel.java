/*
 * Serializable record of one album image: its path, last modification time in milliseconds and a
 * selection flag. Equality and hash use only the path, so two instances for the same file match in
 * lists and sets whatever their time or checked state.
 */
package com.talrivan.newaction.widget.lximage;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class LXImageModel implements Serializable {
	private static final long serialVersionUID = -5113609843622741263L;

	//图片路径
	private String path;
	//最后修改时间（毫秒）
	private long lastModify;
	//是否选中
	private boolean checked;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	//同一路径视为同一张图片
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LXImageModel)) {
			return false;
		}
		String otherPath = ((LXImageModel) o).path;
		// Two null paths count as equal; because the flag and time are ignored, toggling selection
		// does not move an instance within a hash set.
		return path == null ? otherPath == null : path.equals(otherPath);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
