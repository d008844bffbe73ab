/*
 * Describes one suggested place with its id, image URL, coordinates, name, address, description,
 * place id, category and a checked flag. Latitude and longitude are boxed Doubles, so a place
 * without coordinates reads null rather than 0.0. getPicUrl returns the same image URL as
 * getImageUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {

	private static final long serialVersionUID = 934679106398865589L;

	private long id;
	private String imageUrl;
	/**
	 * Null means no coordinate was set; callers that unbox these values must check for null first.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Defaults to false until setChecked is called.
	 */
	private boolean checked;
	private String name;
	private String address;
	private String description;
	/**
	 * A separate number from id; each has its own setter.
	 */
	private long placeId;
	private String category;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns imageUrl, the same value as getImageUrl.
	 */
	public String getPicUrl() {
		return imageUrl;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
