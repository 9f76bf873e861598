/*
 * Builds the match-style table: a header with its match heading blanked, the jackpot row, two
 * plain prize rows, then match rows whose name must fit their index, with rows 6 and 7 only for
 * tiers under the new prize structure. Winner counts are left blank throughout, and the first
 * tier's draw date is set last.
 */
package ui.prizetable;

import android.app.Activity;

import app.lottery.prefs.AdManager;
import prizes.PrizeTier;

import java.util.List;

  // 'i' counter represents the row in prize table eg row 0 is jackpot etc

public class MatchPrizeTable extends PrizeTableView {

    public MatchPrizeTable(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        boolean luckyNumbers = true;      // blank match header
        addHeaderRow(luckyNumbers);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if (i == 0) {
                addMatchRow(prizeTier, luckyNumbers, i);
            }
            // Rows 1 and 2 go through addPrizeRow, so they always show their own name and amount,
            // with no name check.
            if (i == 1 || i == 2) {
                addPrizeRow(prizeTier, luckyNumbers, i);
            }
            if (i == 3) {
                addMatchRow(prizeTier, luckyNumbers, i);
            }
            if (i == 4) {
                addMatchRow(prizeTier, luckyNumbers, i);
            }
            if (i == 5) {
                addMatchRow(prizeTier, luckyNumbers, i);
            }
            // rows 6 and 7 only exist in the newer prize structure
            if (AdManager.isNewPrizeStructure(prizeTier.getDrawDate())) {
                if (i == 6 || i == 7) {
                    addMatchRow(prizeTier, luckyNumbers, i);
                }
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
    }

}
