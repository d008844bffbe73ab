/*
 * A lazily created singleton that forwards signaling events to a single SignalingCallback. Every
 * notify method checks that a callback is set; if none is, the event is dropped, so events raised
 * before setCallback are lost. Setting a new callback replaces the old one. Each callback method
 * has exactly one notify method, which passes its arguments through in the same order.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signaling;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class SignalingManager {
	/**
	 * The field is public and can be assigned from outside. Setting it to null makes the next
	 * getInstance build a fresh manager that has no callback.
	 */
	public static SignalingManager instance;

	private static final String TAG = StringDecryptor.decrypt("");

	/**
	 * Only one listener is held. The last setCallback wins, and setting null turns every
	 * notification into a no-op.
	 */
	private SignalingCallback callback;

	private SignalingManager() {

	}

	public static SignalingManager getInstance() {
		// Double-checked creation: the outer test skips the lock once the instance exists. The
		// inner test stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (SignalingManager.class) {
				if (instance == null) {
					instance = new SignalingManager();
				}
			}

		}
		return instance;
	}

	public void notifyMode(int mode) {
		// The same null check guards every notify method, so calling one before a callback is set
		// does nothing instead of throwing.
		if (callback != null)
			callback.onMode(mode);
	}

	public void notifyError(int code) {
		if (callback != null)
			callback.onError3(code);
	}

	public void notifyPair(int mode, int recon) {
		if (callback != null)
			callback.onPair(mode, recon);
	}

	public void notifyCode(int localCode) {
		if (callback != null)
			callback.onCode(localCode);
	}

	public void notifyState(int state) {
		if (callback != null) {
			callback.onState(state);
		}
	}

	public void notifyMessage(String message) {
		if (callback != null)
			callback.onMessage(message);
	}

	/**
	 * String arguments are passed on without checks, so a null id reaches the callback as null.
	 */
	public void notifyPeerCode(String peerID, int peerCode) {
		if (callback != null) {
			callback.onPeerCode(peerID, peerCode);
		}
	}

	public void notifyUserCode(String userID, int userCode) {
		if (callback != null) {
			callback.onUserCode(userID, userCode);
		}
	}

	public void notifyUserStatus(String userID, int userStatus) {
		if (callback != null) {
			callback.onUserStatus(userID, userStatus);
		}
	}

	public void notifyRoomCode(String roomCode, int roomState) {
		if (callback != null) {
			callback.onRoomStatus(roomCode, roomState);
		}
	}

	public void notifyRoomStatus(String string, int i) {
		if (callback != null) {
			callback.onRoomCode(string,i);
		}
	}

	public void onPermissionsResult(String[] permission, int[] grantResult) {
	}

	public void notifyTriple(String userID, int userCode, int userMode) {
		if (callback != null) {
			callback.onTriple(userID, userCode, userMode);
		}
	}

	public void onSessionInfo(String sessionId, String userId, String tag,
			String messageID) {
	}

	public void notifyStringCode(String userID, String peerID, int userCode,
			String toRoomID) {
		if (callback != null) {
			callback.onStringCode(userID, peerID, userCode, toRoomID);
		}
	}

	public void notifyCallInfo(String userId, String tag, int userCode) {
		if (callback != null) {
			callback.onCallInfo(userId, tag, userCode);
		}
	}

	public void notifyCallInfoExtra(String userId, String tag, int userCode,
			String roomKey) {
		if (callback != null) {
			callback.onCallInfoExtra(userId, tag, userCode,roomKey);
		}
	}

	public void notifyCallMessage(String userId, String tag, int userStatus,
			String message) {
		if (callback != null) {
			callback.onCallMessage(userId, tag, userStatus, message);
		}
	}

	public void notifyCallTag(String userId, String tag, int userCode, String callID) {
		if (callback != null) {
			callback.onCallTag(userId, tag, userCode,callID);
		}
	}

	public void notifyCallDetail(String messageID, String peerID, int localCode,
			int peerCode, String recon) {
		if (callback != null) {
			callback.onCallDetail(messageID, peerID, localCode, peerCode, recon);
		}
	}

	public void notifyCallDuration(String userID, String msgID, int durationCode) {
		if (callback != null) {
			callback.onCallDuration(userID, msgID, durationCode);
		}
	}

	public void notifyCallFull(String userID, String tag, int userlevel,
			String msgID, String account, String giftID) {
		if (callback != null) {
			callback.onCallFull(userID, tag, userlevel, msgID, account, giftID);
		}
	}

	public void notifyRoomInfo(String localCode, String pieerID, int peerCode,
			String peerName) {
		if (callback != null) {
			callback.onRoomInfo(localCode, pieerID, peerCode, peerName);
		}
	}

	public void notifyText(String text) {
		if (callback != null) {
			callback.onText(text);
		}
	}

	public void notifyNotice(String notice) {
		if (callback != null) {
			callback.onNotice(notice);
		}
	}

	/**
	 * Implemented by the listener given to setCallback. Each method runs on whatever thread calls
	 * the matching notify method, because nothing here switches threads.
	 */
	public interface SignalingCallback {
		public void onMode(int mode);

		public void onError3(int error);

		public void onPair(int mode, int recon);

		public void onCode(int localCode);

		public void onState(int state);

		public void onMessage(String message);

		public void onPeerCode(String peerID, int peerCode);

		public void onUserCode(String userID, int userCode);

		public void onUserStatus(String userID, int userStatus);

		public void onRoomStatus(String roomCode, int roomState);

		public void onRoomCode(String string, int i);

		public void onTriple(String userID, int userCode, int userMode);

		public void onStringCode(String userID, String peerID, int userCode,
				String toRoomID);

		public void onCallInfo(String userId, String tag, int userCode);

		void onCallInfoExtra(String userId, String tag, int userCode,String roomKey);

		void onCallMessage(String userId, String tag, int userStatus,
				String message);

		void onCallTag(String userId, String tag, int userCode, String tradingMarketCall);

		void onCallDetail(String messageID, String peerID, int localCode,
				int peerCode, String recon);

		void onCallDuration(String userID, String msgID, int durationCode);

		void onCallFull(String userID, String tag, int userlevel,
				String msgID, String account, String giftID);

		void onRoomInfo(String localCode, String pieerID, int peerCode,
				String peerName);

		void onText(String text);

		void onNotice(String notice);

		void onIntString(String sessionId, int msgType, String msgData);

		void onStringPair(String userId, String userAccount);
	}

	/**
	 * Follows the same pattern as the methods above the interface: all three arguments go to
	 * onIntString in order.
	 */
	public void notifyIntString(String messageID, int errorCode, String string) {
		if (callback != null) {
			callback.onIntString(messageID, errorCode, string);
		}
	}

	public void notifyStringPair(String roomID, String userID) {
		if (callback != null) {
			callback.onStringPair(roomID, userID);
		}
	}

	/**
	 * Returns this so the call can be chained onto getInstance().
	 */
	public SignalingManager setCallback(SignalingCallback callback) {
		this.callback = callback;

		return this;
	}
}
