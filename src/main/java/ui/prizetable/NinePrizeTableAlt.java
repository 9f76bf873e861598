/*
 * Builds the nine-tier table without asterisks or note: plain prize rows with winner counts for
 * tiers 0 to 8, further tiers dropped, and the first tier's draw date shown.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class NinePrizeTableAlt extends PrizeTableView {

    public NinePrizeTableAlt(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        addHeaderRow(false);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if(i < 9) {
                addPrizeRow(prizeTier, false, i);
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
    }

}
