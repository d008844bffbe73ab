/*
 * Holds a greeting's id, type, content and title for Java serialization, mostly reached through
 * alias getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {

	private static final long serialVersionUID = 234449901693366579L;

	/**
	 * Both getGreetId and getStatus return this id; it is a boxed Integer and null until setId.
	 */
	private Integer id;
	/**
	 * Seven getters return this one value, including getPrice, getCount, getCode, getLoverId and
	 * getQuestionId, so they always agree.
	 */
	private Integer type;
	private String content;
	/**
	 * Read only through getExtra.
	 */
	private String title;

	public Integer getGreetId() {
		return id;
	}

	public Integer getStatus() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPrice() {
		return type;
	}

	public Integer getCount() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getGreetType() {
		return type;
	}

	public Integer getType() {
		return type;
	}

	public Integer getCode() {
		return type;
	}

	public String getMessage() {
		return content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getText() {
		return content;
	}

	public String getExtra() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getLoverId() {
		return type;
	}

	public Integer getQuestionId() {
		return type;
	}
}
