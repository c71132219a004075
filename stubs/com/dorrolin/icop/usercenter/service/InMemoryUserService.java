// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

/**
 * 替身：用户中心（平台用户中心不在本库中）。用户保存在内存中，由应用配置给出：
 * usercenter.users.用户ID=用户名
 */
@Service
@ConfigurationProperties(prefix = "usercenter")
public class InMemoryUserService implements IUserService {

	private final Map<String, String> users = new LinkedHashMap<>();

	public Map<String, String> getUsers() {
		return users;
	}

	@Override
	public UserBaseVO findUserById(String userId) {
		String userName = users.get(userId);
		if (userName == null) {
			return null;
		}
		UserBaseVO user = new UserBaseVO();
		user.setUserId(userId);
		user.setUserName(userName);
		return user;
	}
}
