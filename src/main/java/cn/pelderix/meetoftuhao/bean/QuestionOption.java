/*
 * Holds one answer option for a question, with a numeric id, a label and content text, each set
 * and read back directly with no validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {

	private static final long serialVersionUID = 24906139342268725L;

	private long id;
	private String label;
	private String content;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
