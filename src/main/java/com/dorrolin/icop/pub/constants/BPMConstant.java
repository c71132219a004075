package com.dorrolin.icop.pub.constants;

/**
 * 与BPM交互字段
 * 
 */
public interface BPMConstant {
}
