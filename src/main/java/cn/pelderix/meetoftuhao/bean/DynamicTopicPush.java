/*
 * Carries a topic promotion attached to a post: an action type and value plus the topic's id,
 * name, image and description, exposed read-only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

	private static final long serialVersionUID = 611319803770750918L;

	/**
	 * Boxed, so getActionType can return null, whereas topicId reads 0 when never filled.
	 */
	private Integer actionType;
	private String actionValue;
	private long topicId;
	private String topicName;
	private String imageUrl;
	private String description;

	public Integer getActionType() {
		return actionType;
	}

	public String getActionValue() {
		return actionValue;
	}

	public long getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
