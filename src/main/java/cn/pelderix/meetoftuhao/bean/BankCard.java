package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 银行卡支付信息
 */
public class BankCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardNumber;
	private String bankName;
	private String holderName;
	private String phone;

	public BankCard(String cardNumber, String bankName, String holderName, String phone) {
		this.cardNumber = cardNumber;
		this.bankName = bankName;
		this.holderName = holderName;
		this.phone = phone;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getPhone() {
		return phone;
	}
}
