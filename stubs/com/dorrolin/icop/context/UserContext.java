// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package com.dorrolin.icop.context;

import com.alibaba.fastjson.JSONObject;

/**
 * 替身：平台的登录上下文（平台登录服务不在本库中）。应用或测试用 signIn 登录一个用户，
 * 之后各方法按平台的格式给出该用户的信息；无人登录时都返回null。
 */
public final class UserContext {

	private static volatile JSONObject user;
	private static volatile JSONObject supplier;
	private static volatile JSONObject staff;
	private static volatile JSONObject dept;
	private static volatile JSONObject company;

	private UserContext() {
	}

	/**
	 * 登录
	 * @param user userId, userName, userType, userCode, tenantId, logints
	 * @param supplier id, code, name，可为null
	 * @param staff id, code, name，可为null
	 * @param dept id, code, name，可为null
	 * @param company companyId, companyCode, companyName，可为null
	 */
	public static void signIn(JSONObject user, JSONObject supplier, JSONObject staff, JSONObject dept, JSONObject company) {
		UserContext.supplier = supplier;
		UserContext.staff = staff;
		UserContext.dept = dept;
		UserContext.company = company;
		UserContext.user = user;
	}

	public static void signOut() {
		user = null;
	}

	/** {"user": {userId, userName, userType, userCode, tenantId, logints}} */
	public static JSONObject getUserDetail() {
		return wrap("user", user);
	}

	/** {"data": {id, code, name}} */
	public static JSONObject getSupplier() {
		return wrap("data", supplier);
	}

	/** {"data": {id, code, name}} */
	public static JSONObject getStaff() {
		return wrap("data", staff);
	}

	/** {"data": {id, code, name}} */
	public static JSONObject getDept() {
		return wrap("data", dept);
	}

	/** {companyId, companyCode, companyName} */
	public static JSONObject getCurCompany() {
		return user == null ? null : company;
	}

	private static JSONObject wrap(String key, JSONObject value) {
		if (user == null) {
			return null;
		}
		JSONObject result = new JSONObject();
		result.put(key, value);
		return result;
	}
}
