/*
 * Holds one reply or chat message with its gift goods, sender user, string id, linked appointment
 * message, position index, content, type, time, status, image URL, duration, amount, read state,
 * remark and source. Most scalar fields are only written here, while the goods, user, id, message
 * and index also have getters. getGift and getGoods return the same goods field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 409134666512445106L;

	private Goods goods;
	private User user;
	private String id;
	private AppointmentMessage message;
	/**
	 * Boxed, so an unset index reads null rather than 0.
	 */
	private Integer index;
	private String content;
	private int type;
	private String time;
	private int status;
	private String imageUrl;
	private int duration;
	/**
	 * A double, so the amount can carry a fractional part.
	 */
	private double amount;
	private int readState;
	private String remark;
	private int source;

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	/**
	 * Returns goods, the same value as getGoods.
	 */
	public Goods getGift() {
		return goods;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public AppointmentMessage getMessage() {
		return message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
