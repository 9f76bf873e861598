/*
 * Shows the saved lottery lines of one chosen game, grouped by group id, with a game picker and
 * two footer buttons that switch between add/results and delete modes. onCreateView and
 * refreshGame read the open game from BaseActivity into the static gameIndex. onActivityCreated
 * sets up the action bar and picker, and refreshGame (also run from onResume) sets the title,
 * starts loadLines and resets the footer. loadLines reads rows on a background task and hands them
 * to showLines, which groups them into the static linesAdapter. Checked groups come back through
 * onLinesLoaded, which swaps the footer buttons between modes.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.lottery.prefs.LotteryPrefs;
import app.menu.GameType;
import app.upgrade.LineGroupAdapter;
import app.upgrade.LinesListener;
import query.CursorCallback;
import data.LineDao;
import tickets.SavedLine;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.AddLineActivity;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;
import app.dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SavedNumbersFragment extends BaseFragment implements View.OnClickListener, LinesListener
{
    private String[] gameNames;
    private AlertDialog numbersDialog;
    /**
     * Static, so the picker, refreshGame and the background query in loadLines all see one value;
     * it indexes gameNames and picks the game passed to AddLineActivity and LineDao.
     */
    private static int gameIndex;

    /**
     * Created by the first showLines call on a list without an adapter and reused afterwards;
     * addLine and the delete handlers read its groups, so they rely on showLines having run at
     * least once.
     */
    private static LineGroupAdapter linesAdapter;
    private static boolean initialized;
    /**
     * Themed wrapper made in onCreateView and used by the picker builder, so onCreateView has to
     * run before setupNumbersDialog.
     */
    Context dialogContext;
    LinesListener listener;

    /**
     * One loading dialog shared by every loadLines run: shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private final LoadingDialog progress = new LoadingDialog();

    /**
     * When true, a click on the action bar title no longer opens the game picker; the header_text
     * click handled in onClick does not check it.
     */
    boolean dialogDisabled = false;

    /**
     * Offers a move to UpgradeActivity with the given message; "Not Now" only dismisses.
     */
    private void showUpgradeDialog(String message)
    {
        androidx.appcompat.app.AlertDialog dialog;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Upgrade to PRO")
                .setMessage(message)
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent upgradeIntent = new Intent(getActivity().getApplicationContext(), UpgradeActivity.class);
                        startActivity(upgradeIntent);
                    }
                });

        // Create dialog
        dialog = builder.create();

        // Display dialog
        dialog.show();
    }

    /**
     * Starts AddLineActivity only while the number of groups in linesAdapter is below the
     * saved-lines limit from LotteryPrefs; otherwise non-pro users get the upgrade dialog and pro
     * users the maximum-lines dialog. For example, with a limit of 3 and three groups shown, 3 < 3
     * fails, so no activity starts.
     */
    private void addLine()
    {
        int MAX_LINES = LotteryPrefs.getSavedLines(LotteryApplication.getAppContext());

        Logger2.debug("Pref saved lines: "+LotteryPrefs.getSavedLines(LotteryApplication.getAppContext()));
        Logger2.debug("Num saved lines: "+linesAdapter.getGroups().size());

        if(linesAdapter.getGroups().size()<MAX_LINES)
        {
            Intent startIntent = new Intent(getActivity().getApplicationContext(), AddLineActivity.class);

            // The game index goes into the extra keyed by GameType.GAME's name; an index outside 0
            // to 6 starts the activity with no game extra.
            switch(gameIndex)
            {
                case 0:
                    startIntent.putExtra(GameType.GAME.name(), 0);
                    break;
                case 1:
                    startIntent.putExtra(GameType.GAME.name(), 1);
                    break;
                case 2:
                    startIntent.putExtra(GameType.GAME.name(), 2);
                    break;
                case 3:
                    startIntent.putExtra(GameType.GAME.name(), 3);
                    break;
                case 4:
                    startIntent.putExtra(GameType.GAME.name(), 4);
                    break;
                case 5:
                    startIntent.putExtra(GameType.GAME.name(), 5);
                    break;
                case 6:
                    startIntent.putExtra(GameType.GAME.name(), 6);
                    break;
            }
            startActivity(startIntent);
        }
        else
        {
            if (!LotteryPrefs.isProVersion(getActivity())) {
                showUpgradeDialog("Please Upgrade to PRO to save more than "+MAX_LINES+" lines per game");
            }
            else
            {
                showMaxLinesDialog("You have added the maximum number of lines. To delete a line, tap the check box to the right and select one of the Delete options.");
            }
        }
    }

    private void setActionBarTitle(String title)
    {
        // The menu helper is static and may be unset, so its subtitle is written only when it
        // exists, while the header view is always updated.
        if(MainFragmentActivity.menuHelper != null)
        {
            MainFragmentActivity.menuHelper.setSubtitle(title);
        }
        ((TextView) getActivity().findViewById(R.id.header_text)).setText(title); // the game shown, on the screen's header
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Logger2.debug("fragment onActivityCreated(Results)");
        setupActionBar();
        // Builds gameNames and the picker and then calls refreshGame itself; gameNames must be
        // filled before any refreshGame, including the one from onResume, which the lifecycle runs
        // after onActivityCreated.
        setupNumbersDialog();
    }

    private void setupNumbersDialog()
    {
        // Skipped when the fragment has no host, since getString and getActivity need one;
        // gameNames then stays unset.
        if(isAdded())
        {
            //Create list of names for the dialog
            gameNames = new String[]{
                    getString(R.string.game_id_0),
                    getString(R.string.game_id_1),
                    getString(R.string.game_id_2),
                    getString(R.string.game_id_3),
                    getString(R.string.game_id_4),
                    getString(R.string.game_id_5),
                    getString(R.string.game_id_6)
            };

            ((TextView) getActivity().findViewById(R.id.header_text)).setOnClickListener(this);
            //Create dialog builder

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

            builder.setTitle("Saved Numbers");
            //Set the dialog to display the list
            builder.setItems(gameNames, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int choice)
                {
                    // A header view is added to this list further down and takes list position 0,
                    // so a picked name arrives one higher than its gameNames index; subtracting
                    // one maps it back, and the header position itself maps to 0. For example,
                    // tapping the third name gives choice 3 and gameIndex 2.
                    switch(choice)
                    {
                        case 0:
                            gameIndex = choice;
                            break;
                        default:
                            gameIndex = choice-1;
                            break;
                    }
                    // The choice is stored as the open game before refreshGame, which reads the
                    // game back from there rather than from gameIndex.
                    BaseActivity.setOpenGame(gameIndex);
                    refreshGame();
                }
            });

            //build the dialog
            numbersDialog = builder.create();

            //Add dividers to dialog
            ListView listView = numbersDialog.getListView();
            // Draws a one-pixel dark grey divider between the game names.
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dark_grey))); // set color
            listView.setDividerHeight(1); // set height
            // This one-pixel header view is followed by a divider, so a line also shows above the
            // first name; it is also what shifts the click positions handled in onClick above.
            View view = new View(LotteryApplication.getAppContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            listView.addHeaderView(view);

            initialized = false;
            refreshGame();
        }
    }

    /**
     * footer_button_1 serves both as the add button and the delete-all button; this restores the
     * add look and handler.
     */
    private void setupAddButton()
    {
        Button btn = (Button) getActivity().findViewById(R.id.footer_button_1);
        btn.setBackgroundResource(R.drawable.bottom_add_button);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addLine();
            }
        });
    }

    /**
     * footer_button_2 serves both as the results button and the delete-selected button; this
     * restores the results role.
     */
    private void setupResultsButton()
    {
        Button btn = (Button) getActivity().findViewById(R.id.footer_button_2);
        btn.setBackgroundResource(R.drawable.bottom_results_button);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                FragmentManager manager = getActivity().getSupportFragmentManager();
                // When a "Results" entry is at one of the two oldest back stack places, the top
                // entry is popped to go back toward it instead of stacking a second
                // ResultsFragment; e.g. a stack named [Results, Numbers] pops back to Results.
                // Entry names come from showFragment's tag.
                if (manager.getBackStackEntryCount() > 1 &&
                        ("Results".equals(manager.getBackStackEntryAt(0).getName()) ||
                                "Results".equals(manager.getBackStackEntryAt(1).getName())))
                {
                    manager.popBackStack();
                }
                else
                {
                    showFragment(BaseActivity.getCurrentActivity(), new ResultsFragment(), "Results");
                }
            }
        });
    }

    /**
     * Resets the shared menu helper for this screen and makes a title click open the game picker
     * unless dialogDisabled is set.
     */
    private void setupActionBar()
    {
        MainFragmentActivity.menuHelper.reset();
        MainFragmentActivity.menuHelper.setTitle(getString(R.string.action_bar_numbers));
        MainFragmentActivity.menuHelper.showDropDown();

        MainFragmentActivity.menuHelper.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!dialogDisabled)
                    numbersDialog.show();
            }
        });
    }

    /**
     * Sorts the lines by SavedLine's own ordering, labels each by its place in that order, gathers
     * runs of adjacent lines that share a group id into one group, then shows the groups and
     * toggles the empty-list text.
     */
    private void showLines(List<SavedLine> lines)
    {
        Collections.sort(lines);

        //labels for up to 52 lines
        String[] items = {"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.", "Y.", "Z.",
                "A1.", "B1.", "C1.", "D1.", "E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.", "N1.", "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.", "U1.", "V1.", "W1.", "X1.", "Y1.", "Z1."};
        List<List<SavedLine>> linesGroup = new ArrayList<List<SavedLine>>();

        // Group id of the previous line; 0 stands for no line seen yet, so the first line never
        // closes a group.
        long type = 0;

        List<SavedLine> group = new ArrayList<SavedLine>();
        // For group ids 5, 5, 9 the loop yields [[A, B], [C]]: the first two lines join one group,
        // and on the last line the id change closes [A, B] before C is added and closed as its own
        // group.
        for(int i=0;i<lines.size();i++)
        {
            SavedLine line = lines.get(i);
            line.setLabel(items[i]);
            items[i].length();

            //last line: close off the final group
            if (i == lines.size()-1)
            {
                // On the last line a changed id first closes the open group so the last line
                // starts a fresh one; with an unchanged id it joins the open group, which is then
                // closed.
                if(type != 0 && type != line.getGroupId())
                {
                    linesGroup.add(group);
                    group = new ArrayList<SavedLine>();
                }

                group.add(line);
                linesGroup.add(group);
                group = new ArrayList<SavedLine>();
            }
            else if(type != 0 && type != line.getGroupId())
            {
                linesGroup.add(group);
                group = new ArrayList<SavedLine>();
            }

            group.add(line);
            type = line.getGroupId();
        }

        ListView groupList = (ListView) getActivity().findViewById(R.id.group_list);
        // The first call creates linesAdapter bound to this list with this fragment as its
        // LinesListener; later calls replace its groups in place and notify the list.
        if(groupList.getAdapter() == null)
        {
            linesAdapter = new LineGroupAdapter(getActivity(), linesGroup, this);
            groupList.setAdapter(linesAdapter);
        }
        else
        {
            linesAdapter.getGroups().clear();
            linesAdapter.addGroups(linesGroup);
            linesAdapter.notifyDataSetChanged();

        }
        LinearLayout noLinesText = (LinearLayout) getActivity().findViewById(R.id.no_lines_text);
        // The no-lines text shows only when no group is left after the update.
        if(!linesAdapter.getGroups().isEmpty())
        {
            noLinesText.setVisibility(View.GONE);
        }
        else
        {
            noLinesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On confirmation, deletes the group of every line in every group the adapter holds at that
     * moment, then reloads and puts the footer back to its add and results roles.
     */
    private void setupDeleteAllButton(final List<List<SavedLine>> linesToDelete)
    {
        Button btn = (Button) getActivity().findViewById(R.id.footer_button_1);
        btn.setBackgroundResource(R.drawable.bottom_no_button);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
                builder.setTitle("Delete ALL Lines")
                        .setMessage("Are you sure?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                LineDao dao = new LineDao();

                                for(int i=0;i<linesAdapter.getGroups().size();i++)
                                {
                                    List<SavedLine> lines = linesAdapter.getItem(i);
                                    for(SavedLine line : lines)
                                    {
                                        dao.deleteGroup(line.getGroupId());
                                    }
                                }

                                LinearLayout noLinesText = (LinearLayout) getActivity().findViewById(R.id.no_lines_text);
                                if(linesAdapter.getGroups().size() <= 1)
                                    noLinesText.setVisibility(View.VISIBLE);
                                else
                                    noLinesText.setVisibility(View.GONE);
                                // loadLines reads again from LineDao on a background task, so the
                                // list and the empty text are set again once it finishes.
                                loadLines();

                                dialog.dismiss();

                                // With the checked groups deleted, the footer returns to its
                                // results and add roles.
                                setupResultsButton();
                                setupAddButton();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // Create dialog
                androidx.appcompat.app.AlertDialog dialog = builder.create();

                // Display dialog
                dialog.show();
            }
        });
    }

    /**
     * Works like delete-all but deletes only the groups of the checked lines handed in by
     * onLinesLoaded.
     */
    private void setupDeleteSelectedButton(final List<List<SavedLine>> lines)
    {
        Button btn = (Button) getActivity().findViewById(R.id.footer_button_2);
        btn.setBackgroundResource(R.drawable.bottom_bin_button);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
                builder.setTitle("Delete Selected")
                        .setMessage("Are you sure?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LineDao dao = new LineDao();

                                for(int i=0;i<lines.size();i++)
                                {
                                    List<SavedLine> selected = lines.get(i);
                                    for(SavedLine line : selected)
                                    {
                                        dao.deleteGroup(line.getGroupId());
                                    }
                                }

                                LinearLayout noLinesText = (LinearLayout) getActivity().findViewById(R.id.no_lines_text);
                                if(linesAdapter.getGroups().size() <= 1)
                                    noLinesText.setVisibility(View.VISIBLE);
                                else
                                    noLinesText.setVisibility(View.GONE);
                                loadLines();

                                dialog.dismiss();

                                setupResultsButton();
                                setupAddButton();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // Create dialog
                androidx.appcompat.app.AlertDialog dialog = builder.create();

                // Display dialog
                dialog.show();
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        int btnId = v.getId();
        // A header_text click opens the game picker once setupNumbersDialog has built it.
        if(btnId == R.id.header_text)
        {
            if(numbersDialog!=null)
            {
                numbersDialog.show();
                return;
            }
        }
        if(btnId == R.id.footer_button_2)
        {
            Logger2.info("Pressing check nums button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Themed context for the picker that setupNumbersDialog builds later.
        dialogContext = new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom);
        listener = this;

        // A saved game index replaces the open game before it is read below.
        if(savedInstanceState!=null)
        {
            BaseActivity.setOpenGame(savedInstanceState.getInt("CURRENT_GAME"));
        }

        gameIndex = BaseActivity.getOpenGame();
        // Here an open game of 7 becomes 1. refreshGame later resets gameIndex from the open
        // game again.
        if(gameIndex == 7)
            gameIndex=1;

        Logger2.debug("fragment onCreateView(MyNumbers)");

        return inflater.inflate(R.layout.cards_list_layout, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so a line saved in AddLineActivity appears when this screen
        // returns.
        refreshGame();
    }

    private void refreshGame()
    {
        // gameIndex is always reset from the open game here. 7 is folded to 6 so it can index
        // gameNames, which holds seven entries (0 to 6).
        gameIndex = BaseActivity.getOpenGame();

        if(gameIndex == 7)
            gameIndex=6;

        // Reports the game's screen name to analytics only when both the analytics object and the
        // current activity exist; any other index reports nothing.
        switch(gameIndex)
        {
            case 0:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_0), null);
                break;
            case 1:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_1), null);
                break;
            case 2:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_2), null);
                break;
            case 3:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_3), null);
                break;
            case 4:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_4), null);
                break;
            case 5:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_5), null);
                break;
            case 6:
                if(MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null)
                    MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.game_name_6), null);
                break;
            default:
                break;
        }

        // Needs gameNames, which setupNumbersDialog fills; gameIndex is within 0 to 6 here after
        // the fold above.
        setActionBarTitle(gameNames[gameIndex]);
        loadLines();
        setupResultsButton();
        setupAddButton();
    }

    private void loadLines()
    {
        // The query runs in doInBackground off the main thread, while onPreExecute and
        // onPostExecute run on the main thread and show and hide the loading dialog around it.
        new AsyncTask<Void, List<SavedLine>, List<SavedLine>>() {

            @Override
            protected List<SavedLine> doInBackground(Void... params)
            {
                final List<SavedLine> results = new ArrayList<SavedLine>();
                // Each cursor row becomes one SavedLine appended to results.
                CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
                    @Override
                    public void onRow(Cursor object) {
                        SavedLine line = new SavedLine();
                        line.readFromCursor(object);
                        results.add(line);
                    }

                    @Override
                    public void onFinished() {
                        Logger2.trace("SIZE "+results.size());
                    }
                };

                LineDao dao = new LineDao();

                // gameIndex is read when the task runs, not when it was started; an index outside
                // 0 to 6 loads nothing and returns an empty list.
                switch (gameIndex) {
                    case 0:
                        dao.loadLinesForGame(callback, 0);
                        break;
                    case 1:
                        dao.loadLinesForGame(callback, 1);
                        break;
                    case 2:
                        dao.loadLinesForGame(callback, 2);
                        break;
                    case 3:
                        dao.loadLinesForGame(callback, 3);
                        break;
                    case 4:
                        dao.loadLinesForGame(callback, 4);
                        break;
                    case 5:
                        dao.loadLinesForGame(callback, 5);
                        break;
                    case 6:
                        dao.loadLinesForGame(callback, 6);
                        break;
                }

                return results;
            }

            @Override
            protected void onPostExecute(List<SavedLine> lines)
            {
                // The fragment may have lost its host while the query ran; the lines are then not
                // shown, but the loading dialog is still dismissed.
                if(isAdded())
                {
                    showLines(lines);
                }

                progress.dismiss();
            }

            @Override
            protected void onPreExecute() {
                progress.show(getActivity(), "Loading..");
            }
        }.execute();
    }

    /**
     * Shown by addLine to pro users at the limit; it only has an OK button.
     */
    private void showMaxLinesDialog(String message)
    {

        androidx.appcompat.app.AlertDialog dialog;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("Maxmimum Lines Entered")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Create dialog
        dialog = builder.create();

        // Display dialog
        dialog.show();

    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
    }

    /**
     * Swaps the fragment in main_frame and records the transaction on the back stack under tag,
     * the name the results button looks for.
     */
    public void showFragment (Activity activity, Fragment fragment,String tag)
    {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.main_frame, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * LinesListener callback with the checked groups: any checked group turns the footer into
     * delete-selected and delete-all, and none restores results and add.
     */
    @Override
    public void onLinesLoaded(List<List<SavedLine>> checkedItems)
    {
        int selected = checkedItems.size();

        if(selected>0)
        {
            setupDeleteSelectedButton(checkedItems);
            setupDeleteAllButton(checkedItems);
        }
        else if (selected==0)
        {
            setupResultsButton();
            setupAddButton();
        }
    }
}
