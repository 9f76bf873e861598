/*
 * Fills a PrizeTableBase table, so amounts carry pence and the header comes from the alternative
 * layout, with up to fourteen prize rows; passing false keeps both the header's match heading and
 * each row's winner count.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class FourteenPrizeTable extends PrizeTableBase {

    public FourteenPrizeTable(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        boolean isDailyMillion = false;
        addHeaderRow(isDailyMillion);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if(i < 14) {
                addPrizeRow(prizeTier, isDailyMillion, i);
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
    }

}
