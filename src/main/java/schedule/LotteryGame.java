/*
 * Nine constants; name() gives each identifier unchanged, for example TORSAFEN_LUNCH.
 */
package schedule;

/** The games with a notification schedule; the name is the schedule's preferences file. */
public enum LotteryGame {
    LOTTO,
    EURO,
    EUROHOTPICKS,
    THUNDER,
    GARNOTRO,
    HEALTH,
    SETFORLIFE,
    TORSAFEN_LUNCH,
    TORSAFEN_TEA
}
