/*
 * Holds one sign-in reward entry with an amount, status, title, image URL, content text and day
 * count. The amount is read back through getScore, and status and imageUrl have getters but no
 * setters here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {

	private static final long serialVersionUID = 224172003541297165L;

	private double amount;
	private int status;
	private String title;
	private String imageUrl;
	private String content;
	private int days;

	/**
	 * Returns amount, the value stored by setAmount.
	 */
	public double getScore() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
