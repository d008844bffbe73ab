/*
 * Records one day of a sign-in log: the day, the coins awarded, a type and whether that day was
 * signed, all written through setters with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {

	private static final long serialVersionUID = 266193841294785965L;

	private int day;
	private int coins;
	private int type;
	private boolean signed;

	public void setDay(int day) {
		this.day = day;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}
}
