package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

	private static final long serialVersionUID = 714039683670829430L;

	private int amount;
	private String name;
	private String description;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
