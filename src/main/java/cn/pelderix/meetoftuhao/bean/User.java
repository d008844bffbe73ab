/*
 * Holds one user's identity, profile, counters, location and account data in a serializable bean
 * whose logic is limited to accessors and a few converting setters. Many fields answer to several
 * getters and setters with different names: the nickname field, for example, is read through
 * getEmail and getName, and the avatar field through getPassword and getHeadUrl. Before changing a
 * field, find every alias that reaches it. The string setters for the user id, marital status and
 * education parse numbers, and an empty or null string becomes null. getSnapshot joins the
 * editable profile fields into one string so two states can be compared.
 */
package cn.pelderix.meetoftuhao.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {

	private static final long serialVersionUID = 646759032462529079L;

	private Long userId;
	private String nickname;
	private String avatar;
	private String thumbnail;
	private Integer sex;
	private Integer maritalStatus;
	private String interest;
	private String often;
	private String hometownCity;
	private Long followCount;
	private Double balance;
	private Integer greetState;
	/**
	 * Primitive fields such as status, inviteStatus and starLevel read 0 until set, whereas the
	 * boxed fields read null.
	 */
	private int status;
	private String inviteCode;
	private int inviteStatus;
	private Integer onlineState;
	/**
	 * Public and mutable, so callers can read or replace the map directly as well as through
	 * setGoods and setGoodsMap; as a ConcurrentHashMap it rejects null keys and values.
	 */
	public ConcurrentHashMap<Integer,Goods> goods;
	private Integer education;
	private Double height;
	private Double weight;
	private String income;
	private Integer age;
	private Integer vipFlag;
	private Integer vipLevel;
	private Integer temperament;
	private Integer birthYear;
	private Integer verifyState;
	private Integer activateState;
	private Integer favorCount;
	private Integer level;
	private Double latitude;
	private Double longitude;
	private Double coins;
	private Double distance;
	private Double upperBound;
	private Double lowerBound;
	private String vipEndTime;
	private String city;
	private String job;
	private String hobby;
	private int experience;
	private int remainingCount;
	private String distanceText;
	private String province;
	private Integer photoCount;
	private String birthday;
	private String signature;
	private String occupation;
	private String hometownArea;
	private String profileStatus;
	private String account;
	private String phone;
	private String intro;
	private String company;
	private String school;
	private Integer authState;
	private Integer wealthLevel;
	private Long giftCount;
	private Long visitCount;
	private Long dateCount;
	private String address;
	private long createTime;
	private String avatarUrlExtra;
	private String coverUrl;
	private String extraInfo;
	private String note;
	private String deviceId;
	private String realName;
	private Long registerTime;
	private Long loginTime;
	private Long vipExpireTime;
	private Long activeTime;
	private Long visitTime;
	private Integer ranking;
	private int salary;
	private Integer charmValue;
	private Integer wealthValue;
	private Integer badgeType;
	private long lastLoginTime;
	private int verified;
	private long lastTime;
	private Long lastActiveTime;
	private Long onlineTime;
	private int userType;
	private int helloState;
	private int visitState;
	private int starLevel;
	private Long accountId;
	private String loginName;

	public Long getUserId() {
		return userId;
	}

	/**
	 * Alias of getUserId; setId is the matching setter.
	 */
	public Long getId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Widens the int to long, so 7 becomes 7L.
	 */
	public void setUserId(int userId) {
		this.userId = (long) userId;
	}

	/**
	 * An empty or null string clears the id to null. Otherwise Long.valueOf parses it, so "42"
	 * gives 42L and a non-numeric string such as "4a" throws NumberFormatException.
	 */
	public void setUserId(String userId) {
		this.userId = TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);
	}

	public void setId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Returns nickname rather than a separate email field; getName, getNickname and getNickName
	 * return the same value.
	 */
	public String getEmail() {
		return nickname;
	}

	public String getName() {
		return nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * setEmail, setUserName, setName and setNickname all overwrite the one nickname field.
	 */
	public void setEmail(String nickname) {
		this.nickname = nickname;
	}

	public void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public String getNickName() {
		return nickname;
	}

	public void setName(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns avatar, as do getAvatar, getPicture, getHeadUrl, getAvatarUrl and getOriginalPhoto.
	 */
	public String getPassword() {
		return avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPicture() {
		return avatar;
	}

	public void setPicture(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Writes avatar, as do setPicture, setAvatarUrl, setHeadImage, setAvatar and setHeadPhoto.
	 */
	public void setPassword(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarUrl(String avatar) {
		this.avatar = avatar;
	}

	public void setHeadImage(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHeadPhoto(String avatar) {
		this.avatar = avatar;
	}

	public String getHeadUrl() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getOriginalPhoto() {
		return avatar;
	}

	/**
	 * Returns thumbnail; setToken and setThumbnail write that same field.
	 */
	public String getToken() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setToken(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * Alias of getSex.
	 */
	public Integer getGender() {
		return sex;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * getMarriage and getLoveState both return maritalStatus.
	 */
	public Integer getMarriage() {
		return maritalStatus;
	}

	/**
	 * Integer.valueOf runs after an emptiness check: "2" stores 2, an empty or null string stores
	 * null, and a non-numeric string throws NumberFormatException.
	 */
	public void setMarriage(String maritalStatus) {
		this.maritalStatus = TextUtils.isEmpty(maritalStatus) ? null : Integer.valueOf(maritalStatus);
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * Alias of getInterest.
	 */
	public String getInterests() {
		return interest;
	}

	public String getOften() {
		return often;
	}

	public void setOften(String often) {
		this.often = often;
	}

	/**
	 * Returns the often field, like getOften.
	 */
	public String getResidence() {
		return often;
	}

	public String getHometownCity() {
		return hometownCity;
	}

	public void setHometownCity(String hometownCity) {
		this.hometownCity = hometownCity;
	}

	/**
	 * Alias of getHometownCity.
	 */
	public String getHometown() {
		return hometownCity;
	}

	// The login reply's second count (setFollowCount) is the fans count, which the screens read as
	// getFavorCount; the follows count is set and read as getFansCount (and read as getFollowCount).
	public void setFollowCount(Long favorCount) {
		// intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE would wrap; null
		// stays null.
		this.favorCount = favorCount == null ? null : favorCount.intValue();
	}

	public void setFansCount(Long followCount) {
		this.followCount = followCount;
	}

	/**
	 * Widens to long before storing, so both overloads end up in the same Long field.
	 */
	public void setFansCount(int followCount) {
		this.followCount = (long) followCount;
	}

	public Long getFollowCount() {
		return followCount;
	}

	public Long getFansCount() {
		return followCount;
	}

	public Double getBalance() {
		return balance;
	}

	/**
	 * getCoin and getCoinCount return balance, which is separate from the coins field behind
	 * getCoins.
	 */
	public Double getCoin() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getCoinCount() {
		return balance;
	}

	/**
	 * getScore and setScore read and write greetState, the same field as getGreetState and
	 * setGreetState.
	 */
	public Integer getScore() {
		return greetState;
	}

	public void setScore(Integer greetState) {
		this.greetState = greetState;
	}

	public Integer getGreetState() {
		return greetState;
	}

	public void setGreetState(Integer greetState) {
		this.greetState = greetState;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Writes status, the field getStatus returns.
	 */
	public void setCallState(int status) {
		this.status = status;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	/**
	 * Alias of getInviteCode.
	 */
	public String getInvitationCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	/**
	 * Returns inviteStatus, like getInviteStatus.
	 */
	public int getBindStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public void setOnlineState(Integer onlineState) {
		this.onlineState = onlineState;
	}

	/**
	 * setOnlineState and setOnlineStatus both write onlineState, and only getOnlineFlag reads it
	 * back.
	 */
	public void setOnlineStatus(Integer onlineState) {
		this.onlineState = onlineState;
	}

	public Integer getOnlineFlag() {
		return onlineState;
	}

	public void setGoods(ConcurrentHashMap<Integer,Goods> goods) {
		this.goods = goods;
	}

	public void setGoodsMap(ConcurrentHashMap<Integer,Goods> goods) {
		this.goods = goods;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	/**
	 * Applies the same rule as setMarriage: "3" stores 3, an empty or null string stores null, and
	 * non-numeric text throws NumberFormatException.
	 */
	public void setEducation(String education) {
		this.education = TextUtils.isEmpty(education) ? null : Integer.valueOf(education);
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	/**
	 * Converts to double, so 170 is stored as 170.0, and null stays null; setWeight(Integer) works
	 * the same way.
	 */
	public void setHeight(Integer height) {
		this.height = height == null ? null : height.doubleValue();
	}

	public Double getHeight() {
		return height;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight == null ? null : weight.doubleValue();
	}

	/**
	 * Returns starLevel autoboxed from int, so it never returns null; setCharmLevel writes that
	 * field.
	 */
	public Integer getCredit() {
		return starLevel;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getAge() {
		return age;
	}

	public void setVipFlag(Integer vipFlag) {
		this.vipFlag = vipFlag;
	}

	public Integer getVipFlag() {
		return vipFlag;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public Integer getTemperament() {
		return temperament;
	}

	public void setTemperament(Integer temperament) {
		this.temperament = temperament;
	}

	public Integer getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(Integer birthYear) {
		this.birthYear = birthYear;
	}

	/**
	 * Returns temperament, like getTemperament.
	 */
	public Integer getTagType() {
		return temperament;
	}

	public Integer getVerifyState() {
		return verifyState;
	}

	public void setVerifyState(Integer verifyState) {
		this.verifyState = verifyState;
	}

	public Integer getActivateState() {
		return activateState;
	}

	public void setActivateState(Integer activateState) {
		this.activateState = activateState;
	}

	/**
	 * favorCount is also written by setFollowCount, which narrows a Long.
	 */
	public void setFavorCount(Integer favorCount) {
		this.favorCount = favorCount;
	}

	public Integer getFavorCount() {
		return favorCount;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * Returns maritalStatus, like getMaritalStatus and getMarriage.
	 */
	public Integer getLoveState() {
		return maritalStatus;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * coins is its own field, separate from balance.
	 */
	public Double getCoins() {
		return coins;
	}

	public void setCoins(Double coins) {
		this.coins = coins;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPhotoCount(Integer photoCount) {
		this.photoCount = photoCount;
	}

	public Integer getPhotoCount() {
		return photoCount;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getHometownArea() {
		return hometownArea;
	}

	public void setHometownArea(String hometownArea) {
		this.hometownArea = hometownArea;
	}

	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}

	// The profile fields the editor changes (the nickname is compared on its own)
	public String getSnapshot() {
		// Null fields print as the text "null" and Doubles keep their decimal part. With sex 1,
		// height 170.0 and everything else unset, the result is
		// "1|null|null|null|null|170.0|null|null|null|null|null|null". Two snapshots are equal
		// only when all twelve values print the same.
		return sex + "|" + birthday + "|" + signature + "|" + temperament + "|" + maritalStatus + "|" + height + "|"
				+ weight + "|" + occupation + "|" + hometownCity + "|" + hometownArea + "|" + interest + "|" + often;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setAuthState(Integer authState) {
		this.authState = authState;
	}

	/**
	 * Writes starLevel, which getStarLevel and getCredit read; the Integer is unboxed, so null
	 * throws NullPointerException.
	 */
	public void setCharmLevel(Integer starLevel) {
		this.starLevel = starLevel;
	}

	public void setWealthLevel(Integer wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public void setGiftCount(Long giftCount) {
		this.giftCount = giftCount;
	}

	public void setVisitCount(Long visitCount) {
		this.visitCount = visitCount;
	}

	public void setDateCount(Long dateCount) {
		this.dateCount = dateCount;
	}

	/**
	 * Writes phone, the same field as setPhone.
	 */
	public void setMobile(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setAvatarUrlExtra(String avatarUrlExtra) {
		this.avatarUrlExtra = avatarUrlExtra;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRegisterTime(Long registerTime) {
		this.registerTime = registerTime;
	}

	public void setLoginTime(Long loginTime) {
		this.loginTime = loginTime;
	}

	public void setVipExpireTime(Long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public void setActiveTime(Long activeTime) {
		this.activeTime = activeTime;
	}

	public void setVisitTime(Long visitTime) {
		this.visitTime = visitTime;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public void setCharmValue(Integer charmValue) {
		this.charmValue = charmValue;
	}

	public void setWealthValue(Integer wealthValue) {
		this.wealthValue = wealthValue;
	}

	public void setBadgeType(Integer badgeType) {
		this.badgeType = badgeType;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * setStep writes lowerBound and setRadius writes upperBound, boxing the double; getLowerBound
	 * and getUpperBound read them back.
	 */
	public void setStep(double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public void setRadius(double upperBound) {
		this.upperBound = upperBound;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setLastActiveTime(Long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public void setOnlineTime(Long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public int getUserType() {
		return userType;
	}

	public int getHelloState() {
		return helloState;
	}

	public void setHelloState(int helloState) {
		this.helloState = helloState;
	}

	public void setVisitState(int visitState) {
		this.visitState = visitState;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
