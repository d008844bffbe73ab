/*
 * Holds one comment on a post for Java serialization: its numeric id, text, author and reply
 * target, author avatar, type, time text and an optional long-content section. Several setter
 * names write the same field, so the last call among aliases decides the stored value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

	private static final long serialVersionUID = 1016162894009162302L;

	private Long id;
	private String content;
	/**
	 * Written by setNickname or setUserName; getNickname and getAuthorName return it.
	 */
	private String nickname;
	/**
	 * User ids here are strings, while the comment's own id is a boxed Long; getUserId and
	 * getAuthorId both return this one.
	 */
	private String userId;
	private String avatar;
	/**
	 * Written by setReplyUserId and setExtra alike.
	 */
	private String replyUserId;
	/**
	 * setReplyUserName, setReplyNickname and setFooter all store into this field, which
	 * getReplyNickname returns.
	 */
	private String replyNickname;
	/**
	 * setType and setSource both write it.
	 */
	private String type;
	/**
	 * Set via setCreateTime or setTimeText and read back only through getTimeText.
	 */
	private String createTime;
	private LongContentSection longContent;
	private String status;
	private String replyContent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public String getAuthorName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthorId() {
		return userId;
	}

	public void setHeadUrl(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setExtra(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setReplyUserName(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public void setFooter(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSource(String type) {
		this.type = type;
	}

	public void setTimeText(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setLongContent(LongContentSection longContent) {
		this.longContent = longContent;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public String getReplyNickname() {
		return replyNickname;
	}

	public String getTimeText() {
		return createTime;
	}

	public LongContentSection getLongContent() {
		return longContent;
	}
}
