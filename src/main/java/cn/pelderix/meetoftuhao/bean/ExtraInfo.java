package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

	private static final long serialVersionUID = 842858573621709736L;

	private String content;
	private String tips;
	private int vipLevel;
	private int firstRecharge;
	private String speakerNo;
	private String agentNo;

	public String getContent() {
		return content;
	}

	public String getTips() {
		return tips;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setFirstRecharge(int firstRecharge) {
		this.firstRecharge = firstRecharge;
	}

	public void setSpeakerNo(String speakerNo) {
		this.speakerNo = speakerNo;
	}

	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}
}
