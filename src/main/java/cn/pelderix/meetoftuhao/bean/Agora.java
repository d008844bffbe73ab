package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {

	private static final long serialVersionUID = 155696730019545173L;

	private String ownAccount;
	private String channel;
	private String peerAccount;
	private int state;

	public String getCallerId() {
		return ownAccount;
	}

	public void setAppId(String ownAccount) {
		this.ownAccount = ownAccount;
	}

	public String getTempSessionId() {
		return ownAccount;
	}

	public String getOwnAccount() {
		return ownAccount;
	}

	public void setChannelName(String channel) {
		this.channel = channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	public String getCalleeId() {
		return peerAccount;
	}

	public void setChannelKey(String peerAccount) {
		this.peerAccount = peerAccount;
	}

	public void setKey(String peerAccount) {
		this.peerAccount = peerAccount;
	}

	public String getSessionId() {
		return peerAccount;
	}

	public String getPeerAccount() {
		return peerAccount;
	}

	public void setRoomNumber(int state) {
		this.state = state;
	}

	public int getStatus() {
		return state;
	}

	public int getState() {
		return state;
	}

	public int getValue() {
		return state;
	}
}
