/*
 * parse matches the whole trimmed text against one pattern of optional year, month, week and day
 * parts. It sums those parts into days with fixed factors, and each instance only carries that
 * sum.
 */
package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an ISO-8601 billing period such as "P7D", "P1W" or "P1M" as a number of days.
 */
public class TrialDaysParser {

    private static final Pattern PERIOD = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    private final Integer days;

    private TrialDaysParser(Integer days) {
        this.days = days;
    }

    /** Days of the period, or 0 when the text is not a period. */
    public static TrialDaysParser parse(String isoPeriod) {
        Matcher m = isoPeriod == null ? null : PERIOD.matcher(isoPeriod.trim());
        if (m == null || !m.matches()) {
            return new TrialDaysParser(0);
        }
        // Years count as 365 days and months as 30. So "P1M" gives 30, "P1Y2W3D" gives 365 + 14 +
        // 3 = 382, and a bare "P" matches with every group empty and gives 0.
        return new TrialDaysParser(part(m, 1) * 365 + part(m, 2) * 30 + part(m, 3) * 7 + part(m, 4));
    }

    private static int part(Matcher m, int group) {
        return m.group(group) == null ? 0 : Integer.parseInt(m.group(group));
    }

    public Integer getDays() {
        return days;
    }
}
