/*
 * Gives each thread its own SimpleDateFormat, built from one fixed pattern and locale, so threads
 * never share a formatter.
 */
package com.obraren.overseas;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateFormatThreadLocal
        extends ThreadLocal<SimpleDateFormat> {
    final Locale locale;
    final String pattern;

    DateFormatThreadLocal(Locale locale, String pattern) {
        this.locale = locale;
        this.pattern = pattern;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        // A null locale becomes the device default when each thread's instance is first built. A
        // pattern the constructor rejects yields null instead of an exception.
        try {
            if (locale == null) {
                return new SimpleDateFormat(pattern, Locale.getDefault());
            }

            return new SimpleDateFormat(pattern, locale);
        } catch (Exception e) {
            return null;
        }
    }
}
