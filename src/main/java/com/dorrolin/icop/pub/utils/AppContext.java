/*
 * Reads fields of the logged-in user's platform context from UserContext and returns each one
 * through a static getter. User and supplier fields go through two private helpers. Each helper
 * reads a nested JSON object, logs the lookup, and turns any failure or blank value into a
 * BusinessException, so callers get either a non-blank string or an exception. Staff, department
 * and current-company getters return null when the context object or its data part is absent or
 * empty. Nothing is cached, so every getter reads UserContext afresh.
 */
package com.dorrolin.icop.pub.utils;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.exception.BusinessException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具集 获取平台上下文相关信息封装
 *
 */
public final class AppContext {
    private static final Logger logger = LoggerFactory.getLogger(AppContext.class);

    /**
     * The private constructor stops the class from being instantiated, so all access goes through
     * the static getters.
     */
    private AppContext() {
    }

    /**
     * A missing object and one with no keys count the same, so one check covers both before any
     * field is read.
     */
    private static Boolean isNull(JSONObject o) {
        return o == null || o.isEmpty();
    }

    // 获取平台上下文中的用户中的字段，userId,userName,userType,userCode,tenantId,logints等
    private static String getUserInfo(String infoName) {
        JSONObject user = null;
        try {
            // The debug message is built even when debug logging is off, so getUserDetail() is
            // always called here and again on the next line. A null from either call throws
            // NullPointerException, which the catch turns into a BusinessException.
            logger.debug("UserContext.getUserDetail():" + UserContext.getUserDetail().toJSONString());
            // If "user" holds something other than a JSONObject, the cast throws
            // ClassCastException, which also ends in the catch.
            user = (JSONObject) UserContext.getUserDetail().get("user");
        } catch (Exception e) {
            logger.error("后端调用UserContext.getUserDetail()方法获取登录上下文用户信息失败，请检查平台获取上下文服务,", e);
            throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
        }
        // A user that lacks the requested key, or holds only whitespace for it, is rejected like a
        // missing user, so the value returned below is never blank.
        if (isNull(user) || StringUtils.isBlank(user.getString(infoName))) {
            logger.error("后端调用UserContext.getUserDetail()方法获取登录上下文用户信息失败，请检查平台获取上下文服务");
            throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
        } else {
            logger.debug("从平台上下文中获取的" + infoName + "是：" + user.getString(infoName));
            return user.getString(infoName);
        }
    }

    // 获取平台上下文中的供应商中的字段，id,name,code
    private static String getSupplierInfo(String infoName) {
        JSONObject supplier = null;
        try {
            logger.debug("UserContext.getSupplier():" + UserContext.getSupplier().toJSONString());
            // Supplier fields sit one level deeper, under "data"; getJSONObject returns null when
            // that key is absent, and the check below rejects that.
            supplier = UserContext.getSupplier().getJSONObject("data");
        } catch (Exception e) {
            logger.error("后端调用UserContext.getSupplier()方法获取登录上下文供应商信息失败，请检查平台获取上下文服务,", e);
            throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
        }
        if (isNull(supplier) || StringUtils.isBlank(supplier.getString(infoName))) {
            logger.error("后端调用UserContext.getSupplier()方法获取登录上下文供应商信息失败，请检查平台获取上下文服务");
            throw new BusinessException("后端获取平台上下文失败，请确认您已登陆或联系平台解决");
        } else {
            logger.debug("从平台上下文中获取的" + infoName + "是：" + supplier.getString(infoName));
            return supplier.getString(infoName);
        }
    }

    // userId
    public static String getUserId() {
        return getUserInfo("userId");
    }

    // userName
    public static String getUserName() {
        return getUserInfo("userName");
    }

    // userType
    public static String getUserType() {
        return getUserInfo("userType");
    }

    // userCode
    public static String getUserCode() {
        return getUserInfo("userCode");
    }

    // tenantId
    public static String getTenantId() {
        return getUserInfo("tenantId");
    }

    // logints
    public static String getLogints() {
        return getUserInfo("logints");
    }

    // supplierId
    public static String getSupplierId() {
        return getSupplierInfo("id");
    }

    // supplierCode
    public static String getSupplierCode() {
        return getSupplierInfo("code");
    }

    // supplierName
    public static String getSupplierName() {
        return getSupplierInfo("name");
    }

    // staffId
    public static String getStaffId() {
        // Unlike the user and supplier getters, this returns null instead of throwing. getStaff()
        // is called afresh for each step, up to three times.
        if (isNull(UserContext.getStaff())) return null;
        if (isNull(UserContext.getStaff().getJSONObject("data"))) return null;
        return UserContext.getStaff().getJSONObject("data").getString("id");
    }

    // staffCode
    public static String getStaffCode() {
        if (isNull(UserContext.getStaff())) return null;
        if (isNull(UserContext.getStaff().getJSONObject("data"))) return null;
        return UserContext.getStaff().getJSONObject("data").getString("code");
    }

    // staffName
    public static String getStaffName() {
        if (isNull(UserContext.getStaff())) return null;
        if (isNull(UserContext.getStaff().getJSONObject("data"))) return null;
        return UserContext.getStaff().getJSONObject("data").getString("name");
    }

    // deptId
    public static String getDeptId() {
        if (isNull(UserContext.getDept())) return null;
        if (isNull(UserContext.getDept().getJSONObject("data"))) return null;
        return UserContext.getDept().getJSONObject("data").getString("id");
    }

    // deptCode
    public static String getDeptCode() {
        if (isNull(UserContext.getDept())) return null;
        if (isNull(UserContext.getDept().getJSONObject("data"))) return null;
        return UserContext.getDept().getJSONObject("data").getString("code");
    }

    // deptName
    public static String getDeptName() {
        if (isNull(UserContext.getDept())) return null;
        if (isNull(UserContext.getDept().getJSONObject("data"))) return null;
        return UserContext.getDept().getJSONObject("data").getString("name");
    }

    // 获取当前选择使用组织id
    public static String getCurCompanyId() {
        if (isNull(UserContext.getCurCompany())) return null;
        // The company object holds its keys at top level with no "data" part, and a missing key
        // yields null.
        return UserContext.getCurCompany().getString("companyId");
    }

    // 获取当前选择使用组织code
    public static String getCurCompanyCode() {
        if (isNull(UserContext.getCurCompany())) return null;
        return UserContext.getCurCompany().getString("companyCode");
    }

    // 获取当前选择使用组织name
    public static String getCurCompanyName() {
        if (isNull(UserContext.getCurCompany())) return null;
        return UserContext.getCurCompany().getString("companyName");
    }

}
