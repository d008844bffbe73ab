/*
 * Groups the pieces of a home screen payload, topics, ads, a notice and a paged dynamic list, plus
 * a count, a title and a banner address, for Java serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {

	private static final long serialVersionUID = 634731198312165936L;

	private List<Topic> topics;
	private List<Ad> ads;
	private Notice notice;
	private HomeDynamicList dynamicList;
	/**
	 * Written by setUnreadCount and read by getAdAudience; both names refer to this one int.
	 */
	private int adAudience;
	/**
	 * title and bannerUrl have setters but no getters in this class.
	 */
	private String title;
	private String bannerUrl;

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}

	public int getAdAudience() {
		return adAudience;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setUnreadCount(int adAudience) {
		this.adAudience = adAudience;
	}
}
