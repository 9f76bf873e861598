/*
 * Builds one prize table view per list item, like PrizeTableBase but with whole-pound amounts and
 * more row builders. The constructor inflates the table layout and, for a non-empty tier list,
 * calls the subclass's populateRows, which adds a header, then rows chosen per tier index through
 * addPrizeRow, addMatchRow, addVoucherRow or addAsteriskRow, and may append a footnote. Three of
 * the four row builders also overwrite the draw date with their tier's date, so the last
 * setDrawDate call decides what shows. A null or empty list shows only the empty image.
 */
package ui.prizetable;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.lottery.prefs.AdManager;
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
 * subclasses decide which rows are added and how each row is formatted
 *
 * table is populated differently depending on game type
 *
 */

abstract class PrizeTableView implements ListItem {

    /**
     * Stored for subclasses; the methods here take their context from LotteryApplication instead.
     */
    protected final Activity activity;
    private final View view;
    private LayoutInflater inflater;

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");

    static {dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));}

    /**
     * The inflater must be assigned before populateRows, which inflates every row through it;
     * populateRows runs inside this constructor, so subclass field initialisers have not run yet.
     */
    public PrizeTableView(Activity activity, List<PrizeTier> prizeTiers) {
        this.activity = activity;
        inflater = (LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.prize_table, null);

        // Null and empty lists both skip populateRows, so subclasses can read the first tier
        // without a size check.
        if(prizeTiers != null && prizeTiers.size() != 0) {
            populateRows(prizeTiers);
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Switches between the empty image and the table; the non-empty path leaves the table as the
     * layout file sets it.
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

    // add any extra notes to display after prize table
    protected void addJackpotNote(boolean guaranteedMin) {
        // Reveals the shared extra-text view below the table; a later call to this or
        // addTopPrizeNote replaces its text.
        final TextView extraTxt = (TextView) this.view.findViewById(R.id.prize_table_extra_text);
        extraTxt.setVisibility(View.VISIBLE);
        // addMatchRow passes AdManager.isNewPrizeStructure for the jackpot tier's draw date,
        // choosing the minimum-guarantee wording over the capped one.
        if(guaranteedMin) {
            extraTxt.setText("*The Jackpot is £25,000 or 10% of sales for the draw, whichever is greater. It is divided equally if there is more than one jackpot winner.");
        } else {
            extraTxt.setText("*The Jackpot is equal to 10% of total ticket sales and is capped at £100,000. It is divided equally if there is more than one jackpot winner.");
        }
    }

    /**
     * Explains the asterisks that addAsteriskRow puts on rows 0 and 1.
     */
    protected void addTopPrizeNote() {
        final TextView extraTxt = (TextView) this.view.findViewById(R.id.prize_table_extra_text);
        extraTxt.setVisibility(View.VISIBLE);
        extraTxt.setText("*The Top Prize is £10k/month for 30 years, £3.6M in total.\nThe Second Prize is £10k/month for 1 year, £120k in total.");
    }

    /**
     * Appends the header with the same drawable used for odd data rows; rows follow it only
     * because populateRows calls this first.
     */
    protected void addHeaderRow(boolean isLuckyNumbers) {
        final View headerRow = inflater.inflate(R.layout.prize_table_header_row, null);
        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(headerRow);
        headerRow.setBackgroundResource(R.drawable.table_header);

        // True blanks the match heading but keeps its space, unlike PrizeTableBase, which hides
        // it.
        if(isLuckyNumbers == true) {
            final TextView headerTxt = (TextView) headerRow.findViewById(R.id.prize_match_header);
            headerTxt.setText("");
        }
    }

    /**
     * Both formats use the same pattern, so amounts and winner counts are grouped and shown
     * without decimals, e.g. 1234567.4 shows as 1,234,567.
     */
    private final static DecimalFormat wholeAmountFormat = new DecimalFormat("#,###,###");
    private final static DecimalFormat wholeAmountFormatAlt = new DecimalFormat("#,###,###");

    /**
     * Appends one tier row with name, winner count (blank when the flag is true), whole-pound
     * amount and a stripe from rowNumber, then sets the draw date from this tier.
     */
    protected void addPrizeRow(PrizeTier prizeTier, boolean showZeroPrizesForMatch, int rowNumber) {
        final View prizeRow = inflater.inflate(R.layout.prize_table_row, null);
        final TextView nameTxt = (TextView) prizeRow.findViewById(R.id.prize_name);
        nameTxt.setText(prizeTier.getName());

        final TextView matchTxt = (TextView) prizeRow.findViewById(R.id.prize_match);
        if(showZeroPrizesForMatch == false) {
            matchTxt.setText(wholeAmountFormatAlt.format(prizeTier.getNumberOfWinners()));
        } else {
            matchTxt.setText("");
        }

        final TextView prizeTxt = (TextView) prizeRow.findViewById(R.id.prize_amount);
        prizeTxt.setText((Html.fromHtml("&#163;")+ wholeAmountFormat.format(prizeTier.getPrizeAmount())));

        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(prizeRow);

        // Odd row numbers get table_header and even ones prize_amount, so row 0 never shares the
        // header's background.
        if(rowNumber % 2 == 1) {
            prizeRow.setBackgroundResource(R.drawable.table_header);
        } else {
            prizeRow.setBackgroundResource(R.drawable.prize_amount);
        }
        // Repeated for every row, leaving the latest tier's date until populateRows sets the date
        // again.
        setDrawDate(prizeTier.getDrawDate());
    }

    /**
     * Appends a match-style row, where a tier's name and prize show only if the name fits its row
     * number; a mismatched row is still added with its stripe and winner cell. Unlike the other
     * builders it does not set the draw date.
     */
    protected void addMatchRow(PrizeTier prizeTier, boolean showZeroPrizesForMatch, int rowNumber) {
        final View prizeRow = inflater.inflate(R.layout.prize_table_row, null);

        final TextView prizeTxt = (TextView) prizeRow.findViewById(R.id.prize_amount);
        Logger2.debug("row is: "+rowNumber);
        // Row 0 is always labelled Jackpot* instead of an amount, and it adds the jackpot footnote
        // whose wording depends on the draw's prize structure.
        if(rowNumber == 0) {
            prizeTxt.setText("Jackpot*");
            addJackpotNote(AdManager.isNewPrizeStructure(prizeTier.getDrawDate()));
        } else {
            // Under the new structure these two lowest tiers pay a free ticket, so text replaces
            // the amount; every other row shows the whole-pound amount.
            if(AdManager.isNewPrizeStructure(prizeTier.getDrawDate()) && (prizeTier.getName().equals("Match 2") || prizeTier.getName().equals("Match 1 + Bonus"))) {
                prizeTxt.setText("Free Ticket");
            } else {
                prizeTxt.setText((Html.fromHtml("&#163;") + wholeAmountFormat.format(prizeTier.getPrizeAmount())));
            }
        }
        final TextView nameTxt = (TextView) prizeRow.findViewById(R.id.prize_name);
        // Each accepted pair ties a row number to one exact tier name; row 3 accepts Match 3 +
        // Bonus or Match 2, so a Match 2 tier shows at row 3 or 6 but is hidden at row 4.
        if(rowNumber == 0) {
            nameTxt.setText(prizeTier.getName());   // jackpot
        }
        else if(rowNumber == 3 && prizeTier.getName().equals("Match 3 + Bonus")) {
            // match 3 + bonus
            nameTxt.setText(prizeTier.getName());
        }
        else if(rowNumber == 4 && prizeTier.getName().equals("Match 3")) {
            // match 3
            nameTxt.setText(prizeTier.getName());
        }
        else if(rowNumber == 5 && prizeTier.getName().equals("Match 2 + Bonus")) {
            // match 2 + bonus
            nameTxt.setText(prizeTier.getName());
        }
        else if(rowNumber == 6 && prizeTier.getName().equals("Match 2")) {
            // match 2
            nameTxt.setText(prizeTier.getName());
        }
        else if(rowNumber == 7 && prizeTier.getName().equals("Match 1 + Bonus")) {
            // match 1 + bonus
            nameTxt.setText(prizeTier.getName());
        }
        else if(rowNumber == 3 && prizeTier.getName().equals("Match 2")) {
            nameTxt.setText(prizeTier.getName());  // match 2
        }
        else {
            // Hides name and prize for any row whose name fails its check; the row view itself
            // still goes into the table.
            nameTxt.setVisibility(View.GONE);
            prizeTxt.setVisibility(View.GONE);
        }

        final TextView matchTxt = (TextView) prizeRow.findViewById(R.id.prize_match);
        // With the flag true the winner cell is emptied, which is how MatchPrizeTable leaves the
        // winner column blank.
        if(showZeroPrizesForMatch == false) {
            matchTxt.setText(wholeAmountFormatAlt.format(prizeTier.getNumberOfWinners()));
        } else {
            matchTxt.setText("");
        }

        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(prizeRow);

        if(rowNumber % 2 == 1) {
            prizeRow.setBackgroundResource(R.drawable.table_header);
        } else {
            prizeRow.setBackgroundResource(R.drawable.prize_amount);
        }
    }

    /**
     * Appends a row like addPrizeRow, except that a prize of exactly 2 shows a voucher label, then
     * sets the draw date from this tier.
     */
    protected void addVoucherRow(PrizeTier prizeTier, boolean showZeroPrizesForMatch, int rowNumber) {
        final View prizeRow = inflater.inflate(R.layout.prize_table_row, null);
        final TextView nameTxt = (TextView) prizeRow.findViewById(R.id.prize_name);
        nameTxt.setText(prizeTier.getName());

        final TextView matchTxt = (TextView) prizeRow.findViewById(R.id.prize_match);
        if(showZeroPrizesForMatch == false) {
            matchTxt.setText(wholeAmountFormatAlt.format(prizeTier.getNumberOfWinners()));
        } else {
            matchTxt.setText("");
        }

        final TextView prizeTxt = (TextView) prizeRow.findViewById(R.id.prize_amount);
        // Exact double comparison: only an amount of 2.0 takes the voucher text; any other amount
        // uses the whole-pound format.
        if(prizeTier.getPrizeAmount() == 2) {
            // The int cast prints 2 rather than 2.0, followed by a space and the voucher string
            // resource.
            prizeTxt.setText(Html.fromHtml("&#163;").toString()+(int)prizeTier.getPrizeAmount()+" "+ LotteryApplication.getAppContext().getString(R.string.lotto_extra_voucher));
        } else {
            prizeTxt.setText((Html.fromHtml("&#163;")+wholeAmountFormat.format(prizeTier.getPrizeAmount())));
        }

        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(prizeRow);

        if(rowNumber % 2 == 1) {
            prizeRow.setBackgroundResource(R.drawable.table_header);
        } else {
            prizeRow.setBackgroundResource(R.drawable.prize_amount);
        }
        setDrawDate(prizeTier.getDrawDate());
    }

    /**
     * Appends a row like addPrizeRow but marks the amounts of the first two rows with an asterisk,
     * then sets the draw date from this tier.
     */
    protected void addAsteriskRow(PrizeTier prizeTier, boolean showZeroPrizesForMatch, int rowNumber) {
        final View prizeRow = inflater.inflate(R.layout.prize_table_row, null);
        final TextView nameTxt = (TextView) prizeRow.findViewById(R.id.prize_name);
        nameTxt.setText(prizeTier.getName());

        final TextView matchTxt = (TextView) prizeRow.findViewById(R.id.prize_match);
        if(showZeroPrizesForMatch == false) {
            matchTxt.setText(wholeAmountFormatAlt.format(prizeTier.getNumberOfWinners()));
        } else {
            matchTxt.setText("");
        }

        final TextView prizeTxt = (TextView) prizeRow.findViewById(R.id.prize_amount);
        // rowNumber 0 and 1 get the asterisk, e.g. 120000 shows as £120,000*.
        if(rowNumber <= 1) {
            prizeTxt.setText((Html.fromHtml("&#163;") + wholeAmountFormat.format(prizeTier.getPrizeAmount())+"*"));
        }
        else {
            prizeTxt.setText((Html.fromHtml("&#163;") + wholeAmountFormat.format(prizeTier.getPrizeAmount())));
        }

        TableLayout layout = (TableLayout) this.view.findViewById(R.id.prize_table);
        layout.addView(prizeRow);

        if(rowNumber % 2 == 1) {
            prizeRow.setBackgroundResource(R.drawable.table_header);
        } else {
            prizeRow.setBackgroundResource(R.drawable.prize_amount);
        }

        setDrawDate(prizeTier.getDrawDate());
    }

    /**
     * Treats drawDate as epoch milliseconds, formats it in the Dublin zone, and replaces any
     * earlier text.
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
