/*
 * Carries a recharge card's number and password together, set once through the constructor and
 * read back through two getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 充值卡支付信息
 */
public class RechangeCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardNumber;
	private String password;

	/**
	 * The only way to set either value; with no setters, an instance keeps the strings it was
	 * built with.
	 */
	public RechangeCard(String cardNumber, String password) {
		this.cardNumber = cardNumber;
		this.password = password;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getPassword() {
		return password;
	}
}
