/*
 * Identifies which lottery a DrawSummary belongs to.
 */
package app.lotto.update;

public enum Game {
    LOTTO, EURO, EUROHOTPICKS, THUNDER, GARNOTRO, HEALTH, SETFORLIFE, TORSAFEN
}
