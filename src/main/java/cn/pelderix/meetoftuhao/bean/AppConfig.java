package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppConfig implements Serializable {

	private static final long serialVersionUID = 853243947917209536L;

	private boolean signed;
	private boolean showRedDot;
	private boolean followCommentOnly;
	private int participantCount;
	private int score;
	private boolean active;
	private boolean checkEnabled;
	private int rate;
	private int interval;
	private int limit;
	private int maxCount;
	private boolean noticeEnabled;
	private double price;
	private double ratio;
	private boolean featureEnabled;
	private int minValue;
	private int maxValue;
	private boolean visible;
	private int status;
	private int dateFilter;
	private boolean enabled;
	private boolean createDateNew;
	private int unreadCount;
	private int createDateTab;
	private int mineRedCount;
	private int dateRedCount;
	private int followRedCount;

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public boolean isShowRedDot() {
		return showRedDot;
	}

	public void setShowRedDot(boolean showRedDot) {
		this.showRedDot = showRedDot;
	}

	public boolean isFollowCommentOnly() {
		return followCommentOnly;
	}

	public int getParticipantCount() {
		return participantCount;
	}

	public int getScore() {
		return score;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	// the config reply's first flag, its main switch
	public void setSwitchEnabled(boolean switchEnabled) {
		this.enabled = switchEnabled;
	}

	public void setCheckEnabled(boolean checkEnabled) {
		this.checkEnabled = checkEnabled;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setNoticeEnabled(boolean noticeEnabled) {
		this.noticeEnabled = noticeEnabled;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setFeatureEnabled(boolean featureEnabled) {
		this.featureEnabled = featureEnabled;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	// something newer than the last seen: the red dot that the broadcast's receivers show
	public void setHasUpdate(boolean hasUpdate) {
		this.showRedDot = hasUpdate;
	}

	public int getStatus() {
		return status;
	}

	public void setDateFilter(int dateFilter) {
		this.dateFilter = dateFilter;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isCreateDateNew() {
		return createDateNew;
	}

	public void setCreateDateNew(boolean createDateNew) {
		this.createDateNew = createDateNew;
	}

	// the date manage bar's count of new replies, cleared on its reply tab
	public void setReplyNewsCount(int replyNewsCount) {
		this.unreadCount = replyNewsCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setCreateDateTab(int createDateTab) {
		this.createDateTab = createDateTab;
	}

	public void setMineRedCount(int mineRedCount) {
		this.mineRedCount = mineRedCount;
	}

	public void setDateRedCount(int dateRedCount) {
		this.dateRedCount = dateRedCount;
	}

	public void setFollowRedCount(int followRedCount) {
		this.followRedCount = followRedCount;
	}
}
