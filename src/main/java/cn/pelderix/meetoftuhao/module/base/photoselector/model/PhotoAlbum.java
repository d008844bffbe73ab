/*
 * Holds one album's name, photo count, cover picture path and whether it is picked in the list. It
 * is Serializable, so it can travel in an Intent or a Bundle.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import java.io.Serializable;

public class PhotoAlbum implements Serializable {
	/*
	 * 相册model
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private int count;
	private String coverPath;
	private boolean selected;

	public PhotoAlbum(String name, int count, String coverPath) {
		this(name, count, coverPath, false);
	}

	public PhotoAlbum(String name, int count, String coverPath, boolean selected) {
		this.name = name;
		this.count = count;
		this.coverPath = coverPath;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Lets a count be built up one photo at a time after the album is created.
	 */
	public void incrementCount() {
		count++;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
