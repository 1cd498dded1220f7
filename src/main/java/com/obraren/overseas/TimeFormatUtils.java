/*
 * Formats epoch milliseconds with a pattern. It caches one per-thread SimpleDateFormat holder for
 * each locale and pattern pair, so each thread reuses its own formatter across calls.
 */
package com.obraren.overseas;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TimeFormatUtils {
    /**
     * Cache is keyed by locale and pattern. It is only read and written under the class lock, since
     * HashMap is not thread-safe.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    public static String formatTime(long time, String pattern) {
        // A null or empty pattern falls back to a full date and time down to milliseconds.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        }
        String formatTime = "";
        SimpleDateFormat simpleDateFormat;

        Locale locale = Locale.getDefault();
        String key = locale + "|" + pattern;
        synchronized (TimeFormatUtils.class) {
            ThreadLocal<SimpleDateFormat> df = formatCache.get(key);
            if (df == null) {
                df = new DateFormatThreadLocal(locale, pattern);
                // A holder whose formatter cannot be built is not cached, so a rejected pattern is
                // retried on every call and each time ends in an empty result.
                if (df.get() != null) {
                    formatCache.put(key, df);
                }
            }

            simpleDateFormat = df.get();
        }
        if (simpleDateFormat == null) {
            return "";
        }

        try {
            // Format errors are swallowed, which leaves the empty string as the result.
            formatTime = simpleDateFormat.format(time);
        } catch (IllegalArgumentException e) {
        }
        return formatTime;
    }
}
