/*
 * Holds one topic with a boxed id, a name, an icon and a count. getTitle returns the same name as
 * getName, and the id reads null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 168905598738979242L;

	private Long id;
	private String name;
	private String icon;
	private int count;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Alias of getName.
	 */
	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
