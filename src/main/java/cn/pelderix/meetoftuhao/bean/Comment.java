package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 53625409381392346L;

	private String id;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
