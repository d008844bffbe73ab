/*
 * Describes a purchasable or giftable item for Java serialization: id, type, status, image, two
 * prices, a tag, sender, name, count, price type and many catalog attributes. Accessors with
 * different names often share one field: six price getters return price, five read altPrice, three
 * read imageUrl. Setters store values as given, with no conversion between the two prices, the
 * discount or the price type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 698849189546197731L;

	/**
	 * Public and non-transient, so the selection state travels with the serialized object and can
	 * be changed directly.
	 */
	public boolean selected;
	private long id;
	private int type;
	/**
	 * Written by setStatus or setUseStatus; getUseStatus returns it.
	 */
	private int status;
	private String imageUrl;
	/**
	 * A double, so amounts are binary fractions: 0.1 + 0.2 yields 0.30000000000000004, and direct
	 * equality checks on computed prices can fail.
	 */
	private double price;
	/**
	 * Only setOriginalPrice writes this field, while five getters with other names read it.
	 */
	private double altPrice;
	private double discount;
	/**
	 * Boxed, so getTagType returns null until setTagType runs.
	 */
	private Integer tagType;
	/**
	 * Assigned through setSeller and read through getSender.
	 */
	private User sender;
	/**
	 * getName and getTitle return the same name.
	 */
	private String name;
	private int count;
	/**
	 * Returned by both getCurrencyType and getPriceType.
	 */
	private int priceType;
	private String iconUrl;
	private int validDays;
	private int level;
	private int category;
	private int payType;
	private int stock;
	private int sales;
	private int sort;
	private int limit;
	private long shopId;
	private int sortOrder;
	private int limitCount;
	/**
	 * forMale and forFemale are plain ints stored as given; nothing here limits them to 0 or 1.
	 */
	private int forMale;
	private int forFemale;
	/**
	 * No setter in this class fills description, so getDescription returns null on a new instance.
	 */
	private String description;
	private long purchaseId;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public int getTypeId() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getUseStatus() {
		return status;
	}

	public void setUseStatus(int status) {
		this.status = status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPicture() {
		return imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImage() {
		return imageUrl;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPointPrice() {
		return price;
	}

	public double getBalancePrice() {
		return price;
	}

	public double getGoldPrice() {
		return price;
	}

	public double getFcoinPrice() {
		return price;
	}

	public double getWorth() {
		return price;
	}

	// the second price, in the other currency
	public double getAltPrice() {
		return altPrice;
	}

	public void setOriginalPrice(double altPrice) {
		this.altPrice = altPrice;
	}

	public double getDiamondPrice() {
		return altPrice;
	}

	public double getCoinPrice() {
		return altPrice;
	}

	public double getCoinsPrice() {
		return altPrice;
	}

	public double getCoins() {
		return altPrice;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Integer getTagType() {
		return tagType;
	}

	public void setTagType(Integer tagType) {
		this.tagType = tagType;
	}

	public User getSender() {
		return sender;
	}

	public void setSeller(User sender) {
		this.sender = sender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurrencyType() {
		return priceType;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public int getForMale() {
		return forMale;
	}

	public void setForMale(int forMale) {
		this.forMale = forMale;
	}

	public int getForFemale() {
		return forFemale;
	}

	public void setForFemale(int forFemale) {
		this.forFemale = forFemale;
	}

	public String getDescription() {
		return description;
	}

	public void setPurchaseId(long purchaseId) {
		this.purchaseId = purchaseId;
	}
}
