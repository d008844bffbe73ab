/*
 * Describes one VIP package or tag as a serializable bean filled through setters: its name, price,
 * level, links, icon, product and amounts. Only some fields can be read back, and getCreateTime
 * returns the id that setId stores.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {

	private static final long serialVersionUID = 24466736826789659L;

	/**
	 * The only long field. setId writes it and getCreateTime reads it; the class has no getId.
	 */
	private long id;
	private String name;
	/**
	 * price and originalPrice are separate doubles, and setPrice changes only price, which is what
	 * getPrice reads.
	 */
	private double price;
	private int level;
	/**
	 * level, remark, tagDesc, linkUrl and tagType have getters but no setter in this class. They
	 * hold their defaults, 0 or null, unless they are filled another way, such as by
	 * deserialization.
	 */
	private String remark;
	private String tagDesc;
	private String linkUrl;
	private String iconUrl;
	private int tagType;
	private int days;
	private double originalPrice;
	private String description;
	private int sortOrder;
	private String title;
	private String subtitle;
	private String label;
	private String productId;
	private int coinAmount;
	private int giftAmount;
	private int status;
	private String extraInfo;
	private String tip;
	private boolean enabled;

	/**
	 * Returns id, so setId(42) makes getCreateTime() give 42.
	 */
	public long getCreateTime() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns the name field that setName writes.
	 */
	public String getTagName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getLevel() {
		return level;
	}

	public String getRemark() {
		return remark;
	}

	public String getTagDesc() {
		return tagDesc;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getTagType() {
		return tagType;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCoinAmount(int coinAmount) {
		this.coinAmount = coinAmount;
	}

	public void setGiftAmount(int giftAmount) {
		this.giftAmount = giftAmount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
