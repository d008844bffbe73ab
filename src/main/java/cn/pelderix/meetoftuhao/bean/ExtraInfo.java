/*
 * Holds a text payload and a few account values for Java serialization; only content is readable,
 * through getContent or getTips.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

	private static final long serialVersionUID = 842858573621709736L;

	private String content;
	private int vipLevel;
	private int firstRecharge;
	private String agentNo;

	public String getContent() {
		return content;
	}

	// the tips request's text (asked by FindPass, FeedBack and PayActivity1 alike)
	public String getTips() {
		return content;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setFirstRecharge(int firstRecharge) {
		this.firstRecharge = firstRecharge;
	}

	public void setSpeakerNo(String speakerNo) {
		// Writes the same field that getContent and getTips return, so this setter is how that
		// text gets in.
		this.content = speakerNo;
	}

	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}
}
