/*
 * Holds one phone-bill entry: an integer amount with its name and description, each read and
 * written through plain accessors with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

	private static final long serialVersionUID = 714039683670829430L;

	/**
	 * An int, so the amount cannot carry a fractional part.
	 */
	private int amount;
	private String name;
	private String description;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
