/*
 * Abstract serializable base for value objects; it holds only a string id, which subclasses such
 * as the favourites VO inherit.
 */
package com.dorrolin.icop.pub.base.vo;

import java.io.Serializable;

/**
 * @describe VO基类
 */
public abstract class SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 主键 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
