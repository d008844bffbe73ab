/*
 * Describes a place for Java serialization: id, name, image, a want flag and count, a visitor
 * list, description and several setter-only details such as address, visit count, distance and
 * owner. Like-named accessors are aliases over the want fields, so liking and wanting are one
 * state here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {

	private static final long serialVersionUID = 901049013134682388L;

	private long id;
	/**
	 * Set by setName but read back only as getTitle.
	 */
	private String name;
	/**
	 * getCover and getImageUrl both return this address.
	 */
	private String imageUrl;
	/**
	 * isLiked reads this; setLiked and setWanted both write it.
	 */
	private boolean wanted;
	/**
	 * getLikedUsers returns the list stored by setLikedUsers or setVisitors, whichever ran last,
	 * or null if neither did.
	 */
	private List<User> visitors;
	/**
	 * setWantCount and setLikeCount write it, getLikeCount reads it.
	 */
	private int wantCount;
	private String description;
	private String address;
	private int visitCount;
	private double distance;
	private User owner;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isLiked() {
		return wanted;
	}

	public void setLiked(boolean wanted) {
		this.wanted = wanted;
	}

	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}

	public List<User> getLikedUsers() {
		return visitors;
	}

	public void setLikedUsers(List<User> visitors) {
		this.visitors = visitors;
	}

	public void setVisitors(List<User> visitors) {
		this.visitors = visitors;
	}

	public int getLikeCount() {
		return wantCount;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public void setLikeCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}
}
