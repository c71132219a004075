/*
 * Base for tree nodes that holds only an inner code string, with no parent or child links of its
 * own.
 */
package com.telbera.common.tree;

/**
 * 树节点，innercode 为数字组成的内码
 */
public class SuperTreeVO {

	private String innercode;

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}
}
