/*
 * Pairs one reply message with the list of users it relates to, stored and returned by reference
 * with no copying or checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

	private static final long serialVersionUID = 209872686217446754L;

	private ReplyMessage replyMessage;
	private List<User> users;

	/**
	 * Returns the field written by setReplyMessage.
	 */
	public ReplyMessage getReply() {
		return replyMessage;
	}

	public void setReplyMessage(ReplyMessage replyMessage) {
		this.replyMessage = replyMessage;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}
