package com.dorrolin.icop.pub.message;

/**
 * 消息渠道
 */
public enum MessageChannel {
}
