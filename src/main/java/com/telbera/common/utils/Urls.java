package com.telbera.common.utils;

/**
 * 
 * 项目中使用的所有url
 * 
 * */
public interface Urls {
	/**
	 * portal 基础信息
	 */
	final static String PORTAL = "http://203.0.113.10:7082/yycc-portal";
	/**
	 * 合同服务信息
	 */
	final static String COMPACT_SERVER = "http://203.0.113.20:8209/yycc-compact-web";
	/**
	 * 合同子系统url
	 */
	final static String COMPACT = COMPACT_SERVER + "/apps/compact";

	/**
	 * 设备服务信息
	 */
	final static String DEVICE_SERVER = "http://203.0.113.20:8209/yycc-device-web";
	/**
	 * 设备子系统url
	 */
	final static String DEVICE = DEVICE_SERVER + "/apps/device";
}
