package com.dorrolin.icop.report;

/**
 * excel列的映射方式，为空时按列的位置映射
 *
 */
public enum MappingType {
    /** 按表头标题映射 */
    BY_LABEL
}
