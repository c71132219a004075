/*
 * Thin wrapper over Spring's BeanUtils.copyProperties: it copies readable source properties onto
 * writable target properties of the same name, skipping the names listed.
 */
package com.dorrolin.icop.pub.utils;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性复制
 *
 */
public class SimpleBeanUtils {

    /**
     * 复制同名且类型相容的属性，忽略 ignoreProperties 中的属性
     */
    public static void copyProperties(Object source, Object target, String[] ignoreProperties) {
        BeanUtils.copyProperties(source, target, ignoreProperties);
    }
}
