/*
 * Checks that DateUtils parses and formats the yyyy-MM-dd HH:mm:ss form without loss, and that
 * concurrent callers each get back their own date.
 */
package com.dorrolin.icop.pub.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void stringsRoundTrip() throws Exception {
        Date date = DateUtils.toStdDate("2026-12-12 08:30:05");
        assertEquals("2026-12-12 08:30:05", DateUtils.toStdDateString(date));
        // The current time in the standard form is 19 characters, e.g. 2026-12-12 08:30:05.
        assertEquals(19, DateUtils.toStdCrtDateString().length());
    }

    @Test
    public void concurrentCallsGiveTheirOwnDates() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // For i = 3 this builds 2013-04-13 13:23:33. Each of the eight tasks has a distinct
            // valid text, so a result that picked up another thread's value fails the comparison.
            String text = "20" + (10 + i) + "-0" + (1 + i) + "-1" + i + " 1" + i + ":2" + i + ":3" + i;
            results.add(pool.submit(() -> {
                // 2000 round trips per task raise the chance that state shared between threads in
                // the parser or formatter would corrupt a result.
                for (int n = 0; n < 2000; n++) {
                    if (!text.equals(DateUtils.toStdDateString(DateUtils.toStdDate(text)))) {
                        return false;
                    }
                }
                return true;
            }));
        }
        for (Future<Boolean> result : results) {
            assertEquals(true, result.get());
        }
        pool.shutdown();
    }
}
