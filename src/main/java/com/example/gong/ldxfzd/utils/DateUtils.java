/*
 * The three public formatters differ only in the output pattern they pass to reformat, which
 * parses with the fixed server pattern and prints with that output pattern.
 */
package com.example.gong.ldxfzd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the server sends ("yyyy-MM-dd HH:mm:ss") for display; text in another form
 * is shown as it came.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Date and time to the minute, for comments and messages: "2017-05-12 10:20". */
    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /** Month, day and time, for posts: "05-12 10:20". */
    public static String formatTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /** The day alone: "2017-05-12". */
    public static String format(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * Returns null for null input, and the input unchanged when it does not parse, so "yesterday"
     * stays "yesterday". New SimpleDateFormat objects are made on each call, so no instance of
     * that non-thread-safe class is shared.
     */
    private static String reformat(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            // parse starts at the beginning and ignores text after the match, so "2017-05-12
            // 10:20:00.0" still parses.
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
