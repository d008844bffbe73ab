/*
 * Pairs a user with an id and a long time value for Java serialization; only the user can be read
 * back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {

	private static final long serialVersionUID = 657735233912838916L;

	private long id;
	private User user;
	private long time;

	public void setId(long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
