// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.usercenter.vo.UserBaseVO;

/**
 * 替身：用户中心服务接口（平台用户中心不在本库中），只有调用方用到的方法
 */
public interface IUserService {

	/**
	 * 根据用户ID查询用户，不存在时返回null
	 */
	UserBaseVO findUserById(String userId);
}
