/*
 * Holds a mall jump's type, display name and numeric key; it is Serializable.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

/**
 * 跳转商城时带上的参数
 */
public class JumpMall implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String name;
	/**
	 * A category type or an id, depending on type.
	 */
	public long keyword;

	public JumpMall(int type, String name, long keyword) {
		this.type = type;
		this.name = name;
		this.keyword = keyword;
	}
}
