/*
 * Holds a topic's id, name, icon and followed state. getTopicId and getTopicName are the accessors
 * TopicClickSpan reads when a topic is tapped, and getName returns the same name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {

	private static final long serialVersionUID = 237221857563475036L;

	private long id;
	private String name;
	private String icon;
	/**
	 * Boxed, so it can be true, false or null when never set.
	 */
	private Boolean followed;

	public long getTopicId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTopicName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns name, the same as getTopicName.
	 */
	public String getName() {
		return name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}
}
