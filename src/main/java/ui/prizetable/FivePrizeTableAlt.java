/*
 * Fills the shared table the same way as the five-row table: plain prize rows with winner counts
 * for tiers 0 to 4, further tiers dropped, then the first tier's draw date.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class FivePrizeTableAlt extends PrizeTableView {

    public FivePrizeTableAlt(Activity activity, List<PrizeTier> prizeTiers) {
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
