/*
 * Holds one theme page: a paged list of HotPlace entries with a title, description and image URL.
 * The places are read back through getHotPlaces, which returns the PageList reference set by
 * setPlaces.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;

import java.io.Serializable;

public class SingleTheme implements Serializable {

	private static final long serialVersionUID = 123940853229314651L;

	private PageList<HotPlace> places;
	private String title;
	private String description;
	private String imageUrl;

	/**
	 * Returns the places field under a different name from its setter.
	 */
	public PageList<HotPlace> getHotPlaces() {
		return places;
	}

	public void setPlaces(PageList<HotPlace> places) {
		this.places = places;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
