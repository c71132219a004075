/*
 * Posts a JSON string through Spring's RestTemplate and returns the reply body as a string. Unlike
 * HttpRequestUtils, it forwards no cookies and parses nothing.
 */
package com.telbera.common.utils;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * http请求工具
 * 
 * */
public class HttpUtil {

	/**
	 * post json，返回响应内容
	 */
	public static String postJson(String url, String json) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return new RestTemplate().postForObject(url, new HttpEntity<>(json, headers), String.class);
	}
}
