/*
 * Builds a prize table of plain prize rows with whole-pound amounts and winner counts for tiers 0
 * to 4, ignores any further tiers, and sets the first tier's draw date last.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class FivePrizeTable extends PrizeTableView {

    public FivePrizeTable(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        addHeaderRow(false);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if(i < 5) {
                addPrizeRow(prizeTier, false, i);
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
    }

}
