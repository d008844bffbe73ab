/*
 * Holds a notice's title, content and type for Java serialization; getText returns the title and
 * getUrl returns the content.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {

	private static final long serialVersionUID = 166345659162629475L;

	private String title;
	private String content;
	private int type;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
