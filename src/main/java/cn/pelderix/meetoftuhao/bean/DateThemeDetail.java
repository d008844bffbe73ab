package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {

	private static final long serialVersionUID = 535677797410396903L;

	private String title;
	private String imageUrl;
	private List<User> wantedUsers;
	private int wantedCount;
	private boolean wanted;
	private Double latitude;
	private Double longitude;
	private ArrayList<LongContentSection> sections;
	private String address;
	private String summary;
	private long placeId;
	private String contact;
	private String openingHours;
	private int visitCount;
	private long themeId;
	private double distance;
	private boolean favorite;
	private boolean visited;
	private boolean recommended;
	private long ownerId;
	private int extraInfo;

	public void setName(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPreviewImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setVisitors(List<User> wantedUsers) {
		this.wantedUsers = wantedUsers;
	}

	public List<User> getWantedUsers() {
		return wantedUsers;
	}

	public void setWantCount(int wantedCount) {
		this.wantedCount = wantedCount;
	}

	public int getWantedCount() {
		return wantedCount;
	}

	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}

	public boolean isWanted() {
		return wanted;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public ArrayList<LongContentSection> getSections() {
		return sections;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public long getDateInfo() {
		return placeId;
	}

	public int getExtraInfo() {
		return extraInfo;
	}
}
