package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {

	private static final long serialVersionUID = 860334390950837093L;

	private int id;
	private String imageUrl;
	private String title;
	private int jumpType;
	private String linkUrl;
	private int position;
	private String name;
	private int payType;
	private int audience;
	private String startTime;
	private String endTime;

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getLink() {
		return linkUrl;
	}

	public String getUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setLink(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getAudience() {
		return audience;
	}

	public void setAudience(int audience) {
		this.audience = audience;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
