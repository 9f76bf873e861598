/*
 * Shows the outcome of a scanned lottery ticket. It copies the scanned lines and scores them
 * against stored draws for the selected game on a background task. It then fills the results
 * screen and lets the user step between draws. onCreateView reads the game index and the analytics
 * handle, and onActivityCreated shows that game's layout and builds the line list before calling
 * scoreTicket, whose completion runs showResults and then updateView. updateView starts a second
 * task that turns the lines into SavedLine rows for the list adapter and, for game 1, also draws
 * the raffle grid. Shared fields such as activeGame, activeView and busy carry state between these
 * steps, and busy blocks button clicks while either task runs.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import navigation.DateVisitor;
import app.dialogs.LoadingDialog;
import tickets.SavedLine;
import app.listeners.DateSelectionListener;
import logging.Logger2;
import app.lottery.prefs.LotteryPrefs;
import app.menu.ScannedTicket;
import app.paging.DrawHistory;
import app.paging.DrawsPager;
import app.paging.ForecastPager;
import app.paging.FrequencyPager;
import app.paging.NumbersPager;
import app.paging.PrizesPager;
import app.paging.ResultsPager;
import app.results.EuroMillionsResultView;
import app.results.EuroGarnoTroView;
import app.results.GarnoTroView;
import app.results.LottoView;
import app.results.SetForLifeView;
import app.results.ThunderballView;
import util.ViewUtils;
import app.upgrade.LinesListener;
import app.upgrade.TicketResultsAdapter;
import lottery.EuroDraw;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.LivePreviewActivity;
import ie.welsavik.mylottouk.activities.ScanResultActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Acts as the click listener for the three navigation buttons, as the DateSelectionListener handed
 * to each DateVisitor, and as the LinesListener handed to TicketResultsAdapter.
 */
public class ResultsFragment2 extends BaseFragment
        implements View.OnClickListener, DateSelectionListener, LinesListener {
    /**
     * The pattern groups digits by three and has no fraction part, so 1234567.0 prints as
     * 1,234,567 and any fraction is rounded away.
     */
    private static final DecimalFormat wholeAmountFormat = new DecimalFormat("#,###,###,###");
    /**
     * Always prints two decimals with at least one integer digit, so 1234.5 prints as 1,234.50.
     * Game 1 amounts and the raffle total use it.
     */
    private static final DecimalFormat decimalAmountFormat = new DecimalFormat("#,###,##0.00");
    /**
     * Game index read from BaseActivity in onCreateView. It is static, so every instance shares
     * it. The code here branches on 0, 1, 2, 3, 4 and 6.
     */
    private static int currentGame;
    /**
     * Static reference to the tickets taken from ScanResultActivity in onActivityCreated.
     * updateView and showSavedLinesTask read it, and updateView skips the lines when it is null.
     */
    public static ArrayList<ScannedTicket> scannedLines = null;
    /**
     * True while either background task runs; onClick ignores all three buttons while it is set.
     */
    boolean busy = false;
    /**
     * The first button click clears it, so showWinEffects skips the confetti on any later call.
     */
    boolean showConfetti = true;
    private boolean loaded = false;
    private final int maxGames = 6;
    int startDraw = 0;
    private FirebaseAnalytics analytics;
    private LoadingDialog loadingDialog;

    /**
     * Created in onActivityCreated and released in onDestroyView, so it is valid only between
     * those two calls.
     */
    private MediaPlayer winSound;
    /**
     * Copies of the scanned tickets that the pager scores in scoreTicket; onActivityCreated fills
     * it once, before scoring starts.
     */
    final List<ScannedTicket> scannedLineList = new ArrayList<>();
    private NumbersPager lottoGame;
    private DrawsPager euroGame;
    private ForecastPager thunderballGame;
    private ResultsPager euroGarnoTroGame;
    private PrizesPager garnoTroGame;
    private FrequencyPager setForLifeGame;
    /**
     * Pager for the game in use. Navigation, totals, dates and current draw data are all read from
     * it, and updateView re-points it to the current game's pager on each call.
     */
    private DrawHistory<?> activeGame;
    private DateVisitor lottoView;
    private DateVisitor euroView;
    private DateVisitor thunderballView;
    private DateVisitor euroGarnoTroView;
    private DateVisitor garnoTroView;
    private DateVisitor setForLifeView;
    /**
     * Date picker for the game in use, set by updateView; onDateSelected and showDateSelector both
     * go through it.
     */
    private DateVisitor activeView;
    /**
     * Set to this fragment in onCreateView and passed to each DateVisitor, so picked dates come
     * back to onDateSelected.
     */
    DateSelectionListener dateListener;

    Context themedContext;
    /**
     * Current draw data and prizes copied from activeGame just before the adapter is built or the
     * raffle grid is drawn.
     */
    private List<?> drawList;
    private List<?> drawDetails;
    /**
     * Copied from LivePreviewActivity.daysOfWeek and passed to whichever pager constructor
     * scoreTicket calls.
     */
    char[] scanChars;
    /**
     * Set by the background step of scoreTicket. When it is false, showResults shows only the
     * empty state and updateView does nothing.
     */
    private boolean hasDraws = false;
    /**
     * Raffle matches counted by showRaffleView, reset to zero at the start of each call.
     */
    private int matchCount = 0;
    private int pendingState;
    /**
     * Built in showSavedLines; showRaffleView later reads its cash total, so it must exist before
     * the raffle grid is drawn.
     */
    private TicketResultsAdapter linesAdapter;
    /**
     * Shared event parameters. onActivityCreated adds game; scoreTicket adds lines, result, draws
     * and amount_won. The scan and win events send the whole bundle.
     */
    Bundle analyticsParams = new Bundle();

    public ResultsFragment2() {

    }

    /**
     * Both button helpers check isAdded first because getView needs an attached fragment with a
     * view; when detached they do nothing.
     */
    private void setFirstButtonEnabled(boolean enabled) {
        if (isAdded()) {
            Button firstDraw = (Button) getView().findViewById(R.id.btnFirstDraw);
            firstDraw.setEnabled(enabled);
        }
    }

    private void setSecondButtonEnabled(boolean enabled) {
        if (isAdded()) {
            Button secondDraw = (Button) getView().findViewById(R.id.btnSecondDraw);
            secondDraw.setEnabled(enabled);
        }
    }

    /**
     * Scores the ticket off the main thread. onPreExecute shows the loading dialog, doInBackground
     * builds the pager for currentGame and scores scannedLineList, and onPostExecute, back on the
     * main thread, builds the date picker, draws the results and closes the dialog. Order matters:
     * showResults needs hasDraws from the background step, and updateView needs the DateVisitor
     * built just before it.
     */
    private void scoreTicket() {
        AsyncTask<Void, Void, Void> yourTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // loaded stays false and busy stays true until onPostExecute, so button clicks
                // made during scoring are ignored.
                loaded = false;
                busy = true;
                loadingDialog = new LoadingDialog();
                // Showing the dialog needs an attached activity. When detached, the dialog object
                // still exists and onPostExecute still dismisses it.
                if (isAdded()) {
                    loadingDialog.show(getActivity(), getString(R.string.db_performing_search));
                }
                // Set true while the search dialog is up; onPostExecute sets it back to false only
                // on the path where it dismisses a dialog.
                LotteryApplication.setSubscribed(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each game index gets its own pager type and scoring call. All pagers take the
                // same start draw, the draw count from LivePreviewActivity.numDraws and scanChars.
                // Game 1 also passes the scanned raffle numbers to its scoring call.
                if (currentGame == 0) {
                    Logger2.log("Scanner current game is lotto");
                    lottoGame = new NumbersPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = lottoGame;
                    activeGame.calculatePrizesWithBonus(scannedLineList);
                } else if (currentGame == 1) {
                    Logger2.log("Scanner current game is euro");
                    euroGame = new DrawsPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = euroGame;
                    activeGame.calculatePrizesWithStars(scannedLineList, ScanResultActivity.scannedNumbers);
                } else if (currentGame == 3) {
                    Logger2.log("Scanner current game is thunderball");
                    thunderballGame = new ForecastPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = thunderballGame;
                    activeGame.calculatePrizesThunderball(scannedLineList);
                } else if (currentGame == 2) {
                    Logger2.log("Scanner current game is eurohotpicks");
                    Logger2.log("Creating timeline from draw " + startDraw + " for " + LivePreviewActivity.numDraws + " draws");
                    euroGarnoTroGame = new ResultsPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = euroGarnoTroGame;
                    activeGame.calculatePrizesFiveNumber(scannedLineList);
                } else if (currentGame == 4) {
                    Logger2.log("Scanner current game is garnotro");
                    garnoTroGame = new PrizesPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = garnoTroGame;
                    activeGame.calculatePrizesSixNumber(scannedLineList);
                } else if (currentGame == 6) {
                    Logger2.log("Scanner current game is setforlife");
                    setForLifeGame = new FrequencyPager(startDraw, LivePreviewActivity.numDraws, scanChars);
                    activeGame = setForLifeGame;
                    activeGame.calculatePrizesSetForLife(scannedLineList);
                } else {
                    Logger2.log("Scanner current game is NOT lotto");
                }

                // Analytics values are stored as strings, so 3 scanned lines become "3".
                if (scannedLines != null) {
                    analyticsParams.putString("lines", scannedLines.size() + "");
                }

                // A ticket counts as a win when it earned money or free tickets. The result value
                // stays in the bundle that showWinEffects later sends.
                if (activeGame.getTotalWon() > 0 || activeGame.getTotalTicketsWon() > 0) {
                    analyticsParams.putString("result", "win");
                } else {
                    analyticsParams.putString("result", "lose");
                }
                // With no draws there is nothing to position on, so hasDraws stays false and
                // showResults shows the no-draws state instead.
                if (activeGame.getDrawCount() == 0) {
                    Logger2.log("no draw found");
                    hasDraws = false;
                    analytics.logEvent("scanned_ticket_no_draws", analyticsParams);
                } else {
                    // Positions the pager at startDraw before anything is drawn, so showResults
                    // and updateView both read that draw.
                    activeGame.moveToDate(startDraw);
                    hasDraws = true;

                    analyticsParams.putString("draws", activeGame.getDrawCount() + "");
                    analyticsParams.putString("amount_won", activeGame.getTotalWon() + "");

                    analytics.logEvent("scanned_ticket", analyticsParams);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // DateVisitor needs the activity, so pickers are built only while attached and
                // only when draws exist.
                if (isAdded()) {
                    if (hasDraws) {
                        if (currentGame == 0) {
                            lottoView = new DateVisitor(getActivity(), lottoGame, dateListener, true);
                        } else if (currentGame == 1) {
                            euroView = new DateVisitor(getActivity(), euroGame, dateListener, true);
                        } else if (currentGame == 2) {
                            euroGarnoTroView = new DateVisitor(getActivity(), euroGarnoTroGame, dateListener, true);
                        } else if (currentGame == 3) {
                            thunderballView = new DateVisitor(getActivity(), thunderballGame, dateListener, true);
                        } else if (currentGame == 4) {
                            garnoTroView = new DateVisitor(getActivity(), garnoTroGame, dateListener, true);
                        } else if (currentGame == 6) {
                            setForLifeView = new DateVisitor(getActivity(), setForLifeGame, dateListener, true);
                        }
                    }
                }

                // busy is cleared before updateView, whose saved-lines task holds it again until
                // the lines are on screen.
                busy = false;
                showResults();
                updateView();

                // dismiss can throw when the dialog is already gone. Either way, finally clears
                // the field so a closed dialog is never reused.
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        LotteryApplication.setSubscribed(false);
                    }
                } catch (IllegalArgumentException e) {
                    Logger2.log("dialog already closed");
                } catch (Exception e) {
                    // nothing
                } finally {
                    loadingDialog = null;
                }

                loaded = true;
            }

        };

        yourTask.execute();
    }

    /**
     * Calls the three methods on ScanResultActivity's shared helper in this order before the new
     * results set its status text.
     */
    private void resetScanner() {
        ScanResultActivity.resultHelper.clearState();
        ScanResultActivity.resultHelper.resetState();
        ScanResultActivity.resultHelper.refreshState();
    }

    /**
     * Fills the lines list and the won text from the rows built by showSavedLinesTask. It labels
     * each line, builds a TicketResultsAdapter over the lines plus the current draw's data and
     * prizes, toggles the empty hint, and writes the total from the adapter. It clears busy only
     * when attached, because the whole body sits inside the isAdded check.
     */
    private void showSavedLines(List<SavedLine> savedLinesList) {
        if (isAdded()) {
            ListView lv = (ListView) getActivity().findViewById(R.id.lstLinesResults);

            // Labels go by position: index 0 gets A., index 2 gets C., and index 26 gets A1. The
            // array holds 52 labels.
            String[] lineDisplay = new String[]{"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.", "Y.", "Z.",
                    "A1.", "B1.", "C1.", "D1.", "E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.", "N1.", "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.", "U1.", "V1.", "W1.", "X1.", "Y1.", "Z1."};

            List<SavedLine> newLines = new ArrayList<>();
            Logger2.log("savedLinesList size:" + savedLinesList.size());
            for (int i = 0; i < savedLinesList.size(); i++) {
                savedLinesList.get(i).setLineLabel(lineDisplay[i]);
            }

            AnimationSet set = new AnimationSet(true);
            final Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            set.addAnimation(animation);
            new LayoutAnimationController(set, 0.25f);
            // Takes the draw the pager is currently on, so the adapter scores the lines against
            // the draw the user is viewing.
            if (activeGame != null) {
                drawList = activeGame.getCurrentData();
                drawDetails = activeGame.getCurrentPrizes();
            }

            // The adapter gets this fragment as its LinesListener and the game index alongside the
            // draw lists.
            linesAdapter = new TicketResultsAdapter(getActivity(), savedLinesList, drawList, drawDetails, this, currentGame, getActivity(), true);
            lv.setAdapter(linesAdapter);
            TextView emptyHints = (TextView) getActivity().findViewById(R.id.emptyResults);
            // The hint view is null-checked before use. With tickets the hint is hidden; otherwise
            // the empty text is set and the hint shown.
            if (!linesAdapter.getTickets().isEmpty() && emptyHints != null) {
                emptyHints.setVisibility(View.GONE);
            } else if (emptyHints != null) {
                emptyHints.setText(getString(R.string.empty_results));
                emptyHints.setVisibility(View.VISIBLE);
            }

            if (savedLinesList.size() > 0) {
                ViewUtils.updateListView(lv);
            }

            Logger2.log("setting amount won text to " + linesAdapter.getTotalPrize());
            TextView txtWonResults = (TextView) getActivity().findViewById(R.id.txtWonResults);
            TextView displayText = (TextView) getActivity().findViewById(R.id.txtWon);

            // Game 0 can also win free tickets, counted by getBonusCount. With no bonus, only the
            // cash total is shown. With cash 0 and 2 bonuses, the text is total_match_balls 2 x
            // single_tickets followed by s. With cash and 1 bonus, both parts are joined by a plus
            // sign.
            if (currentGame == 0) {
                if (linesAdapter.getBonusCount() == 0) {
                    txtWonResults.setText(getString(R.string.amount_you_ve_won) + wholeAmountFormat.format(linesAdapter.getTotalPrize()));
                } else {
                    if (linesAdapter.getTotalPrize() == 0.0) {
                        if (linesAdapter.getBonusCount() == 1) {
                            txtWonResults.setText(getString(R.string.total_match_balls) + " " + linesAdapter.getBonusCount() + " x " + getString(R.string.single_tickets));
                        } else if (linesAdapter.getBonusCount() > 1) {
                            txtWonResults.setText(getString(R.string.total_match_balls) + " " + linesAdapter.getBonusCount() + " x " + getString(R.string.single_tickets) + "s");
                        }
                    } else {
                        if (linesAdapter.getBonusCount() == 1) {
                            txtWonResults.setText(getString(R.string.amount_you_ve_won) + wholeAmountFormat.format(linesAdapter.getTotalPrize()) + " + " + linesAdapter.getBonusCount() + " x " + getString(R.string.single_tickets));
                        } else if (linesAdapter.getBonusCount() > 1) {
                            txtWonResults.setText(getString(R.string.amount_you_ve_won) + wholeAmountFormat.format(linesAdapter.getTotalPrize()) + " + " + linesAdapter.getBonusCount() + " x " + getString(R.string.single_tickets) + "s");
                        }
                    }
                }
            } else if (currentGame == 1) {
                txtWonResults.setText(getString(R.string.amount_you_ve_won) + decimalAmountFormat.format(linesAdapter.getTotalPrize()));
            } else {
                txtWonResults.setText(getString(R.string.amount_you_ve_won) + wholeAmountFormat.format(linesAdapter.getTotalPrize()));
            }
            busy = false;
        }
    }

    /**
     * Sets the loss status on the shared result helper. When attached, it logs a lose event and
     * uses localized strings. When detached, getString would throw because the fragment has no
     * context, so fixed English text is used. When the pager reports missing draws, the "not yet"
     * wording is chosen.
     */
    private void showLoseMessage() {
        if (isAdded()) {
            // A fresh empty bundle, so the lose event carries none of the game or result values
            // gathered in the shared bundle.
            Bundle analyticsParams = new Bundle();
            analytics.logEvent("scanned_ticket_lose", analyticsParams);
            if (activeGame.getMissingDraws() > 0) {
                ScanResultActivity.resultHelper.setStatusText(getString(R.string.no_win_yet).toUpperCase());
            } else {
                ScanResultActivity.resultHelper.setStatusText(getString(R.string.no_win).toUpperCase());
            }
        } else {
            if (activeGame.getMissingDraws() > 0) {
                ScanResultActivity.resultHelper.setStatusText("NO WIN YET, SORRY!");
            } else {
                ScanResultActivity.resultHelper.setStatusText("NO WIN, SORRY!");
            }
        }
    }

    /**
     * Draws the scanned raffle numbers as a grid and highlights each one found among the current
     * draw's raffle numbers. It must run after showSavedLines, because it reads linesAdapter for
     * the cash total and overwrites the won text when there is a match.
     */
    private void showRaffleView() {
        if (activeGame != null) {
            drawList = activeGame.getCurrentData();
            drawDetails = activeGame.getCurrentPrizes();
        }

        // Both strings on the first draw are split on %, so "AB1%CD2" gives two entries. The
        // caller runs this only for game 1.
        List<String> raffleNumbers = Arrays.asList(((EuroDraw) drawList.get(0)).getRaffleNumbers().split("%"));
        List<String> rafflePrizes = Arrays.asList(((EuroDraw) drawList.get(0)).getRafflePrize().split("%"));
        matchCount = 0;

        Logger2.log("initialising raffle view");
        if (isAdded()) {
            LinearLayout parent = (LinearLayout) getActivity().findViewById(R.id.rafflelayout);
            // Clears any grid left by an earlier call, so repeated updates do not stack rows.
            parent.removeAllViews();

            // Even counts use 2 columns and odd counts 3. With 5 numbers: width 3, rows ceil(5/3)
            // = 2, row 0 covers cells 0 to 2, row 1 covers cells 3 to 5, and cell 5 fails the
            // bounds check. With 4 numbers: width 2 and 2 full rows.
            int width = (ScanResultActivity.scannedNumbers.size() % 2 == 0) ? 2 : 3;
            Logger2.log("num raffle numbers: " + ScanResultActivity.scannedNumbers.size());

            Logger2.log(Math.ceil((Double.valueOf(ScanResultActivity.scannedNumbers.size()) / (double) width)) + "");

            for (double row = 0.0; row < Math.ceil((Double.valueOf(ScanResultActivity.scannedNumbers.size()) / (double) width)); row++) {
                Logger2.log("in for loop");
                LinearLayout childLayout = new LinearLayout(getActivity());
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                parent.addView(childLayout);
                Logger2.log("adding row " + row);
                // cell runs from row*width up to, but not including, (row+1)*width; the double is
                // cast to int for indexing.
                for (double cell = (row * width); cell < (row + 1) * width; cell++) {
                    if (cell < ScanResultActivity.scannedNumbers.size()) {
                        TextView text = new TextView(getActivity());
                        text.setText(ScanResultActivity.scannedNumbers.get((int) cell));
                        text.setBackgroundResource(R.drawable.unselected);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        //left, top, right, bottom
                        lp.setMargins(0, 0, 15, 12);

                        text.setLayoutParams(lp);
                        text.setTextColor(getResources().getColor(R.color.white));
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_standard));

                        // Each scanned number is checked against every draw number. Each equal
                        // pair marks the cell and adds one, so a value listed twice in the draw
                        // counts twice.
                        for (int rn = 0; rn < raffleNumbers.size(); rn++) {
                            Logger2.log("comparing " + ScanResultActivity.scannedNumbers.get((int) cell) + " and " + raffleNumbers.get(rn));
                            if (ScanResultActivity.scannedNumbers.get((int) cell).equals(raffleNumbers.get(rn))) {
                                text.setBackgroundResource(R.drawable.clicked);
                                matchCount++;
                            }
                        }

                        Logger2.log("adding raffle text to layout: " + text.getText());
                        childLayout.addView(text);
                    }
                }
            }

            TextView txtWonResults = (TextView) getActivity().findViewById(R.id.txtWonResults);
            // Only with at least one match does this replace the text showSavedLines wrote. Each
            // match adds 1000000 to the adapter total, so a total of 3.5 with 2 matches shows
            // 2,000,003.50.
            if (matchCount > 0) {
                double total = linesAdapter.getTotalPrize() + (matchCount * 1000000);
                txtWonResults.setText(getString(R.string.amount_you_ve_won) + decimalAmountFormat.format(total));
            }
        }
    }

    /**
     * Fills the summary area after scoring. With draws, it picks win or loss effects, writes the
     * total, shows warnings for missing or old draws, wires the three buttons and disables
     * whichever end the pager is at. Without draws, it hides the pager and amount areas and shows
     * the no-draws text.
     */
    private void showResults() {
        if (hasDraws) {
            boolean hasMoneyWon = false;
            boolean hasBallsWon = false;
            // Two flags record which kind of win happened, so the total text below can choose
            // between cash only, tickets only, or both.
            if (activeGame.getTotalWon() > 0 || activeGame.getTotalTicketsWon() > 0) {
                showWinEffects();
                if (activeGame.getTotalWon() > 0) {
                    hasMoneyWon = true;
                }
                if (activeGame.getTotalTicketsWon() > 0) {
                    hasBallsWon = true;
                }
            } else {
                showLoseMessage();
            }


            if (isAdded()) {
                TextView totalAmountWon = (TextView) getActivity().findViewById(R.id.txtTotalAmountWon);
                TextView amountEstimateTxt = (TextView) getActivity().findViewById(R.id.txtAmountEstimate);

                // The estimate notice is visible exactly when the pager reports its prize amounts
                // as estimated.
                if (activeGame.isPrizeEstimated()) {
                    Logger2.log("amounts are using default values");
                    amountEstimateTxt.setVisibility(View.VISIBLE);
                } else {
                    Logger2.log("amounts are not using default values");
                    amountEstimateTxt.setVisibility(View.GONE);
                }

                // With no ticket wins, the cash total uses the game's format. With tickets only, 2
                // tickets give total_won 2 x single_tickets followed by s, and 1 ticket gives no
                // s.
                if (!hasBallsWon) {
                    if (currentGame != 1) {
                        totalAmountWon.setText(getString(R.string.total_won) + " " + Html.fromHtml("&#163;") + wholeAmountFormat.format(activeGame.getTotalWon()));
                    } else {
                        totalAmountWon.setText(getString(R.string.total_won) + " " + Html.fromHtml("&#163;") + decimalAmountFormat.format(activeGame.getTotalWon()));
                    }
                } else {
                    if (!hasMoneyWon) {
                        if (activeGame.getTotalTicketsWon() > 1) {
                            totalAmountWon.setText(getString(R.string.total_won) + " " + activeGame.getTotalTicketsWon() + " x " + getString(R.string.single_tickets) + "s");
                        } else {
                            totalAmountWon.setText(getString(R.string.total_won) + " " + activeGame.getTotalTicketsWon() + " x " + getString(R.string.single_tickets));
                        }
                    } else {
                        // With both kinds of win, cash always uses the whole-number format. One
                        // ticket appends the word Tickets; more than one appends s.
                        if (activeGame.getTotalTicketsWon() == 1) {
                            totalAmountWon.setText(getString(R.string.total_won) + " " + Html.fromHtml("&#163;") + wholeAmountFormat.format(activeGame.getTotalWon()) + " + " + activeGame.getTotalTicketsWon() + " x " + getString(R.string.single_tickets) + " Tickets");
                        } else {
                            totalAmountWon.setText(getString(R.string.total_won) + " " + Html.fromHtml("&#163;") + wholeAmountFormat.format(activeGame.getTotalWon()) + " + " + activeGame.getTotalTicketsWon() + " x " + getString(R.string.single_tickets) + "s");
                        }
                    }
                }

                // One missing draw uses the singular strings and more than one the plural; zero
                // leaves the warning untouched.
                if (activeGame.getMissingDraws() == 1) {
                    LinearLayout resultsWarning = ((LinearLayout) getActivity().findViewById(R.id.resultsWarning));
                    TextView resultsWarningTxt = ((TextView) getActivity().findViewById(R.id.resultWarningTxt));
                    resultsWarning.setVisibility(View.VISIBLE);
                    resultsWarningTxt.setText(getString(R.string.missing_page) + " " + activeGame.getMissingDraws() + " " + getString(R.string.missing_draw));
                } else if (activeGame.getMissingDraws() > 1) {
                    LinearLayout resultsWarning = ((LinearLayout) getActivity().findViewById(R.id.resultsWarning));
                    TextView resultsWarningTxt = ((TextView) getActivity().findViewById(R.id.resultWarningTxt));
                    resultsWarning.setVisibility(View.VISIBLE);
                    resultsWarningTxt.setText(getString(R.string.missing_pages) + " " + activeGame.getMissingDraws() + " " + getString(R.string.missing_draws));
                }

                // Both sides are compared in seconds, because the last entry of getDates is
                // divided by 1000 just like the clock. When the gap exceeds 15638400 seconds, the
                // outdated text overwrites any missing-draw text in the same warning view.
                long currentTime = System.currentTimeMillis() / 1000;
                int numDates = activeGame.getDates().size();
                long lastDate = (Long) activeGame.getDates().get(numDates - 1) / 1000;
                Logger2.log("current date: " + currentTime);
                Logger2.log("draw date: " + lastDate);
                if ((currentTime - lastDate) > 15638400) {
                    LinearLayout resultsWarning = (LinearLayout) getActivity().findViewById(R.id.resultsWarning);
                    TextView resultsWarningTxt = (TextView) getActivity().findViewById(R.id.resultWarningTxt);
                    resultsWarning.setVisibility(View.VISIBLE);
                    resultsWarningTxt.setText(getString(R.string.results_outdated));
                }

                // Listeners are attached only here, so the buttons respond only after a scoring
                // pass that found draws.
                Button btnSecondDraw = (Button) getActivity().findViewById(R.id.btnSecondDraw);
                btnSecondDraw.setOnClickListener(this);
                Button btnFirstDraw = (Button) getActivity().findViewById(R.id.btnFirstDraw);
                btnFirstDraw.setOnClickListener(this);

                Button btnChooseDate = (Button) getActivity().findViewById(R.id.btnDates);
                btnChooseDate.setOnClickListener(this);

                RelativeLayout dateBar = (RelativeLayout) getActivity().findViewById(R.id.layoutDates);
                // When the pager reports both first and last, there is no other draw to step to,
                // so the date bar is hidden.
                if (activeGame.isFirst() && activeGame.isLast()) {
                    dateBar.setVisibility(View.GONE);
                }
            }
            // These calls also run when detached; the helpers then do nothing.
            if (activeGame.isFirst()) {
                setFirstButtonEnabled(false);
            }
            if (activeGame.isLast()) {
                setSecondButtonEnabled(false);
            }
        } else {
            //show the no draws found warning
            if (isAdded()) {
                LinearLayout viewPagerLayout = (LinearLayout) getActivity().findViewById(R.id.viewPagerLayout);
                LinearLayout amountWonLayout = ((LinearLayout) getActivity().findViewById(R.id.amountWon));
                TextView txtNoDraws = ((TextView) getActivity().findViewById(R.id.txtNoDraws));
                TextView txtLinesWon = ((TextView) getActivity().findViewById(R.id.txtLinesWon));
                viewPagerLayout.setVisibility(View.GONE);
                amountWonLayout.setVisibility(View.GONE);
                txtNoDraws.setVisibility(View.VISIBLE);
                txtLinesWon.setVisibility(View.GONE);
                // Also hides the shared result container on ScanResultActivity and sets its status
                // text directly.
                ScanResultActivity.resultContainer.setVisibility(View.GONE);
                ScanResultActivity.resultHelper.setStatusText("NO DRAWS FOUND");
            }
        }
    }


    /**
     * Plays the win sound if the sound preference is on, streams confetti unless a click has
     * cleared showConfetti, and sets the win status. When detached, it only sets fixed English
     * status text, because getString needs an attached fragment. The win event sends the shared
     * bundle with game, lines and result.
     */
    private void showWinEffects() {
        if (isAdded()) {
            analytics.logEvent("scanned_ticket_win", analyticsParams);
            if (LotteryPrefs.isSoundOn(LotteryApplication.getAppContext())) {
                winSound.start();
            }

            if (showConfetti) {
                KonfettiView konfettiView = (KonfettiView) getActivity().findViewById(R.id.viewKonfetti);
                konfettiView.build()
                        .addColors(Color.parseColor("#f72f6d"), Color.parseColor("#80cbc4"), Color.parseColor("#fbe093"),
                                Color.parseColor("#bfa0f0"), Color.parseColor("#0dcaff"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 3f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1000L)
                        .addShapes(nl.dionsegijn.konfetti.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.models.Shape.Circle.INSTANCE)
                        .addSizes(new nl.dionsegijn.konfetti.models.Size(12, 5.0F))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(300, 1000L);
            }
            ScanResultActivity.resultHelper.setStatusText(getString(R.string.win).toUpperCase());
        } else {
            ScanResultActivity.resultHelper.setStatusText("WINNING TICKET!");
        }
    }

    /**
     * Steps the pager with moveNext, disables the second button once the last draw is reached, and
     * enables the first. Unlike advanceDraw, it does not redraw; selectDrawAndReset calls
     * updateView after it.
     */
    private void resetDraw() {
        activeGame.moveNext();

        if (activeGame.isLast()) {
            setSecondButtonEnabled(false);
        }
        setFirstButtonEnabled(true);
    }

    /**
     * Re-points activeGame only for games 0 and 1; other games keep the pager updateView last set.
     */
    private void selectDrawAndReset() {
        if (currentGame == 0) {
            activeGame = lottoGame;
        } else if (currentGame == 1) {
            activeGame = euroGame;
        }

        resetDraw();
        updateView();
    }

    /**
     * Steps the pager with movePrevious, disables the first button at the first draw, enables the
     * second, and redraws.
     */
    private void advanceDraw() {
        activeGame.movePrevious();

        if (activeGame.isFirst()) {
            setFirstButtonEnabled(false);
        }
        setSecondButtonEnabled(true);
        updateView();
    }

    /**
     * Same game choice as selectDrawAndReset, then steps in the opposite direction; advanceDraw
     * does its own redraw.
     */
    private void selectDrawAndAdvance() {
        if (currentGame == 0) {
            activeGame = lottoGame;
        } else if (currentGame == 1) {
            activeGame = euroGame;
        }
        advanceDraw();
    }

    /**
     * Builds one SavedLine per scanned ticket off the main thread, using the ticket's text
     * getters. Back on the main thread, it fills the list and then either draws the raffle grid or
     * hides the raffle area. busy, set here, is cleared at the end of showSavedLines.
     */
    private void showSavedLinesTask() {
        new AsyncTask<Void, List<SavedLine>, List<SavedLine>>() {
            @Override
            protected void onPreExecute() {
                busy = true;
            }

            @Override
            protected List<SavedLine> doInBackground(Void... params) {
                List<SavedLine> savedLinesData = new ArrayList<>();

                // Reads the static scannedLines; updateView starts this task only when that list
                // is not null.
                int numLines = scannedLines.size();

                for (int i = 0; i < scannedLines.size(); i++) {
                    Log.i("Scanned Number showSavedLinesTask" + i + ": ", scannedLines.get(i).getFirstNumbers().toString());
                }

                Logger2.log("mScannedNumbers Size:" + scannedLines.size());

                Logger2.log("numLines:" + numLines);
                for (int i = 0; i < numLines; i++) {
                    SavedLine sl = new SavedLine();
                    sl.setLine(scannedLines.get(i).getFirstNumbersText(), scannedLines.get(i).getSecondNumbersText(), scannedLines.get(i).getThirdNumbersText(), scannedLines.get(i).getFourthNumbersText(), scannedLines.get(i).getFifthNumbersText(), scannedLines.get(i).getSixthNumbersText(), scannedLines.get(i).getSixthNumbersText(), scannedLines.get(i).getSeventhNumbersText());
                    savedLinesData.add(sl);
                }


                Logger2.log("savedLinesList size:" + savedLinesData.size());
                return savedLinesData;
            }

            @Override
            protected void onPostExecute(List<SavedLine> result) {
                if (isAdded()) {
                    showSavedLines(result);

                    // The raffle grid applies only to game 1 with scanned raffle numbers; every
                    // other case hides the raffle layout.
                    if (ScanResultActivity.scannedNumbers != null && currentGame == 1) {
                        showRaffleView();
                    } else {
                        LinearLayout raffleLayout = (LinearLayout) getActivity().findViewById(R.id.lnrRaffle);
                        raffleLayout.setVisibility(View.GONE);
                        Logger2.log("no raffle");
                    }
                }
            }
        }.execute();
    }

    /**
     * Shown when a picked date has no results. Besides OK, it offers an upgrade button that closes
     * the dialog and opens UpgradeActivity. It is styled with myDialog through a
     * ContextThemeWrapper.
     */
    private void showDialog(String inMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(getActivity(), R.style.myDialog));
        builder.setTitle(getString(R.string.dates_title));
        builder.setMessage(inMessage);

        builder.setNeutralButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), UpgradeActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // show it
        builder.create().show();
    }


    /**
     * Redraws the header for the draw the pager is on and reloads the lines. It records the open
     * game in BaseActivity, points activeView and activeGame at the current game's picker and
     * pager, and appends a draw counter to that game's header. It does nothing without draws or
     * when detached.
     */
    private void updateView() {
        if (hasDraws && isAdded()) {
            Logger2.log("running updateview");
            BaseActivity.setOpenGame(currentGame);

            final int startPosition = activeGame.getPosition();
            TextView txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtHeaderTicketDate);

            if (currentGame == 0) {
                Logger2.log("using Lotto view");
                activeView = lottoView;
                activeGame = lottoGame;
                // Each branch builds a result view from the current draw data and picks the header
                // text view from its game's layout.
                final LottoView v = new LottoView(getActivity(), lottoGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtHeaderTicketDate);
            } else if (currentGame == 1) {
                Logger2.log("using Euro view");

                activeView = euroView;
                activeGame = euroGame;

                final EuroMillionsResultView v = new EuroMillionsResultView(getActivity(), euroGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtHeaderDrawResults);
            } else if (currentGame == 2) {
                Logger2.log("using EuroGarnoTro view");
                activeView = euroGarnoTroView;
                activeGame = euroGarnoTroGame;
                final EuroGarnoTroView v = new EuroGarnoTroView(getActivity(), euroGarnoTroGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtEuroGarnoTroHeaderTicketDate);
            } else if (currentGame == 3) {
                Logger2.log("using Thunder view");
                activeView = thunderballView;
                activeGame = thunderballGame;
                final ThunderballView v = new ThunderballView(getActivity(), thunderballGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtThunderballHeaderTicketDate);
            } else if (currentGame == 4) {
                Logger2.log("using Euro view");

                activeView = garnoTroView;
                activeGame = garnoTroGame;

                final GarnoTroView v = new GarnoTroView(getActivity(), garnoTroGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtGarnoTroHeaderTicketDate);
            } else if (currentGame == 6) {
                Logger2.log("using Set For Life view");
                activeView = setForLifeView;
                activeGame = setForLifeGame;

                final SetForLifeView v = new SetForLifeView(getActivity(), setForLifeGame.getCurrentData());
                txtHeaderTicketDate = (TextView) getActivity().findViewById(R.id.txtSetForLifeHeaderTicketDate);
            }

            // With getDrawCount 4 and startPosition 1, the header gets (Draw 3/N), where N is
            // LivePreviewActivity.numDraws. append adds to whatever text the header already holds.
            txtHeaderTicketDate.append(" (Draw " + (activeGame.getDrawCount() - startPosition) + "/" + LivePreviewActivity.numDraws + ")");
            // The lines are rebuilt on every update, so their scoring follows the newly selected
            // draw.
            if (scannedLines != null) {
                showSavedLinesTask();
                Logger2.log("Scanned Numbers size: " + scannedLines.size());
                Logger2.log("Scanned Numbers mScannedNumbers is NOT null - showSavedLinesTask");
            } else {
                Logger2.log("Scanned Numbers mScannedNumbers is null!");
            }
        }
    }

    /**
     * Called by the DateVisitor when a date is picked. An unavailable date shows the upgrade
     * dialog and leaves the pager unchanged. Otherwise the picker closes, the pager jumps to the
     * date, the view redraws, and both buttons are set from the new position.
     */
    @Override
    public void onDateSelected(long date) {
        Logger2.log("date selected:" + date);

        if (!activeView.isDateAvailable(date)) {
            showDialog(getString(R.string.dates_results_empty));
        } else {
            activeView.dismiss();

            activeGame.moveToDate(date);

            updateView();
            if (activeGame.isFirst()) {
                setFirstButtonEnabled(false);
            } else {
                setFirstButtonEnabled(true);
            }
            if (activeGame.isLast()) {
                setSecondButtonEnabled(false);
            } else {
                setSecondButtonEnabled(true);
            }
        }
    }

    /**
     * Runs after onCreateView, which has already set currentGame and analytics. It creates the win
     * sound, shows only the current game's container, tags analytics with the game, and copies the
     * scan inputs into fields before starting scoring. scannedLineList must be filled before
     * scoreTicket, because the background step scores it.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Volume 0.13 on both channels; onDestroyView releases this player.
        winSound = MediaPlayer.create(getActivity(), R.raw.cheeringcrowd);
        winSound.setVolume((float) 0.13, (float) 0.13);

        Logger2.log("fragment onActivityCreated(Results)");

        // Each branch shows one of the six game containers and hides the other five. The game name
        // put into analyticsParams stays for later events, while the per-game event here is logged
        // without parameters.
        pendingState = 0;
        if (currentGame == 0) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.GONE);
            analyticsParams.putString("game", "lotto");
            analytics.logEvent("scanned_ticket_lotto", null);
        } else if (currentGame == 1) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.GONE);
            analyticsParams.putString("game", "euro");
            analytics.logEvent("scanned_ticket_euro", null);
        } else if (currentGame == 3) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.GONE);
            analyticsParams.putString("game", "thunderball");
            analytics.logEvent("scanned_ticket_thunderball", null);
        } else if (currentGame == 2) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.GONE);
            analyticsParams.putString("game", "eurohotpicks");
            analytics.logEvent("scanned_ticket_eurohotpicks", null);
        } else if (currentGame == 4) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.GONE);
            analyticsParams.putString("game", "garnotro");
            analytics.logEvent("scanned_ticket_garnotro", null);
        } else if (currentGame == 6) {
            getActivity().findViewById(R.id.fragment_Results).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroMillions).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_Thunder).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_EuroGarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_GarnoTro).setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_SetForLife).setVisibility(View.VISIBLE);
            analyticsParams.putString("game", "setforlife");
            analytics.logEvent("scanned_ticket_setforlife", null);
        }

        resetScanner();
        // startDraw and scanChars must be set here, before scoreTicket passes them to the pager.
        startDraw = LivePreviewActivity.drawNumber;
        scanChars = LivePreviewActivity.daysOfWeek;
        ArrayList<ScannedTicket> scannedTickets = ScanResultActivity.scannedTickets;

        // Each line is copied into a new ScannedTicket from its seven number groups. A null scan
        // leaves scannedLineList empty and leaves scannedLines holding whatever it held before.
        if (scannedTickets != null) {
            scannedLines = scannedTickets;
            for (int i = 0; i < scannedLines.size(); i++) {
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getFirstNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getSecondNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getThirdNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getFourthNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getFifthNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getSixthNumbers().toString());
                Log.i("Scanned Number " + i + ": ", scannedLines.get(i).getSeventhNumbers().toString());
            }
            int numLines = scannedLines.size();

            Logger2.log("Num lines:" + numLines);
            for (int i = 0; i < numLines; i++) {
                ScannedTicket scannedTicket = new ScannedTicket(scannedLines.get(i).getFirstNumbers(), scannedLines.get(i).getSecondNumbers(), scannedLines.get(i).getThirdNumbers(), scannedLines.get(i).getFourthNumbers(), scannedLines.get(i).getFifthNumbers(), scannedLines.get(i).getSixthNumbers(), scannedLines.get(i).getSeventhNumbers());
                scannedLineList.add(scannedTicket);
            }

            Logger2.log("scannedLineList size:" + scannedLineList.size());

        }

        scoreTicket();
    }

    /**
     * Any click turns off confetti for later win effects. Each of the three buttons acts only
     * while busy is false.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        showConfetti = false;
        switch (viewId) {
            // The second button steps with moveNext and the first with movePrevious.
            case R.id.btnSecondDraw:
                if (!busy) {
                    selectDrawAndReset();
                }
                break;
            case R.id.btnFirstDraw:
                if (!busy) {
                    selectDrawAndAdvance();
                }
                break;
            case R.id.btnDates:
                if (!busy) {
                    showDateSelector();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the saved game index into BaseActivity before reading it, so a recreated fragment
     * shows the same game. Also sets the listener and analytics handle that onActivityCreated and
     * both tasks rely on.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themedContext = new android.view.ContextThemeWrapper(getActivity(), R.style.myLightPopupMenu);
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            BaseActivity.setOpenGame(savedInstanceState.getInt("CURRENT_GAME"));
        }

        dateListener = this;

        analytics = FirebaseAnalytics.getInstance(LotteryApplication.getAppContext());

        currentGame = BaseActivity.getOpenGame();

        View coolView = inflater.inflate(R.layout.fragment_results2, container, false);

        Logger2.log("fragment onCreateView(Results)");
        return coolView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log("fragment onPause(Results)");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger2.log("fragment onResume(Results)");
    }

    /**
     * Saves the open game under CURRENT_GAME, the key onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.log("fragment activity onSaveInstanceState(Results)");
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_GAME", BaseActivity.getOpenGame());
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger2.log("fragment onStop(Results)");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated makes a new player for each view.
        winSound.release();
    }

    /**
     * Opens the current game's picker; onClick calls this only when not busy.
     */
    private void showDateSelector() {
        activeView.show();
    }

    /**
     * Required by LinesListener, whose instance the adapter receives; the callback has no work
     * here.
     */
    @Override
    public void onLinesLoaded(List<List<SavedLine>> results) {

    }
}
