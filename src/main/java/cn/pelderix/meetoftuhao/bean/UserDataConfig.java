/*
 * Carries a user's account, pricing, quota, prompt and profile settings as one serializable bean
 * that callers write through setters and read through getters. Several getters read one field
 * under different names, and several setters write a field whose name differs from the setter's
 * own. The link between a setter and the getters that see its value therefore has to be read from
 * the bodies. Paired counters such as freeChatUsed and freeChatLimit, or agreeDateUsed and
 * agreeDateLimit, sit side by side, and the class does no checking or arithmetic on them; isVip is
 * its only derived getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {

	private static final long serialVersionUID = 18294312038505144L;

	private double callPrice;
	/**
	 * Boxed, so a fresh object holds null here rather than 0.
	 */
	private Integer callDuration;
	private int payMode;
	private boolean enabled;
	private int dateCount;
	private int reviewState;
	private boolean showType;
	/**
	 * Boxed, so getCallEnabled returns null until setOnline stores a value, and callers that unbox
	 * it must check first.
	 */
	private Boolean callEnabled;
	/**
	 * Starts at 0.0 rather than null, so a caller unboxing getMaxAmount on a fresh object gets 0.0
	 * instead of a NullPointerException.
	 */
	private Double maxAmount = 0.0;
	private boolean reward;
	/**
	 * setTagIds keeps the caller's list reference, so later changes to that list show through this
	 * object.
	 */
	private List<Integer> tagIds;
	private boolean showPublishTip;
	private int applyCount;
	private boolean cityDateEnabled;
	private int dataFlag;
	private int replyCount;
	/**
	 * Starts at 1 rather than the int default, so a fresh object reports 1 from getReplyLimitIndex
	 * until setSortType overwrites it.
	 */
	private int replyLimitIndex = 1;
	private int status;
	private boolean callInviteEnabled;
	private String token;
	private int maxPhotos;
	/**
	 * Read only by isVip, as a zero or non-zero test.
	 */
	private int vipLevel;
	private double maxDistance;
	private int maxAge;
	private int minAge;
	private double step;
	private double radius;
	private int pageSize;
	private int offset;
	private int count;
	private int total;
	private int limit;
	private boolean locationEnabled;
	private boolean notifyEnabled;
	private boolean soundEnabled;
	private boolean vibrateEnabled;
	private boolean hidden;
	private int readCount;
	private int likeCount;
	private int fansCount;
	private boolean verified;
	private int commentCount;
	private int balance;
	private boolean authed;
	private int score;
	private int pendingCount;
	private int sex;
	private String avatarUrl;
	private String signature;
	private String hobby;
	private String job;
	private String language;
	private String religion;
	private String income;
	private String marriageStatus;
	private String nickname;
	private int pageIndex;
	private int usedCount;
	private int freeCreateDateNum;
	private double createDatePrice;
	private int freeReplyDateNum;
	private int dateLimit;
	private boolean simpleMode;
	private int maxChatCount;
	private int chatCount;
	private String defaultVipPrompt;
	private String giftPrompt;
	private String vipPrompt;
	private String dateVipPrompt;
	private String agreeDatePrompt;
	private String replyDatePrompt;
	private String tempPrompt;
	private int freeChatLimit;
	private int freeChatUsed;
	private int giftPromptFlag;
	private int replyDateUsed;
	private int agreeDateLimit;
	private int agreeDateUsed;
	private int quickPayFlag;
	private int replyDateLimit;
	private boolean coverEnabled;
	private int assistantGuideFlag;
	private long assistantId;
	private int userId;
	private int vipMode;
	private String callHint;
	private int matchmakerId;
	private int matchmakerSwitch;

	/**
	 * getCallPrice, getAmount, getPrice and getVoiceCallPrice all return callPrice, and
	 * setDistance is what writes it, so any change to that field's meaning reaches all four
	 * readers.
	 */
	public double getCallPrice() {
		return callPrice;
	}

	public double getAmount() {
		return callPrice;
	}

	public double getPrice() {
		return callPrice;
	}

	public double getVoiceCallPrice() {
		return callPrice;
	}

	/**
	 * getCallDuration and getDuration return the boxed value as it stands, null before setAge
	 * runs; getBillingSeconds reads the same field but unboxes it.
	 */
	public Integer getCallDuration() {
		return callDuration;
	}

	public Integer getDuration() {
		return callDuration;
	}

	/**
	 * Returns the same payMode field as getPayMode.
	 */
	public int getShelfStatus() {
		return payMode;
	}

	public int getPayMode() {
		return payMode;
	}

	/**
	 * isOptionEnabled, isEnabled, isFeatureEnabled and isPresentMode are four names for the one
	 * enabled flag.
	 */
	public boolean isOptionEnabled() {
		return enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFeatureEnabled() {
		return enabled;
	}

	public boolean isPresentMode() {
		return enabled;
	}

	/**
	 * getCreateDateCount and getDateCount, and setCreateDateCount and setDateCount, all share
	 * dateCount, so a value from either setter shows through both getters.
	 */
	public int getCreateDateCount() {
		return dateCount;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setCreateDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	/**
	 * Only returns reviewState; it reads no cache and changes no state.
	 */
	public int restoreCachedInfo() {
		return reviewState;
	}

	public boolean needsShowType() {
		return showType;
	}

	public Boolean getCallEnabled() {
		return callEnabled;
	}

	public Double getMaxAmount() {
		return maxAmount;
	}

	public boolean hasReward() {
		return reward;
	}

	public void setTagIds(List<Integer> tagIds) {
		this.tagIds = tagIds;
	}

	/**
	 * Derived rather than stored: true for any non-zero vipLevel, negative values included. For
	 * example setVipLevel(2) makes it true and setVipLevel(0) makes it false.
	 */
	public boolean isVip() {
		return vipLevel != 0;
	}

	public boolean isShowPublishTip() {
		return showPublishTip;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public boolean isCityDateEnabled() {
		return cityDateEnabled;
	}

	public int getDataFlag() {
		return dataFlag;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getReplyLimitIndex() {
		return replyLimitIndex;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCallInviteEnabled() {
		return callInviteEnabled;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMaxPhotos(int maxPhotos) {
		this.maxPhotos = maxPhotos;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setMaxDistance(double maxDistance) {
		this.maxDistance = maxDistance;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setStep(double step) {
		this.step = step;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public void setVibrateEnabled(boolean vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	// the 1-based reply limit index: the parser's one int that defaults to 1
	public void setSortType(int sortType) {
		// getReplyLimitIndex is the only getter that sees the value stored here.
		this.replyLimitIndex = sortType;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	// the assistant account: an int of the reply, or the parser's default account id
	public void setLastTime(long lastTime) {
		// The long passes straight into assistantId, which getAssistantId returns.
		this.assistantId = lastTime;
	}

	public void setAuthed(boolean authed) {
		this.authed = authed;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setMarriageStatus(String marriageStatus) {
		this.marriageStatus = marriageStatus;
	}

	// the call block of the reply: its presence, price, seconds per price and hint
	public void setOnline(boolean online) {
		// Autoboxes into callEnabled, after which getCallEnabled no longer returns null.
		this.callEnabled = online;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Stores the call price: setDistance(1.5) makes getCallPrice, getAmount, getPrice and
	 * getVoiceCallPrice all return 1.5.
	 */
	public void setDistance(double distance) {
		this.callPrice = distance;
	}

	/**
	 * Stores the call duration: setAge(60) makes getCallDuration, getDuration and
	 * getBillingSeconds all give 60.
	 */
	public void setAge(int age) {
		this.callDuration = age;
	}

	/**
	 * Writes callHint, which getCallHint returns.
	 */
	public void setCity(String city) {
		this.callHint = city;
	}

	// the matchmaker account, the reply's one-int object
	public void setFollowCount(int followCount) {
		// Writes only matchmakerId for getMatchmakerId; matchmakerSwitch is a separate field and
		// is left as it is.
		this.matchmakerId = followCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}

	public int getFreeCreateDateNum() {
		return freeCreateDateNum;
	}

	public double getCreateDatePrice() {
		return createDatePrice;
	}

	public int getFreeReplyDateNum() {
		return freeReplyDateNum;
	}

	public void setFreeReplyDateNum(int freeReplyDateNum) {
		this.freeReplyDateNum = freeReplyDateNum;
	}

	public int getDateLimit() {
		return dateLimit;
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}

	public int getMaxChatCount() {
		return maxChatCount;
	}

	public int getChatCount() {
		return chatCount;
	}

	public void setChatCount(int chatCount) {
		this.chatCount = chatCount;
	}

	public String getDefaultVipPrompt() {
		return defaultVipPrompt;
	}

	public String getGiftPrompt() {
		return giftPrompt;
	}

	public String getVipPrompt() {
		return vipPrompt;
	}

	public String getDateVipPrompt() {
		return dateVipPrompt;
	}

	public String getAgreeDatePrompt() {
		return agreeDatePrompt;
	}

	public String getReplyDatePrompt() {
		return replyDatePrompt;
	}

	public String getTempPrompt() {
		return tempPrompt;
	}

	public int getFreeChatLimit() {
		return freeChatLimit;
	}

	public int getFreeChatUsed() {
		return freeChatUsed;
	}

	public void setFreeChatUsed(int freeChatUsed) {
		this.freeChatUsed = freeChatUsed;
	}

	public int getGiftPromptFlag() {
		return giftPromptFlag;
	}

	public int getReplyDateUsed() {
		return replyDateUsed;
	}

	public void setReplyDateUsed(int replyDateUsed) {
		this.replyDateUsed = replyDateUsed;
	}

	public int getAgreeDateLimit() {
		return agreeDateLimit;
	}

	public int getAgreeDateUsed() {
		return agreeDateUsed;
	}

	public void setAgreeDateUsed(int agreeDateUsed) {
		this.agreeDateUsed = agreeDateUsed;
	}

	/**
	 * Returns the same vipMode field as getVipMode.
	 */
	public int getVipGuideMode() {
		return vipMode;
	}

	public int getQuickPayFlag() {
		return quickPayFlag;
	}

	public int getReplyDateLimit() {
		return replyDateLimit;
	}

	public boolean isCoverEnabled() {
		return coverEnabled;
	}

	public int getAssistantGuideFlag() {
		return assistantGuideFlag;
	}

	public long getAssistantId() {
		return assistantId;
	}

	public int getUserId() {
		return userId;
	}

	public int getVipMode() {
		return vipMode;
	}

	/**
	 * Unboxes callDuration to int, so it throws NullPointerException while no duration has been
	 * stored, whereas getCallDuration hands back the null.
	 */
	public int getBillingSeconds() {
		return callDuration;
	}

	public String getCallHint() {
		return callHint;
	}

	public int getMatchmakerId() {
		return matchmakerId;
	}

	public int getMatchmakerSwitch() {
		return matchmakerSwitch;
	}
}
