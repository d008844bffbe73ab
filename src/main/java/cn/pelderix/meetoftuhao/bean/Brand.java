package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Brand implements Serializable {

	private static final long serialVersionUID = 125660567051695039L;

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
