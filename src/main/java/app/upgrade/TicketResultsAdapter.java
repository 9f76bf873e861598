/*
 * Scores a user's saved ticket lines for one game against the first draw in drawList, colours the
 * matching balls, picks a prize tier for each line and wires the row's win icon to a prize dialog.
 * getView does the work for each row. It fills a new or recycled row, then branches on gameType to
 * build drawnBallList and count matches into matchCount. It then calls showWinAnimation and
 * bindPrizeClick, which both act on the rowView field and so must run while that row is being
 * bound. The prize total, the lotto win count and the Match 2 count live in static fields that
 * resetState zeroes, and checkedRows lets each ticket add to them only on its first bind. The
 * flash timers and the tap handler share the adapter's prizeClicked flag.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import app.lottery.prefs.AdManager;
import app.lottery.prefs.PrizeAmounts;
import lottery.EuroDraw;
import lottery3.EuroGarnoTroDraw;
import torsafen.TorsaFenDraw;
import health.data.HealthDraw;
import app.garnotro.HotPickDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;
import app.lottery.LottoDraw;
import prizes.PrizeTier;
import setforlife.SetForLifeDraw;
import lottery.thunderball.ThunderballDraw;
import tickets.SavedLine;
import tickets.Stats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Casts drawList entries to the draw class for gameType and prizeList entries to PrizeTier, so
 * both lists must hold the types that match the game shown. Only the first draw in drawList is
 * ever scored against.
 */
public class TicketResultsAdapter extends BaseAdapter {

    /**
     * Pads ball numbers to two digits, so 7 becomes "07" and 42 stays "42"; getView later parses
     * this text back with Integer.parseInt, which reads "07" as 7.
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Whole-number amounts with grouping, so 1500000 shows as "1,500,000"; used for most tiers and
     * jackpots that are not bound as estimated.
     */
    private static final DecimalFormat wholeNumberFormat = new DecimalFormat("#,###,###");
    /**
     * Always two decimals, so 2.5 shows as "2.50" and 1234.5 as "1,234.50"; used for estimated
     * tiers and for the euro and euro garnotro jackpots.
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###,##0.00");
    /// counter for winning tickets
    private static int winCount = 0;
    /**
     * totalPrize, winCount and bonusCount are static, so every instance of this adapter shares
     * them. resetState in any instance, including the one run by a new adapter's constructor,
     * zeroes all three.
     */
    private static double totalPrize = 0;
    /**
     * Raised only by a lotto win on two matches, which adds nothing to totalPrize.
     */
    private static int bonusCount = 0;
    /**
     * One flag per ticket, set once getView has counted its win, rebuilt by resetState to match
     * ticketList's size.
     */
    private final List<Boolean> checkedRows = new ArrayList<Boolean>();
    /// The activity here to pass to the LayoutInflater
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Main-ball matches for the row being bound. Every game branch that counts into it sets it
     * back to 0 before leaving, and the next row, whatever its game, relies on starting from zero.
     */
    private int matchCount = 0;
    /// Used to determine which type of game I am showing data for (lotto, euro, etc)
    private int gameType = 0;
    /// The list of drawn number for this lotto ticket
    private List<?> drawList;
    /**
     * Per-tier PrizeTier entries indexed by tier number, with tier 0 bound for the jackpot. May be
     * null, in which case the fixed PrizeAmounts arrays supply both the totals and the dialog
     * amounts.
     */
    private List<?> prizeList;
    /**
     * Must not be null: resetState, getCount and getItem all read it directly.
     */
    private List<SavedLine> ticketList;
    /**
     * The row currently being bound. showWinAnimation and bindPrizeClick find the win icon through
     * this field rather than a parameter, so calling either outside getView would act on whichever
     * row was bound last.
     */
    private View rowView;
    int viewCount = 0;
    /**
     * Set by any icon tap, including a tap on a "No Prize" row. Nothing in this class sets it back
     * to false, so once it is set no repeat timer of this adapter starts another flash.
     */
    boolean prizeClicked = false;


    /**
     * Order matters here: setTickets stores the list and runs resetState, which reads
     * ticketList.size(), so a null tickets list fails before any other field is set.
     */
    public TicketResultsAdapter(Context context, List<SavedLine> tickets, List<?> drawnNumbers, List<?> prizes, LinesListener callback,
                                int currentlyDisplayedGame, Activity activityContext, boolean hasEnded) {
        setTickets(tickets);
        drawList = drawnNumbers;
        prizeList = prizes;
        this.activity = activityContext;
        gameType = currentlyDisplayedGame;
        inflater = LayoutInflater.from(this.activity);
        // Runs resetState a second time on the same list; the outcome is unchanged, with every
        // flag false and the totals at zero.
        resetState();
    }

    /**
     * Cached in the row's tag. numberViews holds ball1 to ball7 in that order, so indexes 0 to 4
     * always carry the ticket's five main picks, and indexes 5 and 6 are the slots each game
     * branch fills, shows or hides.
     */
    private static final class ViewHolder {
        List<TextView> numberViews = new ArrayList<>();
        TextView drawLabel;
    }

    /**
     * Sets the win icon on rowView and tags it with a newly started flash timer. The first visible
     * flash comes only after the 1.5 s delay stage ends and the repeat stage ticks. When one bind
     * calls this more than once, as the per-pick loops in the health and garnotro branches can,
     * the newest timer replaces the tag, and the older ones stop flashing at their tag check.
     */
    private void showWinAnimation(){

        ImageView winIcon = (ImageView) rowView.findViewById(R.id.winIconImageView);
        winIcon.setImageResource(R.drawable.ic_win_icon);
        // Loaded on each call, so each flash timer holds its own Animation instance.
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.winflash6);
        // The first timer's ticks do nothing; it only delays the repeat timer. Both timers are
        // started from getView, and their callbacks run on the thread that created them.
        // The icon keeps its timer as tag, so a rebind of the row can drop it.
        winIcon.setTag(new WinFlashTimer(this, 1500, 1000, winIcon, anim).start());

    }

    /**
     * Builds a dialog the user can dismiss by back or outside touch, with the message as title.
     * hasPrize chooses the flash image over the none image, and showEstimated adds "(estimated)"
     * below. Only the null-list fallbacks for lotto and euro pass showEstimated as true.
     */
    private void showPrizeDialog(String message, Boolean hasPrize, Boolean showEstimated){
        SweetAlertDialog pDialog = new SweetAlertDialog(this.activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setTitleText(message);
        if (hasPrize)
            pDialog.setCustomImage(R.drawable.flash);
        else
            pDialog.setCustomImage(R.drawable.ic_none);

        if (showEstimated)
            pDialog.setContentText("(estimated)");

        pDialog.show();
    }


    /**
     * Rebuilds checkedRows with one false per ticket, so ticketList must not be null. It zeroes
     * the shared static totals and winCount.
     */
    private void resetState() {
        checkedRows.clear();
        totalPrize = 0.0f;
        bonusCount = 0;
        winCount = 0;
        // One false per ticket keeps checkedRows.get(position) in getView within range. If the
        // list later changes length without going through setTickets, the two sizes no longer
        // agree.
        for (int i = 0; i < ticketList.size(); i++) {
            checkedRows.add(false);
        }
    }

    /**
     * Used to add tap event to prize icon so we can show prize dialog if the icon is clicked
     * @param i - pass index of prize to show amounts for when clicked
     * @param estimated - flag to indicate if the prize amount is shown with pence
     */
    private void bindPrizeClick(final int i, final boolean estimated){
        // Setting the listener replaces any earlier one on this icon. When a bind calls this
        // several times, as the per-pick loops do, the last call decides what a tap shows.
        ImageView winIcon = (ImageView) rowView.findViewById(R.id.winIconImageView);
        winIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks below run in order: the no-win marker, health free tickets, lotto
                // tier 5 when a list exists, listed amounts, the fixed PrizeAmounts tables when
                // the list is null, and last an empty list. Only the first case that fits shows a
                // dialog.
                prizeClicked = true;
                // game types: 0 lotto, 1 euro, 2 euro garnotro, 3 thunderball, 4 garnotro, 5 health lotto, 6 set for life
                if (i == 99) {
                    // 99 is the no-win marker that every getView branch binds. It is tested before
                    // any list lookup, so it never indexes prizeList.
                    showPrizeDialog("No Prize", false, false);
                }
                else if ((gameType == 5) && (i == 6 ||i == 7) ){
                    // Health lotto tier 7 is one match plus the bonus and tier 6 is two matches
                    // without it, both bound only by the after-rule-change branch of getView; they
                    // show a free ticket instead of an amount.
                    showPrizeDialog("Amount won: "+ "Free Ticket!",true, false);
                }
                else if ((gameType == 0) && i == 5 && prizeList != null){
                    // A list without the sixth tier shows the fixed £2, as without a list.
                    showPrizeDialog("Amount won: "+ "\u00A3" + (prizeList.size() > 5 ? wholeNumberFormat.format(((PrizeTier) prizeList.get(i)).getAmount()) : "2") + " " +
                            activity.getResources().getString(R.string.free_lotto_ticket) + "!", true, false);
                } else if(prizeList != null && prizeList.size() != 0){
                    // Tier 0 with a listed amount of 0 is read as the jackpot, and the amount
                    // comes from the first draw's own getPrize, cast to the class for gameType.
                    // For example, a lotto jackpot of 5000000 shows "Amount won: £5,000,000!".
                    // Game types without a case here, such as 7, show no dialog.
                    if ((i == 0) && (((PrizeTier) prizeList.get(i)).getAmount() == 0d)) {
                        if (gameType == 0)
                            showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((LottoDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 1)
                            showPrizeDialog("Amount won: " + "\u00A3" + moneyFormat.format(((EuroDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 2)
                            showPrizeDialog("Amount won: " + "\u00A3" + moneyFormat.format(((EuroGarnoTroDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 3)
                            showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((ThunderballDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 5)
                            showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((HealthDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 4)
                            showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((HotPickDraw) drawList.get(0)).getPrize()) + "!", true, false);
                        else if (gameType == 6)
                            showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((SetForLifeDraw) drawList.get(0)).getPrize()) + "!", true, false);
                    } else if ((((PrizeTier) prizeList.get(i)).getAmount() == 0d) && gameType == 1) {
                        // A zero amount on any tier other than this jackpot case means nobody won
                        // it; euro rows say "No UK Winners", the others "No Winners". Both show
                        // the none image.
                        showPrizeDialog("No UK Winners", false, false);
                    } else if ((((PrizeTier) prizeList.get(i)).getAmount() == 0d) && gameType != 1) {
                        showPrizeDialog("No Winners", false, false);
                    } else if (estimated){
                        // Estimated tiers, which include every euro tier bound by getView, keep
                        // pence, so an amount of 3.4 shows as "£3.40!".
                        showPrizeDialog("Amount won: " + "\u00A3" + moneyFormat.format(((PrizeTier) prizeList.get(i)).getAmount()) + "!", true, false);
                    } else {
                        showPrizeDialog("Amount won: " + "\u00A3" + wholeNumberFormat.format(((PrizeTier) prizeList.get(i)).getAmount()) + "!", true, false);
                    }
                }  else if (prizeList == null){
                        // With no tier list, amounts come from the fixed PrizeAmounts arrays
                        // indexed by the same tier number, and lotto and euro mark them estimated.
                        // Health lotto and gameType 7 have no case here, so a tap on one of their
                        // winning rows shows nothing unless the free-ticket case above applied.
                        if (gameType == 0){
                            // Lotto tier 5 is the two-match free ticket, shown as a fixed £2 text
                            // rather than read from the array.
                            if(i == 5)
                                showPrizeDialog("Amount won: "+ "\u00A3" + "2 " + activity.getResources().getString(R.string.free_lotto_ticket) + "!", true, false);
                            else
                                showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.lottoAmounts[i]) + "!", true, true);
                        }else if (gameType == 1){
                            showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.euroAmounts[i]) + "!", true, true);
                        }
                        else if (gameType == 2)
                            showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.euroHotPickAmounts[i]) + "!", true, false);
                        else if (gameType == 3){
                            showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.thunderballAmounts[i]) + "!", true, false);
                        }else if (gameType == 4){
                            showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.hotPickAmounts[i]) + "!", true, false);
                        }else if (gameType == 6){
                            showPrizeDialog("Amount won: "+ "\u00A3" + wholeNumberFormat.format(PrizeAmounts.setForLifeAmounts[i]) + "!", true, false);
                        }
                    } else {
                        // Reached only with a non-null but empty list, since null lists and
                        // non-empty lists are both taken above.
                        showPrizeDialog("Prize amounts not available!", true, false);
                    }


            }
        });
    }



    /**
     * Binds one ticket row and scores it against drawList.get(0), so drawList must hold at least
     * one draw of the class for gameType; only the torsafen branch checks for a null list. Each
     * branch fills or hides slots 5 and 6, reads every number back from the TextViews, marks
     * matches, and binds a prize click, the last binding made in the branch being the one that
     * stands.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        Logger2.info("position:"+position);

        rowView = convertView;

        // Only the lotto branch raises winCount. A row adds to winCount and the totals only the
        // first time it is bound since resetState; a rebind puts back the values it found.
        boolean counted = checkedRows.get(position);
        // The row is flagged before scoring, so any later bind of the same position sees counted
        // as true.
        checkedRows.set(position, true);
        // Snapshots of the shared totals. If the row was already counted, the end of getView puts
        // these back, so scoring it again leaves no trace. For example, with totalPrize at 40 and
        // a row worth 25 already counted, the rebind adds 25 to reach 65, then the value is
        // restored to 40.
        int winsBefore = winCount;
        int bonusBefore = bonusCount;
        double totalBefore = totalPrize;

        Logger2.info("start of getView - wincount is: "+winCount);

        ViewHolder ticketRowHolder;

        viewCount++;

        // A null convertView means there is no recycled row, so one is inflated and its views are
        // cached in a new holder; otherwise the holder stored in the tag is reused.
        if (rowView == null) {

            // Inflated with no parent, so the layout root's parameters are not resolved against
            // the list.
            rowView = inflater.inflate(R.layout.ticket_adapter_row, null);

            ticketRowHolder = new ViewHolder();

            ticketRowHolder.drawLabel = (TextView) rowView.findViewById(R.id.drawLabel);

            TextView numberText1 = (TextView) rowView.findViewById(R.id.ball1);
            TextView numberText2 = (TextView) rowView.findViewById(R.id.ball2);
            TextView numberText3 = (TextView) rowView.findViewById(R.id.ball3);
            TextView numberText4 = (TextView) rowView.findViewById(R.id.ball4);
            TextView numberText5 = (TextView) rowView.findViewById(R.id.ball5);
            TextView numberText6 = (TextView) rowView.findViewById(R.id.ball6);
            TextView numberText7 = (TextView) rowView.findViewById(R.id.ball7);

            ticketRowHolder.numberViews.add(numberText1);
            ticketRowHolder.numberViews.add(numberText2);
            ticketRowHolder.numberViews.add(numberText3);
            ticketRowHolder.numberViews.add(numberText4);
            ticketRowHolder.numberViews.add(numberText5);
            ticketRowHolder.numberViews.add(numberText6);
            ticketRowHolder.numberViews.add(numberText7);

            // The holder lives in the row's tag while the win icon keeps its own tag for the flash
            // timer, so the two tags never collide.
            rowView.setTag(ticketRowHolder);

        } else {
           ticketRowHolder = (ViewHolder) rowView.getTag();
        }

        SavedLine ticket = getItem(position);

        // The matching loops below parse these strings back into numbers, so every slot they read
        // must hold digits at that point.
        ticketRowHolder.numberViews.get(0).setText(twoDigitFormat.format(ticket.getBall1()));
        ticketRowHolder.numberViews.get(1).setText(twoDigitFormat.format(ticket.getBall2()));
        ticketRowHolder.numberViews.get(2).setText(twoDigitFormat.format(ticket.getBall3()));
        ticketRowHolder.numberViews.get(3).setText(twoDigitFormat.format(ticket.getBall4()));
        ticketRowHolder.numberViews.get(4).setText(twoDigitFormat.format(ticket.getBall5()));

        ticketRowHolder.drawLabel.setText(ticket.getLabel());

        // Recycled rows may carry the grey colour that the hotpick branches give to "X" slots, the
        // match highlights and the win icon with its flash timer, so every call restores the
        // normal colour and background and clears the icon first.
        for (int i = 0; i < ticketRowHolder.numberViews.size(); i++) {
            ticketRowHolder.numberViews.get(i).setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.ticket_number));
            ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.ball_bg);
        }
        ImageView winIcon = (ImageView) rowView.findViewById(R.id.winIconImageView);
        winIcon.setImageDrawable(null);
        // A timer left over from the previous ticket keeps running to its end, but once this tag
        // is cleared its tag check fails and it starts no further flashes on this icon.
        winIcon.setTag(null);
        winIcon.clearAnimation();

        // Zero-filled. Each branch fills only the slots its draw has, so the rest stay 0; the
        // health branch treats a 0 at index 5 as no bonus ball, and the euro garnotro loop
        // compares picks against that 0 at index 5.
        final int[] drawnBallList = new int[7];



        Logger2.debug("current game is " + gameType);

        // Slot 5 shows the ticket's thunderball pick from getStar1 and slot 6 is hidden. Main
        // picks are compared only with drawn indexes 0 to 4 and the thunderball pick only with
        // index 5, so a main pick equal to the drawn thunderball does not count. A gameType with
        // no branch below leaves the row unscored and binds no prize click.
        if (gameType == 3) { // thunderball

            ticketRowHolder.numberViews.get(5).setText(twoDigitFormat.format(ticket.getStar1()));
            ticketRowHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.VISIBLE);

            Logger2.debug("ball nums size" + drawList.size());

            drawnBallList[0] = ((ThunderballDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((ThunderballDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((ThunderballDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((ThunderballDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((ThunderballDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((ThunderballDraw) drawList.get(0)).getThunderball();

            // With the seven holder views, size() - 2 is 5, so this loop covers slots 0 to 4, and
            // the next loop's bound of size() - 1 covers slot 5 alone.
            for (int i = 0; i < ticketRowHolder.numberViews.size() - 2; i++) { // 5 main numbers

                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 0; j < 5; j++) {
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        matchCount++;
                    }
                }
            }

            int starCount = 0;
            for (int i = 5; i < ticketRowHolder.numberViews.size() - 1; i++) {  // 1 thunderball number
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 5; j < 6; j++) {
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        Logger2.info("increasing starCount");
                        starCount++;
                    }
                }
            }


            // Any thunderball match wins, as do three or more main matches. Tiers run from 8 for
            // the thunderball alone down to 0 for five main numbers plus the thunderball; for
            // example, 3 main numbers and the thunderball give tier 4. Only the jackpot reads the
            // draw's own prize; every other tier adds the listed amount or, with no list, the
            // PrizeAmounts entry.
            if ((starCount == 1) || (matchCount >= 3)) {

                showWinAnimation();

                if (matchCount == 0 && starCount == 1) {
                    bindPrizeClick(8, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(8)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[8];
                    }
                }

                else if (matchCount == 1 && starCount == 1) {
                    bindPrizeClick(7, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(7)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[7];
                    }
                }

                else if (matchCount == 2 && (starCount == 1)) {
                    bindPrizeClick(6, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(6)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[6];
                    }
                }

                else if (matchCount == 3 && starCount == 0) {
                    bindPrizeClick(5, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(5)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[5];
                    }
                }

                else if (matchCount == 3 && starCount == 1) {
                    bindPrizeClick(4, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[4];
                    }
                }

                else if (matchCount == 4 && starCount == 0) {
                    bindPrizeClick(3, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[3];
                    }
                }

                else if (matchCount == 4 && starCount == 1) {
                    bindPrizeClick(2, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[2];
                    }
                }

                else if (matchCount == 5 && starCount == 0) {
                    bindPrizeClick(1, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(1)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.thunderballAmounts[1];
                    }
                }

                else if (matchCount == 5 && starCount == 1) {
                    bindPrizeClick(0, false);

                    totalPrize = totalPrize + ((ThunderballDraw) drawList.get(0)).getPrize(); // Jackpot win!
                }
            } else {
                bindPrizeClick(99, false);
            }

            // Cleared so the next row, in any game, starts counting from zero.
            matchCount = 0;

        } else if (gameType == 0) { // lotto

            // Slot 5 holds the ticket's sixth pick from getBonus, so six picks are compared
            // against all seven drawn numbers; slot 6 is hidden.
            ticketRowHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            ticketRowHolder.numberViews.get(5).setText(twoDigitFormat.format(ticket.getBonus()));
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.GONE);

            drawnBallList[0] = ((LottoDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((LottoDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((LottoDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((LottoDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((LottoDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((LottoDraw) drawList.get(0)).getBall6();
            drawnBallList[6] = ((LottoDraw) drawList.get(0)).getBonus();

           boolean hasBonusMatch = false;

            /// check tickets for a match against the drawn numbers
            for (int i = 0; i < 6; i++) {
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 0; j < drawnBallList.length; j++) {  // check all numbers including bonus
                if (viewNum == drawnBallList[j]){
                    // A pick equal to the drawn bonus sets hasBonusMatch and gets the logo
                    // background but does not count as a match; it changes the tier only when five
                    // main numbers match.
                    if (j == 6) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.ic_logo);
                        hasBonusMatch = true;
                    }else {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        matchCount++;
                    }
                }
                }
            }

            /** Set the data for the draw date for this tickets draw **/
            Long drawDate = ((LottoDraw) drawList.get(0)).getDate();
            boolean hasMatch2Prize = false;

            /// check the prize amounts if we have any to see if there is a Match 2 prize
            if (prizeList != null && prizeList.size() >= 6) {
                // Compared with equals, so only a sixth tier whose description is exactly "Match
                // 2" counts; a list of fewer than six tiers falls through to the date check.
                hasMatch2Prize = ((PrizeTier) prizeList.get(5)).getDescription().equals("Match 2"); // current draw has match 2
            } else {
                hasMatch2Prize = AdManager.isEarlyDraw(drawDate); // otherwise decide from the draw date
            }

            // Winning needs three matches, or two when the draw has a Match 2 tier. This is the
            // only place winCount is raised, once for each winning row on its first bind.
            if ((matchCount == 2 && hasMatch2Prize || matchCount >= 3)) {

                showWinAnimation();

                winCount++;

                Logger2.info("Increasing wincount in lotto - wincount is: " + winCount);

                // A plain if rather than part of the chain below. With two matches none of the
                // chain's cases apply, so tier 5 stays bound, bonusCount rises, and totalPrize is
                // untouched.
                if (matchCount == 2 && hasMatch2Prize) {
                    bindPrizeClick(5, false);
                    bonusCount++;
                }
                // Worked case: picks 03 11 19 27 35 42 against a draw of 03 11 19 40 41 44 with
                // bonus 27 give matchCount 3 and hasBonusMatch true. Tier 4 is bound and its
                // amount added, because the bonus only matters at five matches.
                if (matchCount == 3) {
                    bindPrizeClick(4, false);
                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.lottoAmounts[4];
                    }
                } else if (matchCount == 4) {
                    bindPrizeClick(3, false);
                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.lottoAmounts[3];
                    }
                } else if (matchCount == 5 && !hasBonusMatch) {
                    // Five matches split on whether a pick equals the drawn bonus: tier 2 without
                    // it, tier 1 with it.
                    bindPrizeClick(2, false);
                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.lottoAmounts[2];
                    }
                } else if (matchCount == 5 && hasBonusMatch) {
                    bindPrizeClick(1, false);
                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(1)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.lottoAmounts[1];
                    }
                } else if (matchCount == 6) {
                    bindPrizeClick(0, false);
                    totalPrize = totalPrize + ((LottoDraw) drawList.get(0)).getPrize(); // Jackpot win!
                }

            } else {
                bindPrizeClick(99, false);
            }

            matchCount = 0;
        }

        else if (gameType == 1) { // euromillions

            // Copies the first ball's current layout params and gives every ball a -3 px margin on
            // both sides, pulling the seven visible balls closer together. All seven views receive
            // the same params object.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ticketRowHolder .numberViews.get(0).getLayoutParams());

            int marginPixels = -3;

            params.setMargins(marginPixels, 0, marginPixels, 0);

            Logger2.debug("star 1: "+ticket.getStar1());
            Logger2.debug("star 2: "+ticket.getStar2());

            ticketRowHolder.numberViews.get(5).setText(twoDigitFormat.format(ticket.getStar1()));
            ticketRowHolder.numberViews.get(6).setText(twoDigitFormat.format(ticket.getStar2()));
            ticketRowHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.VISIBLE);

            ticketRowHolder.numberViews.get(0).setLayoutParams(params);
            ticketRowHolder.numberViews.get(1).setLayoutParams(params);
            ticketRowHolder.numberViews.get(2).setLayoutParams(params);
            ticketRowHolder.numberViews.get(3).setLayoutParams(params);
            ticketRowHolder.numberViews.get(4).setLayoutParams(params);
            ticketRowHolder.numberViews.get(5).setLayoutParams(params);
            ticketRowHolder.numberViews.get(6).setLayoutParams(params);

            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.VISIBLE);

            drawnBallList[0] = ((EuroDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((EuroDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((EuroDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((EuroDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((EuroDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((EuroDraw) drawList.get(0)).getStar1();
            drawnBallList[6] = ((EuroDraw) drawList.get(0)).getStar2();

            for (int i = 0; i < 5; i++) { // 5 numbers
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 0; j < 5; j++) {  // drawn main numbers are in index 0 to 4
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        matchCount++;  // add to ball matches
                    }
                }
            }

            int starCount = 0;
            for (int i = 5; i < 7; i++) { // 2 stars to check
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 5; j < 7; j++) {  //drawn stars are in index 5 and 6
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        starCount++; // add to star matches
                    }
                }
            }

            /** Set the data for the draw date for this tickets draw **/
            Long drawDate = ((EuroDraw) drawList.get(0)).getDrawDate();


            // A row loses with fewer than two main matches and fewer than three numbers in all. So
            // 1 main number plus 2 stars wins at tier 10, while 0 plus 2 or 1 plus 1 loses. Every
            // euro tier is bound as estimated, so its dialog keeps pence.
            if (matchCount < 2 && (matchCount + starCount) < 3) {  // not enough matches for a prize
                bindPrizeClick(99, false);
            } else { // Winning ticket!

                showWinAnimation();
                // Tiers run from 12 for 2 main numbers and no star up to 0 for 5 plus 2. For
                // example, 3 main numbers and 1 star bind tier 8 and add prizeList entry 8, or
                // euroAmounts[8] with no list.
                if (matchCount == 2 && starCount == 0) {
                    bindPrizeClick(12, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(12)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[12];
                    }
                } else if (matchCount == 2 && starCount == 1) {
                    bindPrizeClick(11, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(11)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[11];
                    }
                } else if (matchCount == 1 && starCount == 2) {
                    bindPrizeClick(10, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(10)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[10];
                    }
                } else if (matchCount == 3 && starCount == 0) {
                    bindPrizeClick(9, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(9)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[9];
                    }
                } else if (matchCount == 3 && starCount == 1) {
                    bindPrizeClick(8, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(8)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[8];
                    }
                } else if (matchCount == 2 && starCount == 2) {
                    bindPrizeClick(7, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(7)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[7];
                    }

                }  else if (matchCount == 4 && starCount == 0) {

                    // When the date check is true, 4 main numbers with no star take tier 6 and 3
                    // plus 2 stars take tier 5; otherwise the two swap, so the tier index follows
                    // the draw's order of prizes.
                    if (AdManager.isAfterRuleChange(drawDate)){ // prize order depends on the draw date
                        bindPrizeClick(6, true);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(6)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroAmounts[6];
                        }
                    } else {
                        bindPrizeClick(5, true);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(5)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroAmounts[5];
                        }
                    }

                } else if (matchCount == 3 && starCount == 2) {
                    if (AdManager.isAfterRuleChange(drawDate)) {
                        bindPrizeClick(5, true);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(5)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroAmounts[5];
                        }
                    } else {
                        bindPrizeClick(6, true);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(6)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroAmounts[6];
                        }
                    }
                } else if (matchCount == 4 && starCount == 1) {
                    bindPrizeClick(4, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[4];
                    }
                } else if (matchCount == 4 && starCount == 2) {
                    bindPrizeClick(3, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[3];
                    }
                } else if (matchCount == 5 && starCount == 0) {
                    bindPrizeClick(2, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[2];
                    }
                } else if (matchCount == 5 && starCount == 1) {
                    bindPrizeClick(1, true);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(1)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.euroAmounts[1];
                    }
                } else if (matchCount == 5 && starCount == 2) {
                    bindPrizeClick(0, true);

                    totalPrize = totalPrize + ((EuroDraw) drawList.get(0)).getPrize(); // Jackpot win!
                }

            }

            matchCount = 0;
        }

        else if (gameType == 2) { // euro garnotro

            // Only the five main slots are shown. A slot saved as 99 was not picked and is shown
            // as a grey X.
            ticketRowHolder.numberViews.get(5).setVisibility(View.GONE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.GONE);

            drawnBallList[0] = ((EuroGarnoTroDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((EuroGarnoTroDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((EuroGarnoTroDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((EuroGarnoTroDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((EuroGarnoTroDraw) drawList.get(0)).getBall5();

            /// count how many user chose
            int savedNums = 0;
            for (int i = 0; i < 5; i++) { // 5 numbers
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());

                // 99 is parsed as a number before its text is replaced by X, so this loop never
                // tries to parse an X.
                if (viewNum != 99) {
                    savedNums++; // number was picked
                } else {
                    ticketRowHolder.numberViews.get(i).setText("X");
                    int color = Color.parseColor("#CCCCCC");
                    ticketRowHolder.numberViews.get(i).setTextColor(color);
                }
            }
            // Reads only the first savedNums slots, so picked numbers are expected to fill the
            // leading slots ahead of any 99 slot. The win check sits inside the loop, so each pass
            // rebinds the click and only the last pass's result stands. For example, picks 5, 12
            // and 30 against a draw of 5, 12, 30, 40 and 41 bind 99 after the first and second
            // passes, then tier 2 on the third.
            for (int i = 0; i < savedNums; i++) { // each picked number
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString()); // one number
                for (int j = 0; j <= 5; j++) {  // compare against the drawn numbers
                    if (viewNum == drawnBallList[j]) {
                        matchCount++;
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                    }
                }
                Logger2.debug("eurohotpick matchCount is now " + matchCount);
                Logger2.debug("eurohotpick savedNums is" + savedNums);

                //the user won
                if (savedNums == matchCount) {

                    showWinAnimation();

                    // The tier depends on how many numbers were picked, all of them matched: one
                    // pick gives tier 4, and five picks give the jackpot at tier 0, read from the
                    // draw itself.
                    if (matchCount == 1) {
                        bindPrizeClick(4, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroHotPickAmounts[4];
                        }
                    }else if(matchCount == 2) {
                        bindPrizeClick(3, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroHotPickAmounts[3];
                        }
                    }else if(matchCount == 3) {
                        bindPrizeClick(2, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroHotPickAmounts[2];
                        }
                    }else if(matchCount == 4) {
                        bindPrizeClick(1, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(1)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.euroHotPickAmounts[1];
                        }
                    }else if (matchCount == 5) {
                        bindPrizeClick(0, false);

                        totalPrize = totalPrize + ((EuroGarnoTroDraw) drawList.get(0)).getPrize(); // Jackpot
                    }
                }else{
                    bindPrizeClick(99, false);
                }
            }

            matchCount = 0;
        }

        else if (gameType == 5) { // health lotto

            // Five picks only, with the drawn bonus at index 5. This game adds nothing to
            // totalPrize and binds only prize clicks.
            ticketRowHolder.numberViews.get(5).setVisibility(View.GONE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.GONE);

            drawnBallList[0] = ((HealthDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((HealthDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((HealthDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((HealthDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((HealthDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((HealthDraw) drawList.get(0)).getBonus();

            /** Set the data for the draw date for this tickets draw **/
            Long drawDate = ((HealthDraw) drawList.get(0)).getDrawDate();
            // Computed once per row. It enables the extra wins for one match plus the bonus and
            // for two matches without it.
            boolean afterRuleChange = AdManager.isAfterRuleChangeDate(drawDate);
            boolean hasBonusMatch = false;

            // The tier checks run inside this loop after each pick, so the last pass, which has
            // seen all five picks, decides the final binding. Any earlier win animation is
            // superseded by the later timer's tag.
            for (int i = 0; i < 5; i++) { // 5 picked numbers

                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());

                /// First 5 drawn numbers are main balls, index 5 is the bonus ball
                for (int j = 0; j < 6; j++) { // 6 ball numbers including bonus ball.
                    if (viewNum == drawnBallList[j]) {
                        // A pick equal to the bonus sets hasBonusMatch instead of counting as a
                        // match.
                        if(j == 5) {
                            ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.ic_logo);
                            hasBonusMatch = true;
                        }else {
                            matchCount++;
                            ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        }
                    }
                }

                // A 0 bonus means the draw has none; such rows use a four-tier scale on which two
                // matches already win, at tier 3.
                if (drawnBallList[5] != 0) // if we have a bonus ball number

                {
                    // Examples with a bonus drawn: 3 matches plus the bonus give tier 3, 4 matches
                    // without it give tier 2, and 5 matches give tier 0 whatever the bonus.
                    if ((hasBonusMatch && matchCount == 2) || matchCount >= 3) { /// winning ticket with 2 numbers and the bonus or more
                        /// Show win animation
                        showWinAnimation();
                        if (matchCount == 2 && hasBonusMatch) {
                            bindPrizeClick(5, false);
                        } else if (matchCount == 3 && hasBonusMatch == false) {
                            bindPrizeClick(4, false);
                        } else if (matchCount == 3 && hasBonusMatch) {
                            bindPrizeClick(3, false);
                        } else if (matchCount == 4 && hasBonusMatch == false) {
                            bindPrizeClick(2, false);
                        } else if (matchCount == 4 && hasBonusMatch) {
                            bindPrizeClick(1, false);
                        } else if (matchCount == 5) {
                            bindPrizeClick(0, false);
                        }
                    } else if (afterRuleChange && (hasBonusMatch && matchCount == 1 || matchCount == 2)) {
                        //Show win animation
                        showWinAnimation();
                        // The condition reads as one match plus the bonus, or two matches. Two
                        // matches with the bonus were already taken by the branch above, so only
                        // these two cases arrive here.
                        if(matchCount == 1 && hasBonusMatch){/// Match 1 button shown
                            bindPrizeClick(7, false);
                        }
                        if(matchCount == 2 && hasBonusMatch == false){//// Match 2 button shown
                            bindPrizeClick(6, false);
                        }
                    } else { // No winning combination.
                        bindPrizeClick(99, false);
                    }
                } else { /// older draws version without bonus numbers
                    if (matchCount >= 2) {

                        //Show win animation
                        showWinAnimation();

                        if (matchCount == 2) {
                            bindPrizeClick(3, false);
                        } else if (matchCount == 3) {
                            bindPrizeClick(2, false);
                        } else if (matchCount == 4) {
                            bindPrizeClick(1, false);
                        } else if (matchCount == 5) {
                            bindPrizeClick(0, false);
                        }
                    } else { // No winning tickets.
                        bindPrizeClick(99, false);
                    }
                }
            }
            matchCount = 0;
        }

        else if (gameType == 4) { // garnotro

            // Scores like euro garnotro, except that drawn index 5 holds a real sixth ball, so a
            // pick can match any of six drawn numbers; amounts without a list come from
            // hotPickAmounts.
            ticketRowHolder.numberViews.get(5).setVisibility(View.GONE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.GONE);

            drawnBallList[0] = ((HotPickDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((HotPickDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((HotPickDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((HotPickDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((HotPickDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((HotPickDraw) drawList.get(0)).getBall6();

            /// count how many user chose
            int savedNums = 0;
            for (int i = 0; i < 5; i++) { // 5 numbers
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());

                if (viewNum != 99) {
                    savedNums++; // number was picked
                } else {
                    ticketRowHolder.numberViews.get(i).setText("X");
                    int color = Color.parseColor("#CCCCCC");
                    ticketRowHolder.numberViews.get(i).setTextColor(color);
                }
            }
            for (int i = 0; i < savedNums; i++) { // each picked number
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString()); // one number
                for (int j = 0; j <= 5; j++) {  // compare against all 6 drawn numbers
                    if (viewNum == drawnBallList[j]) {
                        matchCount++;
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                    }
                }
                Logger2.debug("hotpick matchCount is now " + matchCount);
                Logger2.debug("hotpick savedNums is" + savedNums);

                //the user won
                if (savedNums == matchCount) {

                    // Same rule as the euro garnotro branch: all picked numbers must match, and
                    // the last pass decides the tier.
                    showWinAnimation();

                    if (matchCount == 1) {
                        bindPrizeClick(4, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.hotPickAmounts[4];
                        }
                    }else if(matchCount == 2) {
                        bindPrizeClick(3, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.hotPickAmounts[3];
                        }
                    }else if(matchCount == 3) {
                        bindPrizeClick(2, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.hotPickAmounts[2];
                        }
                    }else if(matchCount == 4) {
                        bindPrizeClick(1, false);

                        if (prizeList != null) {
                            totalPrize = totalPrize + ((PrizeTier) prizeList.get(1)).getAmount();
                        } else {
                            totalPrize = totalPrize + PrizeAmounts.hotPickAmounts[1];
                        }
                    }else if (matchCount == 5) {
                        bindPrizeClick(0, false);

                        totalPrize = totalPrize + ((HotPickDraw) drawList.get(0)).getPrize(); // Jackpot
                    }
                }else{
                    bindPrizeClick(99, false);
                }
            }

            matchCount = 0;
        }

        else if (gameType == 7) { // torsafen

            if (drawList != null) { // only check winners if there is a draw result

                // Hiding slots 5 and 6, the checkbox change and all scoring happen only when a
                // draw list exists.
                ticketRowHolder.numberViews.get(5).setVisibility(View.GONE);
                ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
                rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.GONE);

                drawnBallList[0] = ((TorsaFenDraw) drawList.get(0)).getBall1();
                drawnBallList[1] = ((TorsaFenDraw) drawList.get(0)).getBall2();
                drawnBallList[2] = ((TorsaFenDraw) drawList.get(0)).getBall3();
                drawnBallList[3] = ((TorsaFenDraw) drawList.get(0)).getBall4();
                drawnBallList[4] = ((TorsaFenDraw) drawList.get(0)).getBall5();
                drawnBallList[5] = ((TorsaFenDraw) drawList.get(0)).getBall6();

                /// count how many user chose
                int savedNums = 0;
                for (int i = 0; i < 5; i++) { // 5 numbers
                    int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());

                    if (viewNum != 99) {
                        savedNums++; // number was picked
                    } else {
                        ticketRowHolder.numberViews.get(i).setText("X");
                        int color = Color.parseColor("#CCCCCC");
                        ticketRowHolder.numberViews.get(i).setTextColor(color);
                    }
                }
                for (int i = 0; i < savedNums; i++) { // each picked number
                    int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString()); // one number
                    for (int j = 0; j <= 5; j++) {  // compare against all 6 drawn numbers
                        if (viewNum == drawnBallList[j]) {
                            matchCount++;
                            ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        }
                    }
                    Logger2.debug("torsafen matchCount is now " + matchCount);
                    Logger2.debug("torsafen savedNums is" + savedNums);

                    //the user won
                    if (savedNums == matchCount) {

                        // Same all-picked-must-match rule as the garnotro branches. This game adds
                        // nothing to totalPrize.
                        showWinAnimation();

                        // Uses the same tier numbers as the garnotro branches, from 4 for one pick
                        // to 0 for five.
                        if (matchCount == 1) {
                            bindPrizeClick(4, false);
                        } else if (matchCount == 2) {
                            bindPrizeClick(3, false);
                        } else if (matchCount == 3) {
                            bindPrizeClick(2, false);
                        } else if (matchCount == 4) {
                            bindPrizeClick(1, false);
                        } else if (matchCount == 5) {
                            bindPrizeClick(0, false);
                        }
                    } else {
                        bindPrizeClick(99, false);
                    }
                }

                matchCount = 0;
            }
        }

        else if (gameType == 6) { // set for life

            // Slot 5 shows the ticket's one extra pick from getStar1, compared only with drawn
            // index 5; slot 6 is hidden.
            ticketRowHolder.numberViews.get(5).setText(twoDigitFormat.format(ticket.getStar1()));
            ticketRowHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            ticketRowHolder.numberViews.get(6).setVisibility(View.GONE);
            rowView.findViewById(R.id.ticketCheckBox).setVisibility(View.VISIBLE);

            drawnBallList[0] = ((SetForLifeDraw) drawList.get(0)).getBall1();
            drawnBallList[1] = ((SetForLifeDraw) drawList.get(0)).getBall2();
            drawnBallList[2] = ((SetForLifeDraw) drawList.get(0)).getBall3();
            drawnBallList[3] = ((SetForLifeDraw) drawList.get(0)).getBall4();
            drawnBallList[4] = ((SetForLifeDraw) drawList.get(0)).getBall5();
            drawnBallList[5] = ((SetForLifeDraw) drawList.get(0)).getBall6();

            for (int i = 0; i < 5; i++) { // 5 numbers
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 0; j < 5; j++) {  // compare against the 5 drawn main numbers
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        matchCount++;
                    }
                }
            }

            int starCount = 0;
            for (int i = 5; i < 6; i++) {  //last number is a star number
                int viewNum = Integer.parseInt(ticketRowHolder.numberViews.get(i).getText().toString());
                for (int j = 5; j < 6; j++) {  // compare against the last drawn number
                    if (viewNum == drawnBallList[j]) {
                        ticketRowHolder.numberViews.get(i).setBackgroundResource(R.drawable.bh);
                        Logger2.info("increasing starCount");
                        starCount++;
                    }
                }
            }

            // The first half of this condition is contained in the second, so a row wins exactly
            // when two or more main numbers match; the extra pick alone wins nothing.
            if ((starCount == 1 && matchCount >= 2) || (matchCount >= 2)) { // winning - show the win icon.

                showWinAnimation();

                // Tiers run from 7 for 2 main numbers and no extra pick up to 0 for 5 plus the
                // extra pick. For example, 4 main numbers with the extra pick bind tier 2.
                if (matchCount == 2 && starCount == 0) {
                    bindPrizeClick(7, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(7)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[7];
                    }
                } else if (matchCount == 2 && starCount == 1) {
                    bindPrizeClick(6, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(6)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[6];
                    }
                } else if (matchCount == 3 && starCount == 0) {
                    bindPrizeClick(5, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(5)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[5];
                    }
                } else if (matchCount == 3 && starCount == 1) {
                    bindPrizeClick(4, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(4)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[4];
                    }
                } else if (matchCount == 4 && starCount == 0) {
                    bindPrizeClick(3, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(3)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[3];
                    }
                } else if (matchCount == 4 && starCount == 1) {
                    bindPrizeClick(2, false);

                    if (prizeList != null) {
                        totalPrize = totalPrize + ((PrizeTier) prizeList.get(2)).getAmount();
                    } else {
                        totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[2];
                    }
                } else if (matchCount == 5 && starCount == 0) {
                    bindPrizeClick(1, false);

                    // Both top tiers add the fixed PrizeAmounts values even when a tier list
                    // exists.
                    totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[1];
                } else if (matchCount == 5 && starCount == 1) {
                    bindPrizeClick(0, false);

                    totalPrize = totalPrize + PrizeAmounts.setForLifeAmounts[0]; // Jackpot win!
                }

            }else {
                bindPrizeClick(99, false);
            }

            matchCount = 0;
        }



        TextView testText = (TextView) ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adview, null).findViewById(R.id.adTextView);
        testText.setText("test");

        // Undoes this bind's additions for a row that was already counted, so scrolling a winning
        // row back into view leaves all three totals unchanged.
        if (counted) {
            winCount = winsBefore;
            bonusCount = bonusBefore;
            totalPrize = totalBefore;
        }
        // Copies the lotto win count into Stats after every bind, whether or not the values were
        // restored.
        Stats.winCount = winCount;

        Logger2.debug("winCount:" + winCount);



        return rowView;
    }

    /**
     * Replaces the list and rebuilds the flags and totals, so the totals afterwards count only
     * rows bound after this call.
     */
    public void setTickets(List<SavedLine> currentTickets) {
        ticketList = currentTickets;
        resetState();
    }

    @Override
    public int getCount() {
        return getTickets().size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list rather than a
        // particular ticket.
        return position;
    }

    /**
     * The sum added by getView since the last resetState, each row counted once.
     */
    public double getTotalPrize(){
        // Rows never bound are not in it: with ten tickets of which six have been shown, only
        // those six have added their prizes.
        return totalPrize;
    }

    @Override
    public SavedLine getItem(int position) {
        return ticketList.get(position);
    }

    public List<SavedLine> getTickets() {
        return ticketList;
    }

    /**
     * The number of lotto Match 2 wins counted since the last resetState, each row once.
     */
    public int getBonusCount(){
        return bonusCount;
    }


    /**
     * Holds the icon, its animation and the adapter for the repeat stage, which reaches all three
     * through its parent field. start() returns this timer, so it is this object that
     * showWinAnimation stores as the icon's tag and that the repeat stage compares against.
     */
    private class WinFlashTimer extends CountDownTimer {
        final ImageView flashView;
        final Animation flashAnimation;
        final TicketResultsAdapter adapter;

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Started from onFinish, so it runs on the same thread as this timer. No reference to
            // it is kept, so it cannot be cancelled; only its tag and prizeClicked checks stop the
            // flashing early.
            new RepeatFlashTimer(this, 12000, 4000).start();
        }

        WinFlashTimer(TicketResultsAdapter adapter, long millisInFuture, long countDownInterval,
                                 ImageView icon, Animation animation) {
            super(millisInFuture, countDownInterval);

            this.adapter = adapter;
            flashView = icon;
            flashAnimation = animation;
        }

        /**
         * Inner class of WinFlashTimer that reaches the icon, the animation and the adapter
         * through the parent it is given.
         */
        private class RepeatFlashTimer extends CountDownTimer {
            final WinFlashTimer parent;

            RepeatFlashTimer(WinFlashTimer parent, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
                this.parent = parent;
            }

            /**
             * Nothing happens at the end, so flashing stops once the 12 s span is over even if the
             * icon was never tapped.
             */
            @Override
            public void onFinish() {
            }

            /**
             * Ticks about every 4 s over 12 s. prizeClicked belongs to the adapter, so one tap
             * stops every row's flashing; a row rebound for another ticket stops its own.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // keep flashing until the prize icon has been tapped or the row shows another ticket
                if (!parent.adapter.prizeClicked && parent.flashView.getTag() == parent)
                    parent.flashView.startAnimation(parent.flashAnimation);
            }
        }

    }

}
