/*
 * Carries one feed post as a serializable bean: its id, author, text, media addresses, like and
 * comment counts, location details and attached lists. Most state is reached through several
 * accessor names that read or write one shared field, so a value stored through any alias is what
 * every other alias for that field returns, and the last write wins. Nothing here validates or
 * derives values beyond the int-to-long id overload and the 0/1 praise state; each setter stores
 * the reference or value it is given.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

	/**
	 * Fixes the Java serialization version; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 680603799723038909L;

	/**
	 * Public and non-transient, so it is written to and restored from the serialized form along
	 * with the private fields, and any code holding the object can change it without an accessor.
	 */
	public boolean playRequested;
	/**
	 * Shared by setId, both setDynamicId overloads, getId and getDynamicId; stays null on a new
	 * instance until one of the setters runs.
	 */
	private Long id;
	/**
	 * One flag behind isLiked, isZaned, isZan, isPraised and getPraiseState, written by setLiked,
	 * setZan and setPraised.
	 */
	private boolean liked;
	/**
	 * One count behind the like, zan and praise count accessors; setting it through any of the
	 * three names changes what the others return.
	 */
	private int likeCount;
	/**
	 * Starts as an empty list so its getters return non-null on a new instance; setLikeUsers,
	 * setZanUsers, setPraiseUsers and setPraisers all replace it with the caller's list itself,
	 * which may be null.
	 */
	private ArrayList<User> likeUsers = new ArrayList<User>();
	/**
	 * Read by getLastId and getLastCommentId, written by setLastId and setLastCommentId.
	 */
	private Long lastId;
	/**
	 * setTopic is the only assignment in the class, so the getters reading it return null until
	 * that call.
	 */
	private String replaceText;
	private List<Topic> topicList;
	/**
	 * No method in this class assigns it, so a new instance reports 0 from getSourceType and
	 * getQueryIndex.
	 */
	private int sourceType;
	/**
	 * Likewise never assigned here; getExtraInfo returns null on a new instance.
	 */
	private String extraInfo;
	/**
	 * Written by setCoverUrl, setThumbUrl, setImage and setThumbnailUrl and read by getCoverUrl,
	 * getThumbUrl and getPhotoThumbUrl; whichever setter ran last decides all three getters.
	 */
	private String coverUrl;
	/**
	 * Boxed, so getType and getMediaType return null until setType runs; unboxing that null into
	 * an int throws NullPointerException.
	 */
	private Integer type;
	private User user;
	/**
	 * Replaced by both setComments and setLatestComments; null until one of them runs, unlike
	 * likeUsers.
	 */
	private ArrayList<DynamicComment> comments;
	private ArrayList<Topics> topics;
	private List<MultiPictureBean> pictures;
	/**
	 * Written by setSections and read by getLongContentSections; null on a new instance.
	 */
	private ArrayList<LongContentSection> sections;
	private Double latitude;
	private Double longitude;
	/**
	 * Set only through setPhotoId and read back by getPhotoId, getSource and getQueryKey.
	 */
	private Long photoId;
	/**
	 * Boxed but initialized to 0.0, and no method here assigns either dimension, so getImageWidth
	 * and getImageHeight return 0.0 rather than null on a new instance.
	 */
	private Double imageWidth = 0.0;
	private Double imageHeight = 0.0;
	/**
	 * Primitive defaults of 0.0; no setters here.
	 */
	private double videoWidth;
	private double videoHeight;
	/**
	 * topicPush, targetId, badgeFlag and vipState have getters but no setters in this class, so a
	 * new instance reports null or 0 for them.
	 */
	private DynamicTopicPush topicPush;
	private long targetId;
	private boolean hasMore;
	private int commentCount;
	private long position;
	/**
	 * Written by setImageUrl and setPicture, read by getImageUrl, getPhotoUrl and getPicUrl.
	 */
	private String imageUrl;
	/**
	 * Written by setVideoUrl and setVoiceUrl; getVideoUrl returns whichever ran last.
	 */
	private String videoUrl;
	/**
	 * Set through setPictureCount or setPicCount; read only by getImageCount.
	 */
	private int imageCount;
	private String content;
	/**
	 * Filled by setCreateTime and returned unchanged by getTimeText, getInfoText and getTime; no
	 * formatting happens here.
	 */
	private String timeText;
	private String district;
	private String city;
	private String province;
	private long publishTime;
	private String distance;
	/**
	 * Read by both getViewCount and getLookCount.
	 */
	private int viewCount;
	private String location;
	private Long publisherId;
	private String address;
	private String distanceText;
	private int shareCount;
	private ArrayList<User> forwardUsers;
	private Long recordId;
	private Boolean followed;
	private double locationLat;
	private double locationLng;
	private String shareUrl;
	private int badgeFlag;
	private int showType;
	private int vipState;
	/**
	 * Written by setStatus and read by getState.
	 */
	private int status;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setDynamicId(Long id) {
		this.id = id;
	}

	public void setDynamicId(int id) {
		// Widens the int to long before boxing, e.g. 42 becomes 42L; this overload cannot produce
		// a null id.
		this.id = (long) id;
	}

	public Long getDynamicId() {
		return id;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isZaned() {
		return liked;
	}

	public boolean isZan() {
		return liked;
	}

	public void setZan(boolean liked) {
		this.liked = liked;
	}

	public void setPraised(boolean liked) {
		this.liked = liked;
	}

	public boolean isPraised() {
		return liked;
	}

	public int getPraiseState() {
		// Maps the shared flag to an int: true gives 1, false gives 0.
		return liked ? 1 : 0;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getZanCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPraiseCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getPraiseCount() {
		return likeCount;
	}

	public void setZanCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public ArrayList<User> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public ArrayList<User> getZanUsers() {
		return likeUsers;
	}

	public ArrayList<User> getPraiseUsers() {
		return likeUsers;
	}

	public void setZanUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public void setPraiseUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public Long getLastId() {
		return lastId;
	}

	public Long getLastCommentId() {
		return lastId;
	}

	public void setLastId(Long lastId) {
		this.lastId = lastId;
	}

	public void setLastCommentId(Long lastId) {
		this.lastId = lastId;
	}

	public String getPlaceholderText() {
		return replaceText;
	}

	public String getReplaceText() {
		return replaceText;
	}

	// 详情请求带上的来源: 相册照片的 id (PhotoDetailActivity 打开详情时设置)
	public Long getSource() {
		return photoId;
	}

	public Long getQueryKey() {
		return photoId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getQueryIndex() {
		return sourceType;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setPraisers(ArrayList<User> praisers) {
		this.likeUsers = praisers;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	public String getThumbUrl() {
		return coverUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setThumbUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}

	public ArrayList<DynamicComment> getComments() {
		return comments;
	}

	public void setTopics(ArrayList<Topics> topics) {
		this.topics = topics;
	}

	public ArrayList<Topics> getTopics() {
		return topics;
	}

	public void setPictures(List<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public List<MultiPictureBean> getPictures() {
		return pictures;
	}

	public ArrayList<LongContentSection> getLongContentSections() {
		return sections;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getMediaType() {
		return type;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public Double getImageWidth() {
		return imageWidth;
	}

	public Double getImageHeight() {
		return imageHeight;
	}

	public double getVideoWidth() {
		return videoWidth;
	}

	public double getVideoHeight() {
		return videoHeight;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public long getTargetId() {
		return targetId;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getPhotoUrl() {
		return imageUrl;
	}

	public String getPhotoThumbUrl() {
		return coverUrl;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getImageCount() {
		return imageCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopicName() {
		return replaceText;
	}

	public int getLookCount() {
		return viewCount;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	// 个人主页的最新动态: 图片显示在缩略图处
	public void setImage(String image) {
		this.coverUrl = image;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	// 替换正文占位符的文字 (getTopicName/getReplaceText/getPlaceholderText)
	public void setTopic(String topic) {
		this.replaceText = topic;
	}

	public void setPublisherId(Long publisherId) {
		this.publisherId = publisherId;
	}

	// parseDynamic/parseDynamicPage2 的图片(视频封面或单图), 列表与详情读 getImageUrl
	public void setPicture(String picture) {
		this.imageUrl = picture;
	}

	public void setCreateTime(String createTime) {
		this.timeText = createTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	// 同一回复里唯一的媒体地址, 视频动态播放的就是它
	public void setVoiceUrl(String voiceUrl) {
		this.videoUrl = voiceUrl;
	}

	public void setForwardUsers(ArrayList<User> forwardUsers) {
		this.forwardUsers = forwardUsers;
	}

	public void setLatestComments(ArrayList<DynamicComment> latestComments) {
		this.comments = latestComments;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.coverUrl = thumbnailUrl;
	}

	public void setLocationLat(double locationLat) {
		this.locationLat = locationLat;
	}

	public void setLocationLng(double locationLng) {
		this.locationLng = locationLng;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setPictureCount(int pictureCount) {
		this.imageCount = pictureCount;
	}

	public String getInfoText() {
		return timeText;
	}

	public int getBadgeFlag() {
		return badgeFlag;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getVipState() {
		return vipState;
	}

	public void setPicCount(int picCount) {
		this.imageCount = picCount;
	}

	public String getTime() {
		return timeText;
	}

	public String getPicUrl() {
		return imageUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getState() {
		return status;
	}
}
