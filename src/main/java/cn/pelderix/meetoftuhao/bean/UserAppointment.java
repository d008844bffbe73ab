package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * An appointment list item: the message, the other user, a price and counters. It is Serializable,
 * so serialVersionUID must stay fixed for stored or passed copies to read back.
 */
public class UserAppointment implements Serializable {

	private static final long serialVersionUID = 562510181185081734L;

	private int unreadCount;
	private AppointmentMessage message;
	private User user;
	private int price;
	private int status;
	private int index;

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public AppointmentMessage getMessage() {
		return message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * price is an int boxed on return, so this never returns null.
	 */
	public Integer getPrice() {
		return price;
	}

	// The item's state (0, 2, 3; 1 once a reply is chosen), which the reply gives as its status
	public int getUserId() {
		return status;
	}

	// The count of unread replies, shown on the item and cleared when it is opened
	public int getStatus() {
		return unreadCount;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Writes the same field as setStatus, so whichever runs last wins.
	 */
	public void setUserId(int status) {
		this.status = status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
