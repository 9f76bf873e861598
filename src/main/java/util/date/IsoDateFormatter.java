/*
 * Formats a Date as an ISO 8601 date-time string in a chosen time zone. Milliseconds are optional,
 * and the suffix is "Z" when the zone's offset at that instant is zero or "+HH:MM"/"-HH:MM"
 * otherwise. Each numeric field is zero-padded by appendPadded; formatUtc is the UTC shortcut
 * without milliseconds.
 */
package util.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDateFormatter
{
    private static final TimeZone utc = TimeZone.getTimeZone("UTC");

    public static String format(Date date, boolean ms, TimeZone timeZone)
    {
        Calendar calendar = new GregorianCalendar(timeZone, Locale.US);
        calendar.setTime(date);
        // Only a size hint: 19 characters for the date and time, 4 for ".SSS", and 1 for "Z" or 6
        // for an offset. It uses the raw offset, so under daylight saving the actual suffix can
        // differ, and the builder simply grows.
        int capacity = 19 + (ms ? 4 : 0) +
                (timeZone.getRawOffset() == 0 ? 1 : 6);
        StringBuilder sb = new StringBuilder(capacity);
        appendPadded(sb, calendar.get(Calendar.YEAR), 4);
        sb.append('-');
        // Calendar months are zero-based, so January (0) is written as "01".
        appendPadded(sb, calendar.get(Calendar.MONTH) + 1, 2);
        sb.append('-');
        appendPadded(sb, calendar.get(Calendar.DAY_OF_MONTH), 2);
        sb.append('T');
        appendPadded(sb, calendar.get(Calendar.HOUR_OF_DAY), 2);
        sb.append(':');
        appendPadded(sb, calendar.get(Calendar.MINUTE), 2);
        sb.append(':');
        appendPadded(sb, calendar.get(Calendar.SECOND), 2);
        if (ms)
        {
            sb.append('.');
            appendPadded(sb, calendar.get(Calendar.MILLISECOND), 3);
        }
        // getOffset includes daylight saving at that instant. An offset of 5,400,000 ms is 90
        // minutes, giving "+01:30". An offset of -12,600,000 ms is -210 minutes; Java division
        // truncates toward zero, giving -3 and -30, which abs turns into "-03:30".
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        if (offset != 0)
        {
            int hours = Math.abs((offset / 60000) / 60);
            int minutes = Math.abs((offset / 60000) % 60);
            sb.append(offset >= 0 ? '+' : '-');
            appendPadded(sb, hours, 2);
            sb.append(':');
            appendPadded(sb, minutes, 2);
        }
        else
        {
            sb.append('Z');
        }
        return sb.toString();
    }

    /**
     * Left-pads with zeros up to width and never truncates. For example, 7 at width 2 becomes
     * "07", and 12345 at width 4 stays "12345".
     */
    private static void appendPadded(StringBuilder sb, int value, int width)
    {
        String str = Integer.toString(value);
        width -= str.length();
        while (width > 0)
        {
            sb.append('0');
            --width;
        }
        sb.append(str);
    }

    /**
     * Always UTC without milliseconds, so the result always ends in "Z".
     */
    public static String formatUtc(Date date)
    {
        return format(date, false, utc);
    }
}
