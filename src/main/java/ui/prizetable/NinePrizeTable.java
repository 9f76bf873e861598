/*
 * Builds a table of up to nine tiers whose first two amounts carry an asterisk, then adds the
 * top-prize note that explains it; setting the date before the note does not matter, since the
 * note only changes the extra text view.
 */
package ui.prizetable;

import android.app.Activity;

import prizes.PrizeTier;

import java.util.List;

public class NinePrizeTable extends PrizeTableView {

    public NinePrizeTable(Activity activity, List<PrizeTier> prizeTiers) {
        super(activity, prizeTiers);
    }

    @Override
    protected void populateRows(List<PrizeTier> prizeTiers) {
        addHeaderRow(false);

        for (int i = 0; i < prizeTiers.size(); i++) {
            PrizeTier prizeTier = prizeTiers.get(i);

            if(i < 9) {
                addAsteriskRow(prizeTier, false, i);
            }
        }
        setDrawDate(prizeTiers.get(0).getDrawDate());
        addTopPrizeNote();
    }

}
