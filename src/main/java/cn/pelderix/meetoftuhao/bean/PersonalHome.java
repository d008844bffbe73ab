/*
 * Collects what one profile page shows into a single serializable holder: the User, their picture
 * list, one appointment message, one dynamic and one date theme, plus counters, state flags and
 * chat price and timing values. Callers fill it through setters and read it back through getters,
 * and several getters return the same field under different names. Some setters with unrelated
 * names write an existing field, such as setTags into giftPics, so what a getter returns depends
 * on which setter ran last. No value is checked or derived; each accessor reads or writes one
 * field directly.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {

	private static final long serialVersionUID = 987629037322511934L;

	private User user;
	private List<Pic> pics;
	private AppointmentMessage appointmentMessage;
	private Dynamic dynamic;
	private DateTheme dateTheme;
	/**
	 * headState is a primitive int, so it reads 0 until set; setVipLevel is its only writer, and
	 * both getHeadStatus and getHeadState return it.
	 */
	private int headState;
	/**
	 * attendState, blockState and dateCount are boxed, so they stay null until set; each also has
	 * a second setter under another name further down.
	 */
	private Integer attendState;
	private Integer blockState;
	private Integer dateCount;
	private String[] giftPics;
	private int totalCount;
	private String[] information;
	private int occupationSerial;
	private long lastOnlineTime;
	private long lastLoginTime;
	private Integer popularity;
	private String slogan;
	private double rating;
	private int giftCount;
	private double chatPrice;
	private long chatTime;
	private long chatDuration;
	private int chatRecordId;

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	/**
	 * Returns the same list reference as getPics; there is no separate pictures field.
	 */
	public List<Pic> getPictures() {
		return pics;
	}

	/**
	 * getLatestDate and getDate both return the one appointmentMessage field.
	 */
	public AppointmentMessage getLatestDate() {
		return appointmentMessage;
	}

	public void setAppointmentMessage(AppointmentMessage appointmentMessage) {
		this.appointmentMessage = appointmentMessage;
	}

	public AppointmentMessage getDate() {
		return appointmentMessage;
	}

	/**
	 * Returns the dynamic stored by setDynamic.
	 */
	public Dynamic getLatestDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public void setDateTheme(DateTheme dateTheme) {
		this.dateTheme = dateTheme;
	}

	/**
	 * Returns the dateTheme stored by setDateTheme.
	 */
	public DateTheme getWantGoTheme() {
		return dateTheme;
	}

	public int getHeadStatus() {
		return headState;
	}

	public int getHeadState() {
		return headState;
	}

	public void setAttendState(Integer attendState) {
		this.attendState = attendState;
	}

	public Integer getAttendState() {
		return attendState;
	}

	public Integer getBlockState() {
		return blockState;
	}

	public void setBlockState(Integer blockState) {
		this.blockState = blockState;
	}

	public Integer getDateCount() {
		return dateCount;
	}

	public void setDateCount(Integer dateCount) {
		this.dateCount = dateCount;
	}

	public String[] getGiftPics() {
		return giftPics;
	}

	public void setGiftPics(String[] giftPics) {
		this.giftPics = giftPics;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setInformation(String[] information) {
		this.information = information;
	}

	public void setOccupationSerial(int occupationSerial) {
		this.occupationSerial = occupationSerial;
	}

	public void setLastOnlineTime(long lastOnlineTime) {
		this.lastOnlineTime = lastOnlineTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setPopularity(Integer popularity) {
		this.popularity = popularity;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	/**
	 * Writes giftPics, the same array that setGiftPics writes and getGiftPics returns, so
	 * whichever of the two runs last wins.
	 */
	public void setTags(String[] giftPics) {
		this.giftPics = giftPics;
	}

	/**
	 * Stores into giftCount; the Integer is unboxed, so a null argument throws
	 * NullPointerException.
	 */
	public void setRecommendLevel(Integer giftCount) {
		this.giftCount = giftCount;
	}

	/**
	 * Writes dateCount, the same field as setDateCount.
	 */
	public void setBookingCount(Integer dateCount) {
		this.dateCount = dateCount;
	}

	/**
	 * Writes blockState, the same field as setBlockState.
	 */
	public void setAccessLevel(Integer blockState) {
		this.blockState = blockState;
	}

	/**
	 * Stores into headState; unboxing makes a null argument throw NullPointerException.
	 */
	public void setVipLevel(Integer headState) {
		this.headState = headState;
	}

	/**
	 * Writes attendState, the same field as setAttendState.
	 */
	public void setLikeCount(Integer attendState) {
		this.attendState = attendState;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public double getChatPrice() {
		return chatPrice;
	}

	public void setChatPrice(double chatPrice) {
		this.chatPrice = chatPrice;
	}

	public long getChatTime() {
		return chatTime;
	}

	public void setChatTime(long chatTime) {
		this.chatTime = chatTime;
	}

	public void setChatDuration(long chatDuration) {
		this.chatDuration = chatDuration;
	}

	public int getChatRecordId() {
		return chatRecordId;
	}
}
