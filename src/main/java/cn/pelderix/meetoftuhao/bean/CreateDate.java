package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 发布约会时填写的信息 (缓存后由 RequestFactory.buildCreateDateRequest 发出)
 */
public class CreateDate implements Serializable {

	private static final long serialVersionUID = 1L;

	// RequestFactory.buildCreateDateRequest 读取的项
	public String theme;
	public int dateType;
	public String dateTime;
	public String address;
	public int payMode;
	public int targetGender;
	public String description;
	public int cityId;
	public int districtId;
	public double price;
	public int duration;
	public String imageUrl;
	public String contact;
	public String remark;
	public int validDays;
	public String latitude;
	public String longitude;
	public long giftId;
	// CreateDateActivity 填写的项
	public long placeId;
	public int timeType;
	public String typeName;
	public int byCar;
	public String tokenA;
	public String tokenD;
	// ChargeCreateDateActivity 填写的项
	public int j;
	public double q;
	public double r;
}
