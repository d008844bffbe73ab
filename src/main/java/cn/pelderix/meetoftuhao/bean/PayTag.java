/*
 * Describes a payment option or record for Java serialization, with string price, title and amount
 * fields, a long time or id value, and boxed type, paid flag and item id. Several accessors alias
 * one field, so a value set under one name comes back under another.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

	private static final long serialVersionUID = 527541367180990599L;

	/**
	 * setPrice and setIcon both write it; getPrice and getIcon return it.
	 */
	private String price;
	private String title;
	/**
	 * setId and setPayTime write this one long, which getGoodsId and getPayTime both return.
	 */
	private long payTime;
	/**
	 * getType returns this name string; the Integer given to setType goes to the separate type
	 * field.
	 */
	private String name;
	private Integer type;
	private String amount;
	/**
	 * Boxed, so getPrepaid returns null until setPaid runs.
	 */
	private Boolean paid;
	/**
	 * setUrl writes it and getActivityDesc reads it.
	 */
	private String url;
	private Integer itemId;
	private String source;
	private String description;

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIcon() {
		return price;
	}

	public void setIcon(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPayNum() {
		return title;
	}

	public void setId(long payTime) {
		this.payTime = payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public long getGoodsId() {
		return payTime;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getType() {
		return name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmount(int amount) {
		// Converts with String.valueOf, e.g. 30 becomes "30", so both overloads leave a string.
		this.amount = String.valueOf(amount);
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}

	public Boolean getPrepaid() {
		return paid;
	}

	public String getActivityDesc() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
