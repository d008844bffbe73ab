/*
 * Holds one pending post: its text, category, images, media fields, coordinates, region, and the
 * type, visibility and status flags. PublishTask reads type to choose a path (0 posts at once, 1
 * compresses and uploads images first, 2 uploads the media file first). It fills mediaUrl and the
 * region from the media upload reply, and sets visibility to 1 on success or 2 on failure. The
 * second block of accessors are alias names over the same fields, so a setter under either name
 * changes both views. Only uploadedThumbUrl, videoWidth and videoHeight have storage of their own.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {

	private static final long serialVersionUID = 7419228452229210970L;
	
	/**
	 * Boxed so it can be null; it is also read and written as syncState.
	 */
	private Integer categoryId;
	private String content;
	/**
	 * Sent with the post request; a non-empty list makes PublishTask set a saved preference flag
	 * after the post reply. setTags writes this same field.
	 */
	private List<String> imageUrls;
	/**
	 * For type 1, PublishTask loops over this list and compares its size with the count of
	 * successful uploads, so it must be non-null on that path.
	 */
	private List<PublishImgFileBean> images;
	/**
	 * For type 2, a non-empty value skips the media upload and sends the post directly.
	 */
	private String mediaUrl;
	/**
	 * No setter is shown for the coordinates, so a fresh instance has 0 for both, and PublishTask
	 * passes them to the post request as they are.
	 */
	private double longitude;
	private double latitude;
	private String address;
	/**
	 * PublishTask writes 1 after a successful publish and 2 after a failure; getState returns this
	 * same value.
	 */
	private int visibility;
	private String province;
	private String city;
	private String district;
	/**
	 * Chooses the path in PublishTask.run; any value other than 0, 1 or 2 fails the post at once.
	 */
	private int type;
	/**
	 * For type 2, this is the path of the file that is uploaded; it is aliased as videoPath.
	 */
	private String location;
	/**
	 * For type 2, this is passed to the media upload together with address; it is aliased as
	 * videoDuration.
	 */
	private Double radius;
	/**
	 * On success, this picks which of three tip toasts is shown (2, 1 or any other value); it is
	 * aliased as sourceType.
	 */
	private int status;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public List<String> getImageUrls() {
		return imageUrls;
	}
	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Double getRadius() {
		return radius;
	}
	public void setRadius(Double radius) {
		this.radius = radius;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	
	public List<PublishImgFileBean> getImages() {
		return images;
	}
	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	
	
	
	@Override
	public String toString() {
		// Builds a debug line of decrypted labels and values. Only when images is non-empty does
		// it append the count and then each image's own toString, prefixed by its index 0, 1, and
		// so on.
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecryptor.decrypt("") + type);
		sb.append(StringDecryptor.decrypt("") + content);
		sb.append(StringDecryptor.decrypt("") + categoryId);
		sb.append(StringDecryptor.decrypt("") + status);
		sb.append(StringDecryptor.decrypt("") + location);
		sb.append(StringDecryptor.decrypt("") + radius);
		sb.append(StringDecryptor.decrypt("") + address);
		sb.append(StringDecryptor.decrypt("") + mediaUrl);
		if (images != null && !images.isEmpty()) {
			sb.append(StringDecryptor.decrypt("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				sb.append(i + StringDecryptor.decrypt("") + images.get(i).toString());
			}
			sb.append(StringDecryptor.decrypt(""));
		}
		
		
		return sb.toString();
	}

	// 发布页与上传状态页使用的名称, 对应上面的同一项
	private String uploadedThumbUrl;
	private double videoWidth;
	private double videoHeight;

	/**
	 * A boxed view of the primitive type field, so passing null to setContentType throws on
	 * unboxing.
	 */
	public Integer getContentType() {
		return type;
	}
	public void setContentType(Integer contentType) {
		this.type = contentType;
	}
	public List<PublishImgFileBean> getImageFiles() {
		return images;
	}
	public void setImageFiles(List<PublishImgFileBean> imageFiles) {
		this.images = imageFiles;
	}
	/**
	 * Returns the same value as getVisibility: 1 after success and 2 after failure.
	 */
	public int getState() {
		return visibility;
	}
	public String getVideoPath() {
		return location;
	}
	public void setVideoPath(String videoPath) {
		this.location = videoPath;
	}
	public Double getVideoDuration() {
		return radius;
	}
	public void setVideoDuration(Double videoDuration) {
		this.radius = videoDuration;
	}
	public String getVideoThumb() {
		return address;
	}
	public void setVideoThumb(String videoThumb) {
		this.address = videoThumb;
	}
	public String getUploadedVideoUrl() {
		return mediaUrl;
	}
	public void setUploadedVideoUrl(String uploadedVideoUrl) {
		this.mediaUrl = uploadedVideoUrl;
	}
	/**
	 * Tags replace imageUrls, so they are what the post request sends as that list.
	 */
	public void setTags(List<String> tags) {
		this.imageUrls = tags;
	}
	public Integer getSyncState() {
		return categoryId;
	}
	public void setSyncState(Integer syncState) {
		this.categoryId = syncState;
	}
	public int getSourceType() {
		return status;
	}
	public void setSourceType(int sourceType) {
		this.status = sourceType;
	}
	public String getUploadedThumbUrl() {
		return uploadedThumbUrl;
	}
	public void setUploadedThumbUrl(String uploadedThumbUrl) {
		this.uploadedThumbUrl = uploadedThumbUrl;
	}
	public double getVideoWidth() {
		return videoWidth;
	}
	public void setVideoWidth(double videoWidth) {
		this.videoWidth = videoWidth;
	}
	public double getVideoHeight() {
		return videoHeight;
	}
	public void setVideoHeight(double videoHeight) {
		this.videoHeight = videoHeight;
	}
}
