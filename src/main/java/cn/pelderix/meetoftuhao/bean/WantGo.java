/*
 * Describes one place a user wants to go as a serializable bean: its name, address, description,
 * image, category and counts. Two ids sit side by side: placeId, which is read as getThemeId, and
 * id, which has only a setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {

	private static final long serialVersionUID = 412700277689604685L;

	/**
	 * Written by setPlaceId and read only through getThemeId.
	 */
	private long placeId;
	private String name;
	private String address;
	private String description;
	private String imageUrl;
	private long id;
	private String category;
	private String remark;
	private int wantCount;
	private int visitCount;

	public long getThemeId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	/**
	 * getTitle and getName both return name.
	 */
	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * getArea returns the address field, and getSubtitle returns the description field.
	 */
	public String getArea() {
		return address;
	}

	public String getSubtitle() {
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

	public void setId(long id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
}
