// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package com.dorrolin.icop.usercenter.vo;

/**
 * 替身：用户中心的用户（平台用户中心不在本库中），只有调用方用到的字段
 */
public class UserBaseVO {

	private String userId;

	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
