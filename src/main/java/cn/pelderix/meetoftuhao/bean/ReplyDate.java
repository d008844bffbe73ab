/*
 * Pairs an appointment message with an int status, both read-only here; with no setters or
 * constructor, a new instance holds null and 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyDate implements Serializable {

	private static final long serialVersionUID = 984123916671385441L;

	private AppointmentMessage date;
	private int status;

	public AppointmentMessage getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}
}
