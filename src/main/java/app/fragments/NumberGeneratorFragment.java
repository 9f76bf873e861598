/*
 * Generates random lottery numbers for up to five lines on a board and lets the user save them,
 * for five games coded 0, 1, 3, 5 and 6 in currentGame. onActivityCreated sets up the top bar,
 * looks up the ball views and builds the game and line-count dialogs, then refreshBoard maps
 * BaseActivity's open game into currentGame and picks that game's pool sizes and ball styling.
 * refreshBoard calls generateLines, which appends Ticket objects to the shared lines list and
 * returns a flat list of number strings; showBalls copies those strings into the rows. The
 * regenerate button fades the rows and swings the logo, and when the swing ends it plays the
 * bounce-in and refreshes, with the busy flag blocking both buttons until the bounce-in ends. The
 * save button checks a per-game limit in canSaveLines, stores the board through LineDao in
 * saveLines, and its dialogs can open the saved-numbers screen.
 */
package app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.lottery.prefs.LotteryPrefs;

import query.CursorCallback;

import data.LineDao;
import data.LineFactory;
import tickets.SavedLine;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import ie.welsavik.mylottouk.views.FontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import logging.Logger2;

import lottery2.NumberPickerBase;
import lottery2.Ticket;

/**
 * Implements View.OnClickListener for the edit view only (registered in findViews); the regenerate
 * and save buttons use their own anonymous listeners.
 */
public class NumberGeneratorFragment extends BaseFragment implements View.OnClickListener {



    /**
     * Tickets currently on the board. refreshBoard clears the list, generateLines appends one
     * Ticket per line, and saveLines, canSaveLines and the saved dialogs read its size and
     * contents.
     */
    List<Ticket> lines;
    /**
     * Field ballKColN is the view for position N of line K, looked up from R.id.g_colN_ballK; each
     * line's views are grouped into columnKBalls in findViews.
     */
    FontTextView ball0Col0,ball0Col1,ball0Col2,ball0Col3,ball0Col4,ball0Col5,ball0Col6;
    FontTextView ball1Col0,ball1Col1,ball1Col2,ball1Col3,ball1Col4,ball1Col5,ball1Col6;
    FontTextView ball2Col0,ball2Col1,ball2Col2,ball2Col3,ball2Col4,ball2Col5,ball2Col6;
    FontTextView ball3Col0,ball3Col1,ball3Col2,ball3Col3,ball3Col4,ball3Col5,ball3Col6;
    FontTextView ball4Col0,ball4Col1,ball4Col2,ball4Col3,ball4Col4,ball4Col5,ball4Col6;
    /**
     * Each of these becomes index 7 of its line's array and is shown or hidden by showBonusBalls
     * and hideBonusBalls.
     */
    TextView bonusBall0, bonusBall1, bonusBall2, bonusBall3, bonusBall4;
    /**
     * Array K holds line K's eight views: positions 0 to 6 for the numbers, then the bonus view at
     * index 7. showBalls writes the text of indices below numBalls only.
     */
    TextView[] column0Balls, column1Balls, column2Balls, column3Balls, column4Balls;
    /**
     * Strings from the last generateLines call, laid out line after line with each line's main
     * numbers followed by its bonus numbers, so line K starts at K times the number of balls per
     * line.
     */
    List<String> generatedNumbers;
    /**
     * Set by the regenerate click and cleared when the bounce-in on rowLayout0 ends; while true,
     * both the regenerate and the save clicks do nothing.
     */
    boolean busy = false;
    /**
     * True after every refreshBoard and false once saveLines has run, so a second save of the same
     * board goes through the "Already Saved" prompt.
     */
    boolean linesUnsaved = true;

    LinearLayout rowLayout0, rowLayout1, rowLayout2, rowLayout3, rowLayout4;
    /**
     * Both dialogs are built in findViews and shown from the top bar title, the options button or
     * the edit view.
     */
    private AlertDialog gameDialog;
    private AlertDialog linesDialog;
    /**
     * The order here fixes the list positions that the game dialog's listener maps to open games.
     */
    private String[] gameNames;
    /**
     * Holds only 0, 1, 3, 5 or 6 when set from one of the games that refreshBoard handles; it is
     * written only by syncCurrentGame.
     */
    private int currentGame = 0;

    /**
     * Turns each Ticket into a SavedLine and saves them all in one call. The game name and type
     * come from currentGame; for any code other than the five listed, both are left as LineFactory
     * set them. linesUnsaved is cleared first, so it is already false when dao.saveAll runs.
     */
    private void saveLines(List<Ticket> lines){
        linesUnsaved = false;
        LineDao dao = new LineDao();
        Logger2.debug("All lines size: " + lines.size());

        List<SavedLine> allMyLines = new ArrayList<>();

        // Each line's stored time is this value plus its index, e.g. base time T gives T, T+1 and
        // T+2 for three lines.
        long dateTime = new Date().getTime();
        for(int i = 0 ; i < lines.size(); i++){
            SavedLine line = LineFactory.fromTicket(lines.get(i));
            if(currentGame == 0) {
                line.setGameName(getString(R.string.lotto));
                line.setGameType(0);
            }
            else if(currentGame == 1){
                line.setGameName(getString(R.string.euro));
                line.setGameType(1);
            }
            else if(currentGame == 3) {
                line.setGameName(getString(R.string.thunderball));
                line.setGameType(3);
            }
            else if(currentGame == 5) {
                line.setGameName(getString(R.string.health));
                line.setGameType(5);
            }
            else if(currentGame == 6) {
                line.setGameName(getString(R.string.set_for_life));
                line.setGameType(6);
            }
            // Labels are taken by position, so pickLabels must have at least as many entries as
            // there are lines on the board (up to five).
            line.setLabel(NumberPickerBase.pickLabels[i]);

            // Offset each line's datetime by its index so the lines differ.
            line.setDateTime(dateTime + i);

            allMyLines.add(line);
        }

        // Saves the whole board in a single saveAll call.
        dao.saveAll(allMyLines);

    }

    /**
     * Asks before saving a board that was already saved. The save click has already passed
     * canSaveLines by the time this appears, and "Yes" stores the same tickets again and then
     * offers the saved-lines screen.
     */
    private void showAlreadySavedDialog(String message){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Already Saved!").setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                // Saves the current list again as new rows with a fresh timestamp.
                saveLines(lines);

                showSavedDialog("Would you like to see your saved lines?");
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * Shown to users who are already on the higher save limit; "View Lines" opens the saved screen
     * and "OK" only closes the dialog.
     */
    private void showLimitReachedDialog(String message){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Limit Reached!").setMessage(message);
        builder.setNegativeButton("View Lines", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The saved lines are those of this game (as in showSavedDialog).
                if (currentGame == 3 || currentGame == 5 || currentGame == 6) BaseActivity.setOpenGame(currentGame);
                // The "Saved Numbers" tag is what syncCurrentGame looks for, so currentGame stops
                // following the open game while that screen is present.
                openFragment(BaseActivity.getCurrentActivity(), new SavedNumbersFragment(), "Saved Numbers");

            }

        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * Confirms a save and offers to open the saved-lines screen. The title uses the board's line
     * count, e.g. "3 Lines Saved!" for three lines.
     */
    private void showSavedDialog(String message){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        // One line gets a singular title; any other count, including zero, uses the plural form.
        if(lines.size() == 1) {
            builder.setTitle("1 Line Saved!").setMessage(message);
        }else{
            builder.setTitle(lines.size()+" Lines Saved!").setMessage(message);
        }
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();


                // For currentGame 0 and 1 the open game is left as it is.
                if (currentGame==3){
                    BaseActivity.setOpenGame(3);
                }
                if (currentGame==5){
                    BaseActivity.setOpenGame(5);
                }
                if (currentGame==6){
                    BaseActivity.setOpenGame(6);
                }

                // Opens the saved screen after the open game has been set for games 3, 5 and 6.
                openFragment(BaseActivity.getCurrentActivity(), new SavedNumbersFragment(), "Saved Numbers");

            }

        });

        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });

        builder.create().show();
    }


    /**
     * Shown when the limit is hit and the user is not on the higher save limit; "Upgrade" starts
     * UpgradeActivity using the application context.
     */
    private void showUpgradeDialog(String message){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Limit Reached!").setMessage(message);
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }

        });

        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Builds the Intent from the application context and starts it through the
                // fragment, so the fragment's activity hosts the launch.
                startActivity(new Intent(getActivity().getApplicationContext(), UpgradeActivity.class));

            }
        });

        builder.create().show();
    }

    /**
     * Rebuilds the board for the current game. It maps the open game with syncCurrentGame, empties
     * the ticket list, reads the line count from prefs, generates numbers with that game's pool
     * sizes, styles positions 0 to 7, and fills the rows. Each case calls generateLines with a
     * main pool and a bonus pool whose sizes add up to the balls-per-line value later passed to
     * showBalls; e.g. case 1 takes 5 main and 2 bonus numbers and calls showBalls with 7.
     */
    private void refreshBoard(){
        syncCurrentGame();
        // generateLines appends to this list, so without the clear, tickets from earlier boards
        // would stay in it and be counted and saved again.
        lines.clear();
        linesUnsaved = true;
        // getView, getString and getResources need an attached fragment; when detached, only the
        // reset above happens and no new numbers are made.
        if(isAdded()) {
            String currentName = "";
            TextView title = (TextView) getView().findViewById(R.id.gameboard_title);
            // Stored by the line-count dialog as 1 to 5; showBalls fills rows only for those
            // values.
            int numLines = LotteryPrefs.getGeneratorLines(LotteryApplication.getAppContext());

            switch (currentGame) {
                case 0:
                    Logger2.debug("updating view - changing to lotto");
                    if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity,
                                this.getString(R.string.screen_lotto_number_generator), null /* class
                                override */);
                    }
                    currentName = getString(R.string.lotto);
                    title.setText("Lotto Numbers");
                    // Six main numbers from 1 to 59 and no bonus numbers, so each line is 6
                    // strings. The bonus pool of 59 is shuffled but none of it is taken.
                    generatedNumbers = generateLines(numLines, 6, 0, 59, 59);

                    // Styles positions 0 to 5, the six number views of each line.
                    for (int i = 0; i < 6; i++) {

                        column0Balls[i].setBackgroundResource(R.drawable.brown_vector);
                        column1Balls[i].setBackgroundResource(R.drawable.brown_vector);
                        column2Balls[i].setBackgroundResource(R.drawable.brown_vector);
                        column3Balls[i].setBackgroundResource(R.drawable.brown_vector);
                        column4Balls[i].setBackgroundResource(R.drawable.brown_vector);

                    }

                    // Leaves positions 0 to 5 visible and hides position 6 and the bonus view at
                    // index 7.
                    hideBonusBalls();
                    showSixthBall();
                    hideSeventhBall();
                    // Resets position 5's text colour, which cases 3 and 6 change.
                    setSixthBallColor();
                    // Position 5's text size is set in every case that shows it, so the size
                    // chosen by a previous game does not carry over.
                    column0Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column1Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column2Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column3Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column4Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    showBalls(numLines, 6);
                    break;

                case 1:
                    Logger2.debug("updating view - changing to euro");
                    if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity,
                                this.getString(R.string.euro_lot_number_generator), null /* class override */);
                    }
                    currentName = getString(R.string.euro);
                    title.setText("EuroMillions Numbers");
                    // Five main numbers from 1 to 50 and two bonus numbers from 1 to 12, giving 7
                    // strings per line; the two sorted bonus numbers land in positions 5 and 6.
                    generatedNumbers = generateLines(numLines, 5, 2, 50, 12);
                    for (int i = 0; i < 5; i++) {

                        // Only positions 0 to 4 get this background; positions 5 and 6 get their
                        // own a few lines below.
                        column0Balls[i].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                        column1Balls[i].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                        column2Balls[i].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                        column3Balls[i].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                        column4Balls[i].setBackgroundResource(R.drawable.ic_grey_eleven_vector);

                    }
                    hideBonusBalls();
                    showSixthBall();
                    // The only case that shows position 6.
                    showSeventhBall();
                    setSixthBallColor();
                    column0Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_plus));
                    column1Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_plus));
                    column2Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_plus));
                    column3Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_plus));
                    column4Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_plus));
                    // Positions 5 and 6, which hold the two bonus numbers, share this background.
                    column0Balls[5].setBackgroundResource(R.drawable.red_vector);
                    column1Balls[5].setBackgroundResource(R.drawable.red_vector);
                    column2Balls[5].setBackgroundResource(R.drawable.red_vector);
                    column3Balls[5].setBackgroundResource(R.drawable.red_vector);
                    column4Balls[5].setBackgroundResource(R.drawable.red_vector);
                    column0Balls[6].setBackgroundResource(R.drawable.red_vector);
                    column1Balls[6].setBackgroundResource(R.drawable.red_vector);
                    column2Balls[6].setBackgroundResource(R.drawable.red_vector);
                    column3Balls[6].setBackgroundResource(R.drawable.red_vector);
                    column4Balls[6].setBackgroundResource(R.drawable.red_vector);
                    showBalls(numLines, 7);
                    break;

                case 3:
                    Logger2.debug("updating view - changing to thunder");
                    if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity,
                                this.getString(R.string.screen_thunderball_number_generator), null
                                /* class override */);
                    }
                    currentName = getString(R.string.thunderball);
                    title.setText("Thunderball Numbers");
                    // Five main numbers from 1 to 39 and one bonus number from 1 to 14, giving 6
                    // strings per line; the bonus number lands in position 5.
                    generatedNumbers = generateLines(numLines, 5, 1, 39, 14);
                    for (int i = 0; i < 5; i++) {

                        column0Balls[i].setBackgroundResource(R.drawable.purple_vector);
                        column1Balls[i].setBackgroundResource(R.drawable.purple_vector);
                        column2Balls[i].setBackgroundResource(R.drawable.purple_vector);
                        column3Balls[i].setBackgroundResource(R.drawable.purple_vector);
                        column4Balls[i].setBackgroundResource(R.drawable.purple_vector);

                    }
                    // Makes the index-7 views visible; showBalls does not write to them here
                    // because numBalls is 6.
                    showBonusBalls();
                    showSixthBall();
                    hideSeventhBall();
                    column0Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column1Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column2Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column3Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column4Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    // Position 5 gets its own text colour here in place of setSixthBallColor.
                    column0Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.thunderball_yellow));
                    column1Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.thunderball_yellow));
                    column2Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.thunderball_yellow));
                    column3Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.thunderball_yellow));
                    column4Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.thunderball_yellow));

                    // Styles position 5, which holds this game's bonus number.
                    column0Balls[5].setBackgroundResource(R.drawable.thunderball_vector);
                    column1Balls[5].setBackgroundResource(R.drawable.thunderball_vector);
                    column2Balls[5].setBackgroundResource(R.drawable.thunderball_vector);
                    column3Balls[5].setBackgroundResource(R.drawable.thunderball_vector);
                    column4Balls[5].setBackgroundResource(R.drawable.thunderball_vector);
                    showBalls(numLines, 6);
                    break;

                case 5:
                    Logger2.debug("updating view - changing to health");
                    if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity,
                                this.getString(R.string.screen_health_number_generator), null /* class
 override */);
                    }
                    currentName = getString(R.string.health);
                    title.setText("Health Numbers");
                    // Five main numbers from 1 to 50 and no bonus numbers, giving 5 strings per
                    // line. The bonus pool of 50 is shuffled but none of it is taken.
                    generatedNumbers = generateLines(numLines, 5, 0, 50, 50);

                    hideBonusBalls();
                    // Hides positions 5, 6 and 7, so only the five number views stay visible.
                    hideSixthBall();
                    hideSeventhBall();
                    // Each of positions 0 to 4 gets a different background here, rather than one
                    // shared style for all five.
                    column0Balls[0].setBackgroundResource(R.drawable.brown_vector);
                    column1Balls[0].setBackgroundResource(R.drawable.brown_vector);
                    column2Balls[0].setBackgroundResource(R.drawable.brown_vector);
                    column3Balls[0].setBackgroundResource(R.drawable.brown_vector);
                    column4Balls[0].setBackgroundResource(R.drawable.brown_vector);
                    column0Balls[1].setBackgroundResource(R.drawable.red_all_ball_vector);
                    column1Balls[1].setBackgroundResource(R.drawable.red_all_ball_vector);
                    column2Balls[1].setBackgroundResource(R.drawable.red_all_ball_vector);
                    column3Balls[1].setBackgroundResource(R.drawable.red_all_ball_vector);
                    column4Balls[1].setBackgroundResource(R.drawable.red_all_ball_vector);
                    column0Balls[2].setBackgroundResource(R.drawable.orange_vector);
                    column1Balls[2].setBackgroundResource(R.drawable.orange_vector);
                    column2Balls[2].setBackgroundResource(R.drawable.orange_vector);
                    column3Balls[2].setBackgroundResource(R.drawable.orange_vector);
                    column4Balls[2].setBackgroundResource(R.drawable.orange_vector);
                    column0Balls[3].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                    column1Balls[3].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                    column2Balls[3].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                    column3Balls[3].setBackgroundResource(R.drawable.ic_grey_eleven_vector);
                    column4Balls[3].setBackgroundResource(R.drawable.ic_grey_eleven_vector);

                    column0Balls[4].setBackgroundResource(R.drawable.purple_vector);
                    column1Balls[4].setBackgroundResource(R.drawable.purple_vector);
                    column2Balls[4].setBackgroundResource(R.drawable.purple_vector);
                    column3Balls[4].setBackgroundResource(R.drawable.purple_vector);
                    column4Balls[4].setBackgroundResource(R.drawable.purple_vector);
                    showBalls(numLines, 5);
                    break;

                case 6:
                    Logger2.debug("updating view - changing to setforlife");
                    if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity,
                                this.getString(R.string.screen_sfl_number_generator), null /* class
 override */);
                    }
                    currentName = getString(R.string.set_for_life);
                    title.setText("Set For Life Numbers");
                    // Five main numbers from 1 to 47 and one bonus number from 1 to 10, giving 6
                    // strings per line; the bonus number lands in position 5.
                    generatedNumbers = generateLines(numLines, 5, 1, 47, 10);
                    for (int i = 0; i < 5; i++) {

                        column0Balls[i].setBackgroundResource(R.drawable.grey_vector);
                        column1Balls[i].setBackgroundResource(R.drawable.grey_vector);
                        column2Balls[i].setBackgroundResource(R.drawable.grey_vector);
                        column3Balls[i].setBackgroundResource(R.drawable.grey_vector);
                        column4Balls[i].setBackgroundResource(R.drawable.grey_vector);

                    }
                    showBonusBalls();
                    showSixthBall();
                    hideSeventhBall();
                    column0Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column1Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column2Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column3Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    column4Balls[5].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_super));
                    // Position 5 gets its own text colour here, as in case 3, instead of
                    // setSixthBallColor.
                    column0Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.sfl_black));
                    column1Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.sfl_black));
                    column2Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.sfl_black));
                    column3Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.sfl_black));
                    column4Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.sfl_black));

                    // Styles position 5, which holds this game's bonus number.
                    column0Balls[5].setBackgroundResource(R.drawable.setforlife_vector);
                    column1Balls[5].setBackgroundResource(R.drawable.setforlife_vector);
                    column2Balls[5].setBackgroundResource(R.drawable.setforlife_vector);
                    column3Balls[5].setBackgroundResource(R.drawable.setforlife_vector);
                    column4Balls[5].setBackgroundResource(R.drawable.setforlife_vector);
                    showBalls(numLines, 6);
                    break;
            }

            // The switch has no default, so for any other currentGame the subtitle becomes empty,
            // no numbers are made and the rows keep their old text while lines stays empty.
            setScreenTitle(currentName);

        }

    }

    /**
     * Returns whether the board fits under the save limit for the current game. It loads every
     * saved line, groups their number lists by game type into sets, and compares the limit with
     * the distinct count for currentGame plus the lines on the board. E.g. a limit of 10, 8
     * distinct saved lines of game 0 and 3 on the board gives 11, which is over the limit, so
     * false.
     */
    private boolean canSaveLines(){
        LineDao dao = new LineDao();
        final List<SavedLine> savedLines = new ArrayList<>();
        // savedLines is read straight after queryAll returns, so only rows delivered by then are
        // counted.
        dao.queryAll(new CursorCallback<Cursor>() {
            @Override
            public void onItem(Cursor item) {

                SavedLine line = new SavedLine();
                line.loadFromCursor(item);
                savedLines.add(line);
            }

            @Override
            public void onComplete() {
                Logger2.log("SIZE " + savedLines.size());
            }
        });

        // Sets of lists compare by contents, so saved lines with the same numbers in the same
        // order count once per game.
        Set<List<String>> loserLines = new HashSet<>();
        Set<List<String>> euroLines = new HashSet<>();
        Set<List<String>> thunderLines = new HashSet<>();
        Set<List<String>> healthLines = new HashSet<>();
        Set<List<String>> sflLines = new HashSet<>();
        // Saved lines whose type is none of the five codes are not counted anywhere.
        for(SavedLine line : savedLines)
        {
            if(line.getGameType() == 0){
                loserLines.add(line.getNumbers());
            }
            else if(line.getGameType() == 1){
                euroLines.add(line.getNumbers());
                Logger2.debug("euro line: " +euroLines);
            }
            else if(line.getGameType() == 3){
                thunderLines.add(line.getNumbers());
                Logger2.debug("thunder line: " +thunderLines);
            }
            else if(line.getGameType() == 5){
                healthLines.add(line.getNumbers());
                Logger2.debug("health line: " +healthLines);
            }
            else if(line.getGameType() == 6){
                sflLines.add(line.getNumbers());
                Logger2.debug("sfl line: " +sflLines);
            }
        }

        // One limit from prefs applies to each game separately, not to all games together.
        int maxNumSavedLines = LotteryPrefs.getSavedLines(LotteryApplication.getAppContext());
        Logger2.debug("Num lines saved " + euroLines.size());
        Logger2.debug("Num lines allowed to save " + maxNumSavedLines );
        Logger2.debug("Num lines trying to save " + lines.size());
        // Uses >=, so reaching the limit exactly is allowed: 7 saved plus 3 new with a limit of 10
        // passes.
        if ((currentGame == 0) && (maxNumSavedLines >= loserLines.size() + lines.size())) {
            return true;
        } else if ((currentGame == 1) && (maxNumSavedLines >= euroLines.size() + lines.size())) {
            return true;
        } else if ((currentGame == 3) && (maxNumSavedLines >= thunderLines.size() + lines.size())) {
            return true;
        } else if ((currentGame == 5) && (maxNumSavedLines >= healthLines.size() + lines.size())) {
            return true;
        } else if ((currentGame == 6) && (maxNumSavedLines >= sflLines.size() + lines.size())) {
            return true;
        }
        // Reached when the board would go over the limit or when currentGame is not one of the
        // five codes.
        return false;
    }

    private void setScreenTitle(String s){
        // menuHelper is static and may be null, so the subtitle is skipped rather than failing.
        if(MainFragmentActivity.menuHelper != null){
            MainFragmentActivity.menuHelper.setSubtitle(s);
        }
    }


    /**
     * Bounces the five rows back in over 800 ms and regenerates the board at the same time. Only
     * rowLayout0's animation carries the listener, so busy is cleared when that row's bounce ends.
     * refreshBoard runs right after the animations start, so new numbers appear while the rows
     * bounce in.
     */
    private void playIntroAnimation(){
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                busy = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        YoYo.with(Techniques.BounceIn)
                .duration(800)
                .withListener(listener)
                .playOn(rowLayout0);
        YoYo.with(Techniques.BounceIn)
                .duration(800)
                .playOn(rowLayout1);
        YoYo.with(Techniques.BounceIn)
                .duration(800)
                .playOn(rowLayout2);
        YoYo.with(Techniques.BounceIn)
                .duration(800)
                .playOn(rowLayout3);
        YoYo.with(Techniques.BounceIn)
                .duration(800)
                .playOn(rowLayout4);

        // Runs in the same call that starts the animations, without waiting for them to end.
        refreshBoard();

    }

    /**
     * Wires the regenerate and save buttons. Regenerate plays a 1000 ms swing on the logo and 700
     * ms fade-outs on the rows; the swing's end calls playIntroAnimation. The rows are faded
     * before new numbers are drawn, and busy clears about 1800 ms after the click, when the 800 ms
     * bounce-in ends.
     */
    private void setupButtons() {

        final Button buttonRegen = (Button) getView().findViewById(R.id.regen_button);
        final Button saveLines = (Button) getView().findViewById(R.id.save_all_button);

        // Attached to the logo's swing only, so regeneration waits for that animation and not for
        // the fades.
        final Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playIntroAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        buttonRegen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while an animation cycle is running, so cycles cannot overlap.
                if (!busy) {
                    busy = true;

                    YoYo.with(Techniques.Swing)
                            .duration(1000)
                            .withListener(listener)

                            .playOn(getActivity().findViewById(R.id.generator_logo));
                    YoYo.with(Techniques.FadeOut)
                            .duration(700)
                            .playOn(rowLayout0);
                    YoYo.with(Techniques.FadeOut)
                            .duration(700)
                            .playOn(rowLayout1);
                    YoYo.with(Techniques.FadeOut)
                            .duration(700)
                            .playOn(rowLayout2);
                    YoYo.with(Techniques.FadeOut)
                            .duration(700)
                            .playOn(rowLayout3);
                    YoYo.with(Techniques.FadeOut)
                            .duration(700)
                            .playOn(rowLayout4);
                }
            }
            });

        saveLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is also blocked while busy, so the board cannot be saved in the middle of
                // a regenerate cycle.
                if (!busy) {

                    // The limit is checked before linesUnsaved, so even a repeated save of the
                    // same board must fit under the limit.
                    boolean canSave = canSaveLines();

                    if (canSave) {
                        if (linesUnsaved) {

                            saveLines(lines);
                            String message = "Would you like to see your saved lines?";
                            // The note about not entering a draw is added to the first save only,
                            // since the flag is cleared right after.
                            if (LotteryPrefs.isFirstLine(LotteryApplication.getAppContext())){
                                message +=
                                        "\n\n(Please note: Adding lines through the app does not" +
                                                " " +
                                                "enter you into a draw. You can only claim a " +
                                                "prize if you own a valid winning ticket.)";

                                LotteryPrefs.setFirstLine(LotteryApplication.getAppContext(), false);
                            }

                            showSavedDialog(message);

                        } else {
                            // Picks the singular or plural question; either way the dialog's "Yes"
                            // saves the board again.
                            if(lines.size() == 1) {
                                showAlreadySavedDialog("Are you sure you want to save this line again?");
                            }else{
                                showAlreadySavedDialog("Are you sure you want to save these lines " +
                                        "again?");
                            }
                        }
                    } else {
                        // Both branches quote the same limit from prefs; only the offer to upgrade
                        // differs.
                        if (!LotteryPrefs.isProVersion(getActivity())) {

                            showUpgradeDialog("Please Upgrade to PRO to save more than " +
                                    LotteryPrefs.getSavedLines(LotteryApplication.getAppContext())
                                    + " lines per game");
                        } else {
                            showLimitReachedDialog("It's not possible to save more than the " +
                                    "maximum number of " + LotteryPrefs.getSavedLines(LotteryApplication.getAppContext()) + " lines");
                        }
                    }
                }

            }
        });
    }

    /**
     * Sets up the shared top bar for this screen. It uses menuHelper directly, unlike
     * setScreenTitle, so menuHelper has to be set before onActivityCreated runs. The dialogs it
     * shows are built in findViews, which runs next; the listeners read the fields only when
     * clicked.
     */
    private void setupTopBar() {
        MainFragmentActivity.menuHelper.reset();
        MainFragmentActivity.menuHelper.showTitleSelector();
        MainFragmentActivity.menuHelper.showOptionsButton();
        MainFragmentActivity.menuHelper.setTitle(getString(R.string.generator));

        MainFragmentActivity.menuHelper.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameDialog.show();
            }
        });
        MainFragmentActivity.menuHelper.setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linesDialog.show();
            }
        });

    }


    /**
     * Builds the state the rest of the fragment needs: a fresh ticket list, the game names, both
     * picker dialogs and the ball and row views. Views are looked up through the activity, so the
     * fragment's layout must already be attached, which holds in onActivityCreated.
     */
    private void findViews() {
        // A new list on each call, so tickets from before this call are no longer kept.
        lines = new ArrayList<Ticket>();
        gameNames = new String[]{getString(R.string.lotto),getString(R.string.euro),
                getString(R.string.thunderball),getString(R.string.health), getString
                (R.string.set_for_life)};

        TextView edit = (TextView) getActivity().findViewById(R.id.edit);
        // Routes edit clicks to this fragment's onClick, which opens the game dialog.
        edit.setOnClickListener(this);

        TextView title = (TextView)getActivity().findViewById(R.id.gameboard_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Number Generator");

        // The listener gets ListView positions, which include the one-pixel header added below, so
        // the game items sit at positions 1 to 5.
        builder.setItems(gameNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int game) {
                Logger2.debug("selected game number is " + game);

                // Position 0 is the list header, the games start at 1
                if (game==0){
                    BaseActivity.setOpenGame(game);
                } else {
                    // Together with syncCurrentGame, list positions map as follows: position 1
                    // gives open game 0 (Lotto), 2 gives 1 (EuroMillions), 3 gives 2 and
                    // currentGame 3 (Thunderball), 4 gives 3 and currentGame 5 (Health), and 5
                    // gives 4 and currentGame 6 (Set For Life). This depends on gameNames keeping
                    // this order.
                    BaseActivity.setOpenGame(game-1);
                }
                // Redraws right away so the chosen game's numbers appear once the dialog closes.
                refreshBoard();

            }
        });
        // The dialog is created first so that its ListView exists and can be styled and given a
        // header.
        gameDialog = builder.create();
        ListView list = gameDialog.getListView();
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.fully_transparent)));
        list.setDividerHeight(1);

        // A header of height 1 takes position 0, which is why both dialog listeners subtract one
        // from the chosen position.
        View dialogHeader = new View(LotteryApplication.getAppContext());
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        dialogHeader.setLayoutParams(params);
        list.addHeaderView(dialogHeader);

        // Found through the activity rather than getView, so these ids must be in the activity's
        // view tree.
        ball0Col0 = (FontTextView) getActivity().findViewById(R.id.g_col0_ball0);
        ball0Col1 = (FontTextView) getActivity().findViewById(R.id.g_col1_ball0);
        ball0Col2 = (FontTextView) getActivity().findViewById(R.id.g_col2_ball0);
        ball0Col3 = (FontTextView) getActivity().findViewById(R.id.g_col3_ball0);
        ball0Col4 = (FontTextView) getActivity().findViewById(R.id.g_col4_ball0);
        ball0Col5 = (FontTextView) getActivity().findViewById(R.id.g_col5_ball0);
        ball0Col6 = (FontTextView) getActivity().findViewById(R.id.g_col6_ball0);
        ball1Col0 = (FontTextView) getActivity().findViewById(R.id.g_col0_ball1);
        ball1Col1 = (FontTextView) getActivity().findViewById(R.id.g_col1_ball1);
        ball1Col2 = (FontTextView) getActivity().findViewById(R.id.g_col2_ball1);
        ball1Col3 = (FontTextView) getActivity().findViewById(R.id.g_col3_ball1);
        ball1Col4 = (FontTextView) getActivity().findViewById(R.id.g_col4_ball1);
        ball1Col5 = (FontTextView) getActivity().findViewById(R.id.g_col5_ball1);
        ball1Col6 = (FontTextView) getActivity().findViewById(R.id.g_col6_ball1);
        ball2Col0 = (FontTextView) getActivity().findViewById(R.id.g_col0_ball2);
        ball2Col1 = (FontTextView) getActivity().findViewById(R.id.g_col1_ball2);
        ball2Col2 = (FontTextView) getActivity().findViewById(R.id.g_col2_ball2);
        ball2Col3 = (FontTextView) getActivity().findViewById(R.id.g_col3_ball2);
        ball2Col4 = (FontTextView) getActivity().findViewById(R.id.g_col4_ball2);
        ball2Col5 = (FontTextView) getActivity().findViewById(R.id.g_col5_ball2);
        ball2Col6 = (FontTextView) getActivity().findViewById(R.id.g_col6_ball2);
        ball3Col0 = (FontTextView) getActivity().findViewById(R.id.g_col0_ball3);
        ball3Col1 = (FontTextView) getActivity().findViewById(R.id.g_col1_ball3);
        ball3Col2 = (FontTextView) getActivity().findViewById(R.id.g_col2_ball3);
        ball3Col3 = (FontTextView) getActivity().findViewById(R.id.g_col3_ball3);
        ball3Col4 = (FontTextView) getActivity().findViewById(R.id.g_col4_ball3);
        ball3Col5 = (FontTextView) getActivity().findViewById(R.id.g_col5_ball3);
        ball3Col6 = (FontTextView) getActivity().findViewById(R.id.g_col6_ball3);
        ball4Col0 = (FontTextView) getActivity().findViewById(R.id.g_col0_ball4);
        ball4Col1 = (FontTextView) getActivity().findViewById(R.id.g_col1_ball4);
        ball4Col2 = (FontTextView) getActivity().findViewById(R.id.g_col2_ball4);
        ball4Col3 = (FontTextView) getActivity().findViewById(R.id.g_col3_ball4);
        ball4Col4 = (FontTextView) getActivity().findViewById(R.id.g_col4_ball4);
        ball4Col5 = (FontTextView) getActivity().findViewById(R.id.g_col5_ball4);
        ball4Col6 = (FontTextView) getActivity().findViewById(R.id.g_col6_ball4);
        bonusBall0 = (TextView)getActivity().findViewById(R.id.bonus_ball0);
        bonusBall1= (TextView)getActivity().findViewById(R.id.bonus_ball1);
        bonusBall2 = (TextView)getActivity().findViewById(R.id.bonus_ball2);
        bonusBall3 = (TextView)getActivity().findViewById(R.id.bonus_ball3);
        bonusBall4 = (TextView)getActivity().findViewById(R.id.bonus_ball4);

        // Index 7 of each array is the bonus view, after the seven number positions.
        column0Balls = new TextView[]{ball0Col0,ball0Col1,ball0Col2,ball0Col3,ball0Col4,ball0Col5,ball0Col6,bonusBall0};
        column1Balls = new TextView[]{ball1Col0,ball1Col1,ball1Col2,ball1Col3,ball1Col4,ball1Col5,ball1Col6,bonusBall1};
        column2Balls = new TextView[]{ball2Col0,ball2Col1,ball2Col2,ball2Col3,ball2Col4,ball2Col5,ball2Col6,bonusBall2};
        column3Balls = new TextView[]{ball3Col0,ball3Col1,ball3Col2,ball3Col3,ball3Col4,ball3Col5,ball3Col6,bonusBall3};
        column4Balls = new TextView[]{ball4Col0,ball4Col1,ball4Col2,ball4Col3,ball4Col4,ball4Col5,ball4Col6,bonusBall4};

        rowLayout0 = (LinearLayout) getActivity().findViewById(R.id.line1);
        rowLayout1 = (LinearLayout) getActivity().findViewById(R.id.line2);
        rowLayout2 = (LinearLayout) getActivity().findViewById(R.id.line3);
        rowLayout3 = (LinearLayout) getActivity().findViewById(R.id.line4);
        rowLayout4 = (LinearLayout) getActivity().findViewById(R.id.line5);


        // This local array shadows the lines field for the rest of findViews; the ticket list is
        // untouched.
        String[] lines = { "1 Line", "2 Lines", "3 Lines", "4 Lines", "5 Lines" };
        AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder2.setTitle("How Many Lines?");
        builder2.setItems(lines, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int chosenLine) {
                // Position 0 is the list header, the line counts start at 1
                int numSelectedLines = chosenLine;
                // Maps a position to a line count: position 3 becomes 2, then +1 stores 3,
                // matching "3 Lines". Position 0, the header, also stores 1.
                if (chosenLine != 0) {
                    numSelectedLines = chosenLine - 1;
                }
                // refreshBoard reads this pref back, so the new count takes effect in the redraw
                // right after.
                LotteryPrefs.setGeneratorLines(LotteryApplication.getAppContext(), numSelectedLines + 1);
                refreshBoard();
            }
        });
        // Built like the game dialog, with a one-pixel header that shifts positions by one.
        linesDialog = builder2.create();
        ListView list2 = linesDialog.getListView();
        list2.setDivider(new ColorDrawable(getResources().getColor(R.color.fully_transparent)));
        list2.setDividerHeight(1);


        // A view has one parent, so this list gets a header of its own.
        dialogHeader = new View(LotteryApplication.getAppContext());
        dialogHeader.setLayoutParams(params);
        list2.addHeaderView(dialogHeader);
    }

    /**
     * This only updates while no fragment tagged "Saved Numbers" is present. Otherwise currentGame
     * keeps its previous value. Open games 0 and 1 map to themselves, 2 maps to 3, 3 maps to 5,
     * and 4, 5, 6 and 7 map to 6. Any other value passes through unchanged, and refreshBoard has
     * no case for it.
     */
    void syncCurrentGame(){

        // Synching fragment gameboardID and current game:
        if (requireActivity().getSupportFragmentManager().findFragmentByTag("Saved Numbers")==null){
            // Open game 6 is not listed here, so it reaches the final branch and stays 6.
            if (BaseActivity.getOpenGame()==2){
                currentGame = 3;
            } else if (BaseActivity.getOpenGame()==3){
                currentGame = 5;
            } else if (BaseActivity.getOpenGame()==4){
                currentGame = 6;
            } else if (BaseActivity.getOpenGame()==5){
                currentGame = 6;
            } else if (BaseActivity.getOpenGame()==7){
                currentGame = 6;
            } else {
                // Covers open games 0, 1 and 6, the codes that refreshBoard handles directly.
                currentGame = BaseActivity.getOpenGame();
            }
            Logger2.debug("Current game is now set to" + currentGame);
        }
    }

    // Function for showing the seventh ball:
    public void showSeventhBall(){

        // Index 6 is the seventh number position, shown only by case 1.
        column0Balls[6].setVisibility(View.VISIBLE);
        column1Balls[6].setVisibility(View.VISIBLE);
        column2Balls[6].setVisibility(View.VISIBLE);
        column3Balls[6].setVisibility(View.VISIBLE);
        column4Balls[6].setVisibility(View.VISIBLE);

    }

    // Logic for showing balls in any layout:
    public void showBalls(int numLines, int numBalls){

        // Draws the first numBalls strings of each line into its views and shows rows 1 to
        // numLines minus 1, hiding the rest. generatedNumbers must hold at least numLines times
        // numBalls strings, and numBalls must be at most 8. Row 0 is never hidden, and for a count
        // outside 1 to 5 nothing changes.
        Logger2.debug("num balls: " + numBalls);

       // The blocks below are separate ifs, but only one can match a given numLines.
       if(numLines == 1){
           for(int i = 0; i < numBalls; i ++) {
               Logger2.debug("Showing ball: " + i + ", val: " + generatedNumbers.get(i));
               column0Balls[i].setText(generatedNumbers.get(i));
           }

           rowLayout1.setVisibility(View.GONE);
           rowLayout2.setVisibility(View.GONE);
           rowLayout3.setVisibility(View.GONE);
           rowLayout4.setVisibility(View.GONE);

       }

        if(numLines == 2){
            for(int i = 0; i < numBalls; i ++) {
                column0Balls[i].setText(generatedNumbers.get(i));
                column1Balls[i].setText(generatedNumbers.get(i + numBalls));
            }

            rowLayout1.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.GONE);
            rowLayout3.setVisibility(View.GONE);
            rowLayout4.setVisibility(View.GONE);

        }

        if(numLines == 3){
            for(int i = 0; i < numBalls; i ++) {
                column0Balls[i].setText(generatedNumbers.get(i));
                column1Balls[i].setText(generatedNumbers.get(i + numBalls));
                column2Balls[i].setText(generatedNumbers.get(i + (numBalls*2)));
            }

            rowLayout1.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.VISIBLE);
            rowLayout3.setVisibility(View.GONE);
            rowLayout4.setVisibility(View.GONE);

        }

        if(numLines == 4){
            for(int i = 0; i < numBalls; i ++) {
                column0Balls[i].setText(generatedNumbers.get(i));
                column1Balls[i].setText(generatedNumbers.get(i + numBalls));
                column2Balls[i].setText(generatedNumbers.get(i + (numBalls*2)));
                column3Balls[i].setText(generatedNumbers.get(i + (numBalls*3)));
            }

            rowLayout1.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.VISIBLE);
            rowLayout3.setVisibility(View.VISIBLE);
            rowLayout4.setVisibility(View.GONE);

        }

        if(numLines == 5){

            for(int i = 0; i < numBalls; i ++) {
                column0Balls[i].setText(generatedNumbers.get(i));
                column1Balls[i].setText(generatedNumbers.get(i+numBalls));
                column2Balls[i].setText(generatedNumbers.get(i+(numBalls*2)));
                column3Balls[i].setText(generatedNumbers.get(i+(numBalls*3)));
                column4Balls[i].setText(generatedNumbers.get(i+(numBalls*4)));
            }
            rowLayout1.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.VISIBLE);
            rowLayout3.setVisibility(View.VISIBLE);
            rowLayout4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the index-7 bonus view of every line; cases 3 and 6 call it.
     */
    public void showBonusBalls(){

        column0Balls[7].setVisibility(View.VISIBLE);
        column1Balls[7].setVisibility(View.VISIBLE);
        column2Balls[7].setVisibility(View.VISIBLE);
        column3Balls[7].setVisibility(View.VISIBLE);
        column4Balls[7].setVisibility(View.VISIBLE);

    }

    /**
     * Shows position 5 in every line; all cases except 5 call it.
     */
    public void showSixthBall(){

        column0Balls[5].setVisibility(View.VISIBLE);
        column1Balls[5].setVisibility(View.VISIBLE);
        column2Balls[5].setVisibility(View.VISIBLE);
        column3Balls[5].setVisibility(View.VISIBLE);
        column4Balls[5].setVisibility(View.VISIBLE);

    }




    /**
     * Replaces content_frame with the given fragment under the given tag and adds the change to
     * the back stack, so Back returns to the generator. The tag matters because syncCurrentGame
     * checks for a "Saved Numbers" fragment.
     */
    public void openFragment(Activity activity, Fragment fragmentClass,String fragmentTag)
    {

            FragmentTransaction fragmentTransaction;
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The same slide animations are used for entering, leaving and the back-stack pop.
            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim
                            .slide_right_in,
                    R.anim.slide_right_out);
            fragmentTransaction.replace(R.id.content_frame, fragmentClass, fragmentTag);
            // Keeping the generator on the back stack lets it come back when the saved screen is
            // popped.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

    }

    /**
     * The order matters: findViews builds the ticket list, arrays and dialogs that setupButtons
     * and refreshBoard use, and setupButtons needs getView, which exists after onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTopBar();
        findViews();
        setupButtons();
        refreshBoard();
    }


    /**
     * Handles the edit view registered in findViews by opening the game dialog if it has been
     * built.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            if(gameDialog != null){
                gameDialog.show();
            }
        }
    }

    /**
     * Puts a saved open game back into BaseActivity before the layout is inflated, so the first
     * refreshBoard's syncCurrentGame picks it up. Without a saved state, the open game is left as
     * it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (null != savedInstanceState) {

            BaseActivity.setOpenGame(savedInstanceState.getInt("CURRENT_GAME"));
        }
        return inflater.inflate(R.layout.fragment_number_generator, container, false);
    }

    /**
     * The open game is stored rather than currentGame. onCreateView restores it into
     * BaseActivity, and the next syncCurrentGame maps it back. The key "CURRENT_GAME" must match
     * in both places.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.debug("fragment activity onSaveInstanceState(Generator)");
        super.onSaveInstanceState(outState);
        // syncCurrentGame updates only currentGame; the value stored just after is read from
        // BaseActivity unchanged.
        syncCurrentGame();
        outState.putInt("CURRENT_GAME", BaseActivity.getOpenGame());

    }

    /**
     * Hides position 6 in every line; every case except 1 calls it.
     */
    public void hideSeventhBall(){

        column0Balls[6].setVisibility(View.GONE);
        column1Balls[6].setVisibility(View.GONE);
        column2Balls[6].setVisibility(View.GONE);
        column3Balls[6].setVisibility(View.GONE);
        column4Balls[6].setVisibility(View.GONE);

    }

    /**
     * Hides the index-7 bonus view in every line; cases 0, 1 and 5 call it.
     */
    public void hideBonusBalls(){

        column0Balls[7].setVisibility(View.GONE);
        column1Balls[7].setVisibility(View.GONE);
        column2Balls[7].setVisibility(View.GONE);
        column3Balls[7].setVisibility(View.GONE);
        column4Balls[7].setVisibility(View.GONE);

    }

    /**
     * Hides position 5 in every line; only case 5 calls it.
     */
    public void hideSixthBall(){

        column0Balls[5].setVisibility(View.GONE);
        column1Balls[5].setVisibility(View.GONE);
        column2Balls[5].setVisibility(View.GONE);
        column3Balls[5].setVisibility(View.GONE);
        column4Balls[5].setVisibility(View.GONE);

    }

    /**
     * Resets position 5's text to the accent colour, undoing the colours set by cases 3 and 6.
     * Case 5 hides position 5, so it does not call this.
     */
    public void setSixthBallColor(){

        column0Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.colorAccent));
        column1Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.colorAccent));
        column2Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.colorAccent));
        column3Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.colorAccent));
        column4Balls[5].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.colorAccent));

    }

    /**
     * Returns the number strings for all lines and appends one Ticket per line to the lines field,
     * so the caller must clear that list first. Each pool must be at least as large as the count
     * taken from it, or the copy loops run past the pool's end. E.g. numLines 2 with 5 of 50 and 2
     * of 12 returns 14 strings: five sorted main, two sorted bonus, then the same for the second
     * line.
     */
    public List<String> generateLines(int numLines, int numMainBalls, int numBonusBalls,int lottoRange, int bonusRange){

        // For each line the main and bonus pools are shuffled (Fisher Yates shuffle algorithm)
        // and the first numMainBalls / numBonusBalls numbers of each pool are taken and sorted.
        Logger2.debug("generating " + numLines + " lines");
        Random rand = new Random();
        int mainPool[] = new int[lottoRange];
        int bonusPool[] = new int[bonusRange];
        int mainBalls[] = new int[numMainBalls];
        int bonusBalls[] = new int[numBonusBalls];
        List<String> balls = new ArrayList<String>();

        // The pools are filled with 1 to the range once and reshuffled for each line, so every
        // line is an independent draw without repeats inside a line.
        for (int i = 0; i < lottoRange; i ++) {
            mainPool[i] = i + 1;
        }

        for (int i = 0; i < bonusRange; i ++) {
            bonusPool[i] = i + 1;
        }

        for(int i = 0; i < numLines; i ++) {
            Ticket line = new Ticket();

            for (int j = 0; j < lottoRange; j++) {

                // r is picked from j to the end of the pool, so each slot takes a uniformly chosen
                // remaining number. With lottoRange 59, j 0 gives r from 0 to 58, and j 58 gives r
                // 58.
                int r = rand.nextInt(lottoRange-j) + j;
                int temp = mainPool[j];
                mainPool[j] = mainPool[r];
                mainPool[r] = temp;

            }

            // The bonus pool is shuffled in full even when numBonusBalls is 0.
            for (int j = 0; j < bonusRange; j++) {

                int r = rand.nextInt(bonusRange-j) + j;
                int temp = bonusPool[j];
                bonusPool[j] = bonusPool[r];
                bonusPool[r] = temp;

            }

            // These arrays are reused across lines; each line overwrites every slot before
            // sorting, so nothing carries over.
            for(int j = 0; j< numMainBalls; j++){
                mainBalls[j] = mainPool[j];
            }

            for(int j = 0; j< numBonusBalls; j++){
                bonusBalls[j] = bonusPool[j];
            }

            // Sorting in place puts each line's numbers in ascending order for both the Ticket and
            // the returned strings.
            Arrays.sort(mainBalls);
            Arrays.sort(bonusBalls);

            // star1 gets the smaller bonus number and star2 the larger one when there are two;
            // with none, star1 is set to 0.
            if(numBonusBalls >= 1){
                line.setStar1(bonusBalls[0]);
            }

            if(numBonusBalls == 2) {
                line.setStar2(bonusBalls[1]);
            }

            if(numBonusBalls == 0) {
                line.setStar1(0);
            }

            // Main numbers go into the Ticket and the returned list in the same sorted order.
            for (int j = 0; j< numMainBalls; j++){

                line.addEntry(mainBalls[j],false);
                balls.add(String.valueOf(mainBalls[j]));

            }

            // Bonus numbers are added to the strings only, right after the line's main numbers,
            // which sets the stride that showBalls uses.
            for (int j = 0; j< numBonusBalls; j++){

                balls.add(String.valueOf(bonusBalls[j]));

            }

            // Appends to the fragment's list rather than to a local one.
            lines.add(line);
        }

        return balls;
    }

    /**
     * Adds no behaviour beyond the superclass's onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
