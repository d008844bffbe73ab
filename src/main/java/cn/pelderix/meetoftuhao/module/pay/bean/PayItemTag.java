/*
 * A serializable child entry of a PayGroup that carries only an integer type code.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

import java.io.Serializable;

/**
 * 支付项的子项: 1 银行卡, 2 充值卡
 */
public class PayItemTag implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;

	public PayItemTag(int type) {
		this.type = type;
	}
}
