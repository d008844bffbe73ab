package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {

	private static final long serialVersionUID = 7419228452229210970L;
	
	private Integer categoryId;
	private String content;
	private List<String> imageUrls;
	private List<PublishImgFileBean> images;
	private String mediaUrl;
	private double longitude;
	private double latitude;
	private String address;
	private int visibility;
	private String province;
	private String city;
	private String district;
	private int type;
	private String location;
	private Double radius;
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
}
