/*
 * Builds a prize table of voucher-style rows for at most the first eight tiers, under a header
 * that keeps the match column, then shows the first tier's draw date.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class EightPrizeTable extends PrizeTableView {

    public EightPrizeTable(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        addHeaderRow(false);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if(i < 8) {
                addVoucherRow(prizeTier, false, i);
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
    }

}
