/*
 * Carries the structured part of a chat message for Java serialization: its type and content, an
 * attached Goods item, question options, order, status and several invitation, quota and question
 * values. Some fields have only setters and some only getters; since nothing here assigns the
 * getter-only ones, a new instance reports null for the boxed quota and lover fields and 0 or null
 * for the rest.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {

	private static final long serialVersionUID = 41881506612260315L;

	/**
	 * Returned by both getMessageType and getType.
	 */
	private String msgType;
	/**
	 * Written by setMsgContent and read only through getContent.
	 */
	private String msgContent;
	private Goods goods;
	private List<QuestionOption> options;
	/**
	 * orderId and status are primitives, so unset values read as 0 rather than null.
	 */
	private long orderId;
	private int status;
	private Integer questionType;
	/**
	 * These four boxed Integers have getters but no setters here; unboxing one of their nulls into
	 * an int throws NullPointerException.
	 */
	private Integer loverId;
	private Integer quota;
	private Integer quotaType;
	private Integer quotaCount;
	private long sendTime;
	private String extraText;
	private int inviteType;
	private long targetId;
	private long placeId;
	private long invitationId;
	private long eventId;
	private String checkCode;
	private int source;
	private int questionGroupId;
	/**
	 * Plain boolean defaulting to false, changed through setNotified and read by isNotified.
	 */
	private boolean notified;
	/**
	 * Filled only by setGoodsNote, so getGiftDesc returns null until that call.
	 */
	private String giftDesc;
	private String greeting;
	private int inviterId;

	public String getMessageType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getType() {
		return msgType;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getContent() {
		return msgContent;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getOrderId() {
		return orderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setQuestionType(Integer questionType) {
		this.questionType = questionType;
	}

	public Integer getLoverId() {
		return loverId;
	}

	public Integer getQuota() {
		return quota;
	}

	public Integer getQuotaType() {
		return quotaType;
	}

	public Integer getQuotaCount() {
		return quotaCount;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setInviteType(int inviteType) {
		this.inviteType = inviteType;
	}

	// the gift message's note, shown with its goods
	public void setGoodsNote(String goodsNote) {
		this.giftDesc = goodsNote;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public int getSource() {
		return source;
	}

	public int getQuestionGroupId() {
		return questionGroupId;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public String getGiftDesc() {
		return giftDesc;
	}

	public String getGreeting() {
		return greeting;
	}

	public int getInviterId() {
		return inviterId;
	}
}
