package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentItem implements Serializable {

	private static final long serialVersionUID = 959815910280688456L;

	private AppointmentMessage message;
	private String description;
	private String name;
	private int status;
	private int type;

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}
}
