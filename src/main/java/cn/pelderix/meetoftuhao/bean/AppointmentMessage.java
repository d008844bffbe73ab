package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

	private static final long serialVersionUID = 791267928753761759L;

	private Long id;
	private User partner;
	private Integer giftStatus;
	private Integer replyState;
	private Double replyPrice;
	private ReplyData replyInfo;
	private boolean hasMore;
	private List<Comments> comments;
	private List<Comments> hotComments;
	private List<DateTheme> dateThemes;
	private Double distance;
	private Double latitude;
	private Double longitude;
	private Double price;
	private Integer state;
	private Integer commentCount;
	private Ad ad;
	private Integer replyAudit;
	private String theme;
	private Integer replyCount;
	private Integer giftAccepted = 0;
	private Long inviteId;
	private long giftAmount;
	private long themeId;
	private String dateTime;
	private String publishTime;
	private int payType;
	private Integer type;
	private int sequence;
	private String content;
	private String address;
	private String subject;
	private String videoUrl;
	private long replyCommentId;
	private long giftId;
	private int auditStatus;
	private String title;
	private String themeExtra;
	private int browseCount;
	private String picture;
	private int responded;
	private String videoCover;
	private Integer sexLimit;
	private long createTime;
	private String place;
	private Integer joinCount;
	private Integer reward;
	private Integer likeCount;
	private String remark;
	private Integer cityId;
	private Integer category;
	private String time;
	private int count;
	private int score;
	private String description;
	private Integer flag;
	private String region;
	private long updateTime;
	private int sortOrder;
	private long amount;
	private long budget;
	private int quantity;
	private Integer level;
	private String shareUrl;
	private int imageCount;

	public Long getOrderId() {
		return id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrderId(Long id) {
		this.id = id;
	}

	public User getPartner() {
		return partner;
	}

	public User getSponsor() {
		return partner;
	}

	public void setUser(User partner) {
		this.partner = partner;
	}

	public void setPartner(User partner) {
		this.partner = partner;
	}

	public User getUser() {
		return partner;
	}

	public Integer getGender() {
		return giftStatus;
	}

	public Integer getGiftStatus() {
		return giftStatus;
	}

	public void setGender(Integer giftStatus) {
		this.giftStatus = giftStatus;
	}

	public void setMaxPeople(Integer replyState) {
		this.replyState = replyState;
	}

	public Integer getMaxPeople() {
		return replyState;
	}

	public void setReplyState(Integer replyState) {
		this.replyState = replyState;
	}

	public Integer getMyReplyState() {
		return replyState;
	}

	public Double getRating() {
		return replyPrice;
	}

	public void setReplyPrice(Double replyPrice) {
		this.replyPrice = replyPrice;
	}

	public Double getReplyPrice() {
		return replyPrice;
	}

	public void setRating(Double replyPrice) {
		this.replyPrice = replyPrice;
	}

	public ReplyData getReplyInfo() {
		return replyInfo;
	}

	public void setReplyData(ReplyData replyInfo) {
		this.replyInfo = replyInfo;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setAccepted(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<Comments> getHotComments() {
		return hotComments;
	}

	public void setHotComments(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public List<DateTheme> getDateThemes() {
		return dateThemes;
	}

	public void setDateThemes(List<DateTheme> dateThemes) {
		this.dateThemes = dateThemes;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getState() {
		return state;
	}

	public void setRank(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Integer getRank() {
		return replyCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public void setTimestamp(long themeId) {
		this.themeId = themeId;
	}

	public long getTimestamp() {
		return themeId;
	}

	public Ad getAd() {
		return ad;
	}

	public Integer getReplyAudit() {
		return replyAudit;
	}

	public Integer getPayMode() {
		return payType;
	}

	public String getTheme() {
		return theme;
	}

	public Integer getDateType() {
		return type;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public Integer getGiftAccepted() {
		return giftAccepted;
	}

	public Long getInviteId() {
		return inviteId;
	}

	public void setInviteId(Long inviteId) {
		this.inviteId = inviteId;
	}

	public long getGiftAmount() {
		return giftAmount;
	}

	public long getThemeId() {
		return themeId;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getTypeIndex() {
		return type;
	}

	public Integer getTypeId() {
		return type;
	}

	public String getTypeName() {
		return title;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayType() {
		return payType;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setNickname(String title) {
		this.title = title;
	}

	public String getNickname() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return themeExtra;
	}

	public void setDate(String themeExtra) {
		this.themeExtra = themeExtra;
	}

	public String getContact() {
		return theme;
	}

	public void setContact(String theme) {
		this.theme = theme;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setReplyCommentId(long replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThemeExtra() {
		return themeExtra;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public int getTimeOption() {
		return sequence;
	}

	public String getPicture() {
		return picture;
	}

	public int getResponded() {
		return responded;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public void setSexLimit(Integer sexLimit) {
		this.sexLimit = sexLimit;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setImageUrl(String picture) {
		this.picture = picture;
	}

	public void setJoinCount(Integer joinCount) {
		this.joinCount = joinCount;
	}

	public void setReward(Integer reward) {
		this.reward = reward;
	}

	public void setApplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getCategory() {
		return category;
	}

	public Integer getStateFlag() {
		return state;
	}

	public int getTimeSlot() {
		return sequence;
	}

	public long getLocationId() {
		return themeId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMode(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getMode() {
		return auditStatus;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setStatus(int browseCount) {
		this.browseCount = browseCount;
	}

	public int getStatus() {
		return browseCount;
	}

	public void setAgeLimit(int commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getAgeLimit() {
		return commentCount;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setBudget(long budget) {
		this.budget = budget;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public int getTimeType() {
		return sequence;
	}

	public long getAddressId() {
		return themeId;
	}
}
