/*
 * Posts a JSON object to another service through Spring's RestTemplate and parses the reply body
 * with fastjson. The Cookie header of the incoming request is copied onto the outgoing call, so
 * the downstream service receives the same cookies.
 */
package com.dorrolin.icop.pub.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * 后端调用其他服务的http请求
 *
 */
public class HttpRequestUtils {

    /**
     * post json，当前请求的cookie一并传递，返回结果解析为json
     */
    public static JSONObject httpPost(String url, JSONObject jsonParam, HttpServletRequest request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        // With a null request, or a request without cookies, no Cookie header is sent.
        if (request != null && request.getHeader(HttpHeaders.COOKIE) != null) {
            headers.set(HttpHeaders.COOKIE, request.getHeader(HttpHeaders.COOKIE));
        }
        // A new RestTemplate with default settings is created per call, and its default error
        // handler makes 4xx and 5xx replies throw instead of returning a body.
        String body = new RestTemplate().postForObject(url, new HttpEntity<>(jsonParam.toJSONString(), headers), String.class);
        return JSON.parseObject(body);
    }
}
