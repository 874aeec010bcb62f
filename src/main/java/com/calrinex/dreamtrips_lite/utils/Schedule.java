package com.calrinex.dreamtrips_lite.utils;

import com.calrinex.dreamtrips_lite.models.dreamtrips.Dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A trip's dates as shown on screen: "Jun 1, 2025" for the start alone, "Jun 1 - Jun 8, 2025" for the whole stay.
 * Dates arrive as "yyyy-MM-dd"; one that does not parse is shown as it came.
 */
public class Schedule {
    private final Dates dates;

    public Schedule(Dates dates) {
        this.dates = dates;
    }

    public String getStartDateString() {
        return format(dates.getStartOn(), "MMM d, yyyy");
    }

    @Override
    public String toString() {
        Date start = parse(dates.getStartOn());
        Date end = parse(dates.getEndOn());
        if (start == null || end == null) return dates.getStartOn() + " - " + dates.getEndOn();
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        String first = s.get(Calendar.YEAR) == e.get(Calendar.YEAR) ? "MMM d" : "MMM d, yyyy";
        return new SimpleDateFormat(first, Locale.US).format(start) + " - "
                + new SimpleDateFormat("MMM d, yyyy", Locale.US).format(end);
    }

    private static String format(String value, String pattern) {
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String value) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
