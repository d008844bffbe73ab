/*
 * Holds one cash coupon as a serializable bean that is filled through setters. Only id and amount
 * can be read back, and amount is readable under two names, getAmount and getDiscount.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

	private static final long serialVersionUID = 257196425761250226L;

	private long id;
	private int amount;
	private long expireTime;
	private String name;
	private int type;
	private int status;
	private String description;
	private int minSpend;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Returns the same amount field as getAmount, so setAmount(500) makes both getters give 500.
	 */
	public int getDiscount() {
		return amount;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMinSpend(int minSpend) {
		this.minSpend = minSpend;
	}
}
