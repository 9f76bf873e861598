/*
 * Builds one prize table view for a list item. The constructor inflates the table layout and, for
 * a non-empty tier list, hands it to the subclass's populateRows, which appends a header row, then
 * one row per chosen tier, and sets the draw date. Prize rows show the name, an optional winner
 * count and the amount in pounds with pence, striped by row number. A null or empty list shows
 * only the empty image, and nothing rebuilds the view after construction.
 */
package ui.prizetable;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import logging.Logger2;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import items.ListItem;
import prizes.PrizeTier;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 *
 * handles a prize table for any type of game
 * each for loop counter number 'i' represents a row of the prize table
 * prize amounts are shown with two decimal places
 *
 */

abstract class PrizeTableBase implements ListItem {

    /**
     * Root of the inflated table layout; every helper looks up its target views inside it.
     */
    private final View view;
    /**
     * Kept after construction because each header and prize row is inflated separately through it.
     */
    private LayoutInflater inflater;

    /**
     * Shared by all instances; with the zone set below, a draw instant shows as full weekday,
     * two-digit day, full month name and four-digit year as seen in Europe/Dublin.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
    /**
     * Grouped with exactly two decimals, so 1234567.5 becomes 1,234,567.50 and 0 becomes 0.00.
     */
    private final static DecimalFormat amountFormatWithCents = new DecimalFormat("#,###,##0.00");
    private final static DecimalFormat wholeAmountFormat = new DecimalFormat("#,###,###");

    static {dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));}

    /**
     * The inflater must be assigned before populateRows runs, since every add method inflates
     * through it; populateRows runs inside this constructor, so subclass field initialisers have
     * not run yet.
     */
    public PrizeTableBase(Activity activity, List<PrizeTier> prizeTiers) {
        inflater = (LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.prize_table, null);

        // Null and empty lists both skip populateRows, which is why subclasses can read
        // prizeTiers.get(0) without a size check.
        if(prizeTiers != null && prizeTiers.size() != 0) {

            populateRows(prizeTiers);
            showEmptyState(false);

        } else {
            showEmptyState(true);
        }
    }

    /**
     * Switches between the empty image and the table; on the non-empty path the table keeps the
     * visibility set in the layout file.
     */
    private void showEmptyState(boolean showEmpty) {
        final ImageView emptyView = (ImageView) this.view.findViewById(R.id.emptyView);
        final LinearLayout linearLayout = (LinearLayout) this.view.findViewById(R.id.prize_table_layout);
        if(showEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the header, inflated from the dailymillion header layout, to the table; rows follow
     * it only because populateRows calls this first.
     */
    protected void addHeaderRow(boolean isDailyMillion) {
        final View headerRow = inflater.inflate(R.layout.prize_table_header_row_dailymillion, null);
        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(headerRow);

        // True removes the match heading entirely, in step with addPrizeRow hiding the winner
        // column when its flag is true.
        if(isDailyMillion == true) {
            final TextView headerTxt = (TextView) headerRow.findViewById(R.id.prize_match_header);
            headerTxt.setVisibility(View.GONE);
        }

    }

    /**
     * Appends one tier row: name, winner count or a hidden column, amount with pence, and a stripe
     * chosen from rowNumber, the tier's index in the list.
     */
    protected void addPrizeRow(PrizeTier prizeTier, boolean showZeroPrizesForMatch, int rowNumber) {
        final View prizeRow = inflater.inflate(R.layout.prize_table_row, null);
        final TextView nameTxt = (TextView) prizeRow.findViewById(R.id.prize_name);
        nameTxt.setText(prizeTier.getName());

        final TextView matchTxt = (TextView) prizeRow.findViewById(R.id.prize_match);
        if(showZeroPrizesForMatch == false) {
            matchTxt.setText(wholeAmountFormat.format(prizeTier.getNumberOfWinners()));
        } else {
            matchTxt.setVisibility(View.GONE);
        }

        final TextView prizeTxt = (TextView) prizeRow.findViewById(R.id.prize_amount);
        Logger2.info("prize: "+Double.toString(prizeTier.getPrizeAmount()));
        // The entity renders as the pound sign, so an amount of 25 reads as £25.00.
        prizeTxt.setText((Html.fromHtml("&#163;")+ amountFormatWithCents.format(prizeTier.getPrizeAmount())));

        DisplayMetrics metrics = LotteryApplication.getAppContext().getResources().getDisplayMetrics();
        // Screen width in density-independent pixels, e.g. 1080 px at density 3.0 gives 360 dp.
        float dp = metrics.widthPixels / metrics.density;

        // shorten the name on narrow screens
        if(prizeTier.getName().equals("UK Millionaire Maker") && dp < 600) {
            // Only this exact name is shortened, and only below 600 dp, so the 360 dp example gets
            // the short form.
            nameTxt.setText("Millionaire Maker");
        }

        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(prizeRow);

        // Odd rows take the table_header drawable and even rows, including 0, the prize_amount
        // one, giving alternating stripes.
        if(rowNumber % 2 == 1) {
            prizeRow.setBackgroundResource(R.drawable.table_header);
        } else {
            prizeRow.setBackgroundResource(R.drawable.prize_amount);
        }
    }

    /**
     * Reads drawDate as milliseconds since the epoch, as java.util.Date does, and replaces any
     * earlier text in the date view.
     */
    protected void setDrawDate(long drawDate) {
        Date date = new Date(drawDate);
        String formattedDate = dateFormat.format(date);
        final TextView drawDateTxt = (TextView) this.view.findViewById(R.id.prize_table_draw_date);
        drawDateTxt.setText(formattedDate);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Called once from the constructor with a non-empty list; implementations add the header
     * first, then rows, then set the draw date.
     */
    abstract protected void populateRows(List<PrizeTier> prizeTiers);

}
