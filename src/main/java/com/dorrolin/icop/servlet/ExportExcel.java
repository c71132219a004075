/*
 * Defines a method annotation kept at runtime so reflection can read it; its name value defaults
 * to "isExport".
 */
package com.dorrolin.icop.servlet;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出Excel
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExportExcel {
    String name() default "isExport";
}
