/*
 * Groups a VIP offer's tag packages, phone-bill entries, privileges and one cash coupon as a
 * serializable bean. Each list is stored and returned as the same reference the caller passed,
 * with no copy made in either direction.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vip implements Serializable {

	private static final long serialVersionUID = 909677540398732867L;

	private ArrayList<VipTag> tags;
	private ArrayList<PhoneBillName> phoneBillNames;
	private UserCashCoupon cashCoupon;
	private ArrayList<Privileges> privileges;

	/**
	 * getVipTags and getPackages return the same tags list, so a change made through one is seen
	 * through the other.
	 */
	public ArrayList<VipTag> getVipTags() {
		return tags;
	}

	public void setTags(ArrayList<VipTag> tags) {
		this.tags = tags;
	}

	public ArrayList<VipTag> getPackages() {
		return tags;
	}

	/**
	 * getList and getPhoneBillItems both return phoneBillNames.
	 */
	public ArrayList<PhoneBillName> getList() {
		return phoneBillNames;
	}

	public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
		this.phoneBillNames = phoneBillNames;
	}

	public ArrayList<PhoneBillName> getPhoneBillItems() {
		return phoneBillNames;
	}

	public void setCashCoupon(UserCashCoupon cashCoupon) {
		this.cashCoupon = cashCoupon;
	}

	public UserCashCoupon getCoupon() {
		return cashCoupon;
	}

	public void setPrivileges(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}

	public ArrayList<Privileges> getPrivileges() {
		return privileges;
	}
}
