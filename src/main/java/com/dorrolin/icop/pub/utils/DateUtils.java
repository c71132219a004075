/*
 * Converts between Date and text in the pattern yyyy-MM-dd HH:mm:ss. Each thread gets its own
 * formatter, so concurrent callers never share parser state.
 */
package com.dorrolin.icop.pub.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread has its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFmt = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * 字符串转日期
     */
    public static Date toStdDate(String dateStr) throws ParseException {
        // Parsing starts at the beginning of the string and ignores trailing text after a match.
        // It throws ParseException when no date can be read.
        return dateFmt.get().parse(dateStr);
    }

    /**
     * 日期转字符串
     */
    public static String toStdDateString(Date date) {
        return dateFmt.get().format(date);
    }

    /**
     * 获得当前时间的字符串
     */
    public static String toStdCrtDateString() {
        return dateFmt.get().format(new Date());
    }
}
