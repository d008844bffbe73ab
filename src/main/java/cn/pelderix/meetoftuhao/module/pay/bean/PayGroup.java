/*
 * A serializable payment option that holds its type, title, icon resource and tip text. Child
 * PayItemTag entries are added one at a time through setItemTag, which returns the group so that
 * additions can be chained.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付项: 1 直接支付, 2 展开填写卡信息
 */
public class PayGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String title;
	public int iconRes;
	public String tips;
	public List<PayItemTag> children = new ArrayList<PayItemTag>();

	public PayGroup(int type, String title, int iconRes, String tips) {
		this.type = type;
		this.title = title;
		this.iconRes = iconRes;
		this.tips = tips;
	}

	public void setSubtitle(String tips) {
		this.tips = tips;
	}

	public PayGroup setItemTag(PayItemTag itemTag) {
		children.add(itemTag);
		return this;
	}
}
