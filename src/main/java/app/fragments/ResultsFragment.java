/*
 * Shows draw results for one of eight games, chosen by a static index, and checks the user's saved
 * lines against the draw on screen. When the activity is created, it sets up the action bar and
 * builds one history object per game in a background task. Back on the UI thread, it wraps each
 * non-empty history in a date picker, builds the game chooser and calls updateView. updateView
 * picks the current history and picker for gameIndex, fills the view pager for the current draw
 * and loads the saved lines, which showSavedLines labels and totals. Next, previous and date picks
 * move the current history and redraw, with game 7 on a separate period-keyed history, while the
 * loading flag holds back navigation and the chooser during a load.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import app.paging.DrawHistory;
import app.paging.ForecastPager;
import app.paging.FrequencyPager;
import app.paging.HistoryPager;
import app.paging.NumbersPager;
import app.paging.PeriodNavigator;
import app.paging.PrizesPager;
import app.paging.DrawsPager;
import app.paging.ResultsPager;
import app.paging.StatsPager;

import app.lottery.prefs.LotteryPrefs;
import app.menu.ActionBarController;
import app.menu.GameType;
import app.upgrade.LinesListener;
import app.upgrade.TicketPagerAdapter;
import app.upgrade.TicketPagerAdapters;
import app.upgrade.TicketResultsAdapter;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.AddLineActivity;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import data.LineDao;
import tickets.SavedLine;
import query.CursorCallback;
import app.listeners.DateSelectionListener;
import app.dialogs.LoadingDialog;
import logging.Logger2;
import util.ViewUtils;
import navigation.DateVisitor;
import period.PeriodCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays three listener roles: click handler for its own buttons, date-selection target (it hands
 * itself to every picker as resultsListener), and a lines callback whose method is empty.
 */
public class ResultsFragment extends BaseFragment implements View.OnClickListener, DateSelectionListener, LinesListener {

	/**
	 * Static, so the selected game outlives this fragment instance. onCreateView reloads it from
	 * BaseActivity's open game, which onSaveInstanceState stores under "CURRENT_GAME".
	 */
	private static int gameIndex 					= 0;

	/**
	 * Replaced on every showSavedLines call. addLine reads its ticket count, and the total-prize
	 * text reads its prize and bonus totals, so those paths rely on showSavedLines having run at
	 * least once.
	 */
	private TicketResultsAdapter savedLinesAdapter;
	/**
	 * Set in setPagerAdapter; each move reads its current item into savedPageIndex before
	 * redrawing.
	 */
	private TitlePageIndicator titleIndicator;

	/**
	 * History that next, previous and date picks act on for games 0 to 6. updateView sets it, and
	 * so do onNextClicked and onPreviousClicked from gameIndex.
	 */
	private DrawHistory<?> currentData; 

	/**
	 * The same role for game 7, whose history is keyed by period rather than by draw date.
	 */
	private PeriodNavigator<?> currentFortyNineData;

	/**
	 * Created in onPreExecute and set to null in onPostExecute's finally block, so each load
	 * dismisses its own dialog at most once.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Static, so it survives a new fragment instance. Each move records the indicator's page here.
	 * When the value is 2, setPagerAdapter returns the indicator to page 0; for example, moving
	 * while on page 2 lands the next draw on page 0, while page 1 stays on page 1.
	 */
	private static int savedPageIndex = 0; 

	/**
	 * Null until setupGameMenu runs from loadResults' onPostExecute.
	 */
	private AlertDialog gameChooserDialog;

	/**
	 * Eight names whose order matches game indices 0 to 7. The chooser list puts a one-pixel
	 * header row before them, so the dialog positions run one higher than these indices.
	 */
	private String[] gameNames;

	/**
	 * Static, and set just before the add-line screen opens. onResume reloads all results when
	 * this or ActionBarController.dataChanged is set, then clears both.
	 */
	private static boolean needsReload = false;

	/**
	 * Both lists come from the current history in showSavedLines and go to the ticket adapter. For
	 * games 0 and 1, a null amount list makes the disclaimer visible.
	 */
	private List<?> amountList;
	private List<?> prizeList;
	/**
	 * Grouped, no decimals: 1234567 prints as 1,234,567 with English symbols. Used for game 0 and
	 * games 2 to 6; the second format keeps two decimals (1234.5 prints as 1,234.50) and is used
	 * for game 1.
	 */
	private static final DecimalFormat wholeAmountFormat = new DecimalFormat("#,###,###,###");
	private static final DecimalFormat decimalAmountFormat = new DecimalFormat("#,###,##0.00");

	/**
	 * True from the start of a results or saved-lines load until loadResults' onPostExecute or
	 * showSavedLines clears it. The chooser, next, previous and picker clicks do nothing while it
	 * is set.
	 */
	boolean loading = false;

	
	/**
	 * Swaps the container's content for the given fragment and adds it to the back stack under the
	 * same name, which lets openSavedNumbers find it again by name.
	 */
	public void showFragment(Activity activity, Fragment mFragment, String name) {

		FragmentManager fm;
		FragmentTransaction ft;

		fm = getActivity().getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// The same slide pair serves for enter, exit, pop-enter and pop-exit, so going back
		// animates like going forward.
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);

		ft.replace(R.id.container, mFragment, name);
		ft.addToBackStack(name);

		ft.commit();
	}


	/**
	 * One history per game. updateView's switch maps them to indices in this order: lottoData 0,
	 * euroData 1, euroGarnoTroData 2, thunderballData 3, garnoTroData 4, healthData 5,
	 * setForLifeData 6, fortyNineData 7. Every loadResults replaces all eight.
	 */
	private DrawsPager euroData;
	private NumbersPager lottoData;
	private ResultsPager euroGarnoTroData;
	private ForecastPager thunderballData;
	private PrizesPager garnoTroData;
	private HistoryPager healthData;
	private FrequencyPager setForLifeData;
	private StatsPager fortyNineData;

	/**
	 * Date pickers in the same index order. onPostExecute rebuilds one only when its history has
	 * dates; otherwise the field keeps what it held, which is null before the first build.
	 */
	private DateVisitor lottoPager;
	private DateVisitor euroPager;
	private DateVisitor euroGarnoTroPager;
	private DateVisitor thunderballPager;
	private DateVisitor garnoTroPager;
	private DateVisitor healthPager;
	private DateVisitor setForLifePager;
	private PeriodCallback fortyNinePager;

	/**
	 * Chosen by updateView for the shown game. selectDraw and clearPage open, check and close
	 * these.
	 */
	private DateVisitor currentPager;
	private PeriodCallback currentFortyNinePager;

	/**
	 * False while loadResults runs. The game chooser redraws straight away only when this is true.
	 */
	private boolean loaded = false;

	/**
	 * Wraps the activity in the custom dialog style; setupGameMenu builds the chooser with it.
	 */
	Context themeContext;
	DateSelectionListener resultsListener;

	/**
	 * Cache for the shown game's lines: loadSavedLines reuses it when it is non-empty. A game
	 * change and onResume clear it, so the next updateView queries the database again.
	 */
	private List<SavedLine> savedLines = new ArrayList<SavedLine>();

	/**
	 * Builds all histories off the UI thread, then on the UI thread creates pickers, the chooser
	 * and the first view. A loading dialog covers the whole run, and the loaded and loading flags
	 * bracket it.
	 */
	private void loadResults() {
		AsyncTask<Void, Void, Void> resultsTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(Void result) {

				// When the fragment is detached, no picker is built, since the pickers need an
				// activity.
				if (isAdded()) {

					// A game with no dates gets no new picker. For game 7 the check uses its keys
					// instead of dates.
					if (lottoData.getDates().size() > 0) {
						lottoPager = new DateVisitor(getActivity(), lottoData, resultsListener, true);
					} else {
						Logger2.debug("lotto timeline is empty");
					}
					if (euroData.getDates().size() > 0) {
						euroPager = new DateVisitor(getActivity(), euroData, resultsListener, true);
					} 
					if (euroGarnoTroData.getDates().size() > 0) {
						euroGarnoTroPager = new DateVisitor(getActivity(), euroGarnoTroData, resultsListener, true);
					} 
					if (thunderballData.getDates().size() > 0) {
						thunderballPager = new DateVisitor(getActivity(), thunderballData, resultsListener, true);
					} 
					if (garnoTroData.getDates().size() > 0) {
						garnoTroPager = new DateVisitor(getActivity(), garnoTroData, resultsListener, true);
					} 
					if (healthData.getDates().size() > 0) {
						healthPager = new DateVisitor(getActivity(), healthData, resultsListener, true);
					} 
					if (setForLifeData.getDates().size() > 0) {
						setForLifePager = new DateVisitor(getActivity(), setForLifeData, resultsListener, true);
					} 
					if (fortyNineData.getKeys().size() > 0) {
						fortyNinePager = new PeriodCallback(getActivity(), fortyNineData, resultsListener);
					}						
				}

				// The chooser dialog is created here, after gameNames is filled in the background.
				// Until this runs, gameChooserDialog is null, and only the loading flag keeps the
				// action bar selector from using it. A detached fragment (its activity recreated)
				// skips both; the new fragment loads the results again.
				if (isAdded()) {
					setupGameMenu();
					updateView();
				}

				// dismiss can throw IllegalArgumentException when the dialog's window has already
				// gone; that case is only logged. The application's subscribed flag goes false
				// here, pairing with the true set in onPreExecute.
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
						LotteryApplication.setSubscribed(false);
					}
				} catch (IllegalArgumentException e) {
					Logger2.debug("dialog already closed");
				} catch (Exception e) {
					// do nothing
				} finally {
					progressDialog = null;
				}
				// Previous stays disabled after each load until a move next or a date pick past
				// the first draw enables it.
				setPreviousEnabled(false);

				// Set last, after the view has been built, so chooser picks made during the load
				// do not redraw half-built state.
				loaded = true;
				loading = false;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, so the click handlers see loading
				// as true from the moment execute is called.
				loaded = false;
				loading = true;
				progressDialog = new LoadingDialog();
				progressDialog.show(ResultsFragment.this.getActivity(), 
						getString(R.string.msg_loading_results));
				LotteryApplication.setSubscribed(true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Fresh objects replace the previous histories on every load; onPostExecute reads
				// them only after this method returns.
				lottoData = new NumbersPager();
				euroData = new DrawsPager();
				euroGarnoTroData = new ResultsPager();
				thunderballData = new ForecastPager();
				garnoTroData = new PrizesPager();
				healthData = new HistoryPager();
				setForLifeData = new FrequencyPager();
				fortyNineData = new StatsPager();

				// When detached, gameNames keeps its earlier value, null on a first run;
				// onPostExecute skips setupGameMenu in that case anyway.
				if (isAdded()) {
					gameNames = new String[]{getString(R.string.game_lotto), getString(R.string.game_euro),
							getString(R.string.game_euro_garnotro), getString(R.string.game_thunderball),
							getString(R.string.game_hot_picks), getString(R.string.game_health_lottery),
							getString(R.string.game_set_for_life), getString(R.string.game_49)};
				}
				return null;
			}
		}; 

		resultsTask.execute();

	}

	/**
	 * A null adapter leaves the pager untouched; otherwise the indicator is bound to the pager
	 * again, and the page is chosen from savedPageIndex.
	 */
	private void setPagerAdapter(PagerAdapter pageAdapter) {
		if (isAdded()) {
			ViewPager mPager = (ViewPager) getView().findViewById(R.id.pager);

			if (pageAdapter != null) {

				mPager.setAdapter(pageAdapter);

				titleIndicator = (TitlePageIndicator) getView().findViewById(R.id.indicator);
				titleIndicator.setViewPager(mPager);

				if (savedPageIndex == 2) {
					titleIndicator.setCurrentItem(0);
				} else {
					titleIndicator.setCurrentItem(titleIndicator.getCurrentItem());
				}
			}
		}
	}

	/**
	 * Resets the shared action bar and shows the results title, subtitle and game selector. When
	 * the fragment is detached, a literal title stands in for the string resource.
	 */
	private void setupActionBar() {

		MainFragmentActivity.menuHelper.resetActions(); 

		if (isAdded()) {
			MainFragmentActivity.menuHelper.setTitle(getString(R.string.title_results));
		} else {
			MainFragmentActivity.menuHelper.setTitle("Results");

		}
 
		MainFragmentActivity.menuHelper.showSubtitle();

		MainFragmentActivity.menuHelper.showGameSelector();

		MainFragmentActivity.menuHelper.setGameSelectorListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loading) {
					gameChooserDialog.show();
				}
			}
		});
	}

	/**
	 * Sorts the given lines, gives each a letter label, and binds them with the current draw's
	 * data to a new ticket adapter. It then sets the disclaimer, the no-lines message and the
	 * total-prize text from the adapter's totals, and clears loading.
	 */
	private void showSavedLines(List<SavedLine> savedLines) {

		ListView savedNums;

		// Existence is checked through the fragment's view, but the list itself is fetched through
		// the activity.
		if (getView().findViewById(R.id.saved_list) != null) {
			savedNums = (ListView) getActivity().findViewById(R.id.saved_list);
		} else {
			Logger2.debug("savedNumsList is null");
			savedNums = null;

		}
		Button addLineButton = (Button) getActivity().findViewById(R.id.button_add_line);

		if (addLineButton != null) {
			addLineButton.setOnClickListener(this);
			// A null transformation shows the label as written, not as a theme transformation such
			// as upper-casing would render it.
			addLineButton.setTransformationMethod(null);
		}

		Button savedNumsButton = (Button) getActivity().findViewById(R.id.button_saved_lines);

		if (savedNumsButton != null) {
			savedNumsButton.setOnClickListener(this);
			savedNumsButton.setTransformationMethod(null);
		}

		// Sorting happens before labelling, so letters follow SavedLine's natural order and not
		// load order.
		Collections.sort(savedLines);

		// Holds 52 labels, A. to Z. and then A1. to Z1. Line i gets label i, so the caller must
		// pass at most 52 lines; a 53rd would index past the array and throw.
		String[] savedGameLetters = {"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.",
				"M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.", "Y.", "Z.", "A1.", "B1.", "C1.", "D1.",
				"E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.", "N1.", "O1.", "P1.", "Q1.", "R1.", "S1.",
				"T1.", "U1.", "V1.", "W1.", "X1.", "Y1.", "Z1."};

		List<SavedLine> lettersList = new ArrayList<SavedLine>();
		ArrayList<List<SavedLine>> coupdleLines = new ArrayList<List<SavedLine>>();

		for (int i = 0; i < savedLines.size(); i++) {

			SavedLine s = savedLines.get(i);

			s.setLetter(savedGameLetters[i]);
			lettersList.add(s);

		}

		// Game 7 takes its draw from the period history and has no amounts. Other games take both
		// lists from currentData; when currentData is null, the lists keep their earlier values.
		if (gameIndex == 7 && currentFortyNineData != null) {
			prizeList = currentFortyNineData.getCurrentData();
			amountList = null; // 49s draws come without a prize list
		} else if (currentData != null) {
			prizeList = currentData.getCurrentData();
			amountList = currentData.getCurrentPrizes();
		}

		if (isAdded()) {
			// Only games 0 and 1 have the disclaimer. It shows when the amount list is null and
			// hides when amounts came with the draw.
			if (gameIndex == 1 || gameIndex == 0) {
				TextView disclaimer = (TextView) getActivity().findViewById(R.id.disclaimer);

				if (amountList == null) {
					Logger2.debug("amounts are using default values");
					if (disclaimer != null) {
						disclaimer.setVisibility(View.VISIBLE);
					}
				} else {
					Logger2.debug("amounts are not using default values");
					if (disclaimer != null) {
						disclaimer.setVisibility(View.GONE);
					}
				}

			}
		}

		// A new adapter each time, so the lines are checked against the draw shown now.
		if (savedNums != null) {

			savedLinesAdapter= new TicketResultsAdapter(getActivity(), lettersList, 
					prizeList, amountList, this, gameIndex, getActivity(), false);

			savedNums.setAdapter(savedLinesAdapter);
			savedNums.setEnabled(false);

		} else if (savedNums != null && savedNums.getAdapter() != null) {
			savedLinesAdapter.getTickets().clear();
			savedLinesAdapter.setTickets(lettersList);
			savedLinesAdapter.notifyDataSetChanged();

		}  

		// Height fitting runs only when a list exists and at least one line was passed.
		boolean linesAdded = ((savedNums != null) & (savedLines.size() > 0));

		if (linesAdded) {
			ViewUtils.fitListHeight(savedNums);
		}

		if (gameIndex != 7) {
			if (savedLinesAdapter != null) {
				Logger2.debug("setting amount won text to " + savedLinesAdapter.getTotalPrize());
			}

		}  

		// Any of these views may be absent from the layout, so each use is null-checked.
		TextView totalPrizeText = (TextView) getActivity().findViewById(R.id.total_prize_text);
		LinearLayout totalPrizeContainer = (LinearLayout) getActivity().findViewById(R.id.linear_total_prize);
		TextView noLinesMessage = (TextView) getActivity().findViewById(R.id.no_line_message);

		if (savedLinesAdapter != null) {
			// An empty adapter shows the no-lines text and hides the total container. A missing
			// message view also takes this branch, where the inner check makes it do nothing.
			if (savedLinesAdapter.getTickets().isEmpty() || noLinesMessage == null) {
				if (noLinesMessage != null) {
					if (isAdded()) {
						noLinesMessage.setText("You have no saved lines...");
						noLinesMessage.setVisibility(View.VISIBLE);
						totalPrizeContainer.setVisibility(View.GONE);

					}
				}
			} else {
				if (isAdded()) {
					noLinesMessage.setVisibility(View.GONE);
					totalPrizeContainer.setVisibility(View.VISIBLE);
				}
			}
		}

		if (totalPrizeText != null) {
			// Game 0 combines the cash total with a bonus count. For example, total 0 and bonus 2
			// gives winnings-due text then "2 x" and the bonus label plus "s", while total 25 and
			// bonus 1 gives the amount text "25 + 1 x" and the bonus label. With bonus 0, the
			// result is plain amount text.
			if (gameIndex == 0) {
				if (savedLinesAdapter.getBonusCount() == 0) {
					totalPrizeText.setText(getString(R.string.text_amount_won) + wholeAmountFormat.format(savedLinesAdapter.getTotalPrize()));
				} else if (savedLinesAdapter.getTotalPrize() == 0) {

					if (savedLinesAdapter.getBonusCount() == 1) {
						totalPrizeText.setText(getString(R.string.text_winnings_due) + " "
								+ savedLinesAdapter.getBonusCount() + " x " + getString(R.string.game_bonus));
					} else if (savedLinesAdapter.getBonusCount() > 1) {
						totalPrizeText.setText(getString(R.string.text_winnings_due) + " " 
								+ savedLinesAdapter.getBonusCount() + " x " + getString(R.string.game_bonus) + "s");
					}

				} else {
					if (savedLinesAdapter.getBonusCount() == 1) {
						totalPrizeText.setText(getString(R.string.text_amount_won) + wholeAmountFormat.format(savedLinesAdapter.getTotalPrize())
								+ " + " + savedLinesAdapter.getBonusCount() + " x " + getString(R.string.game_bonus));
					} else if (savedLinesAdapter.getBonusCount() > 1) {
						totalPrizeText.setText(getString(R.string.text_amount_won) + wholeAmountFormat.format(savedLinesAdapter.getTotalPrize())
								+ " + " + savedLinesAdapter.getBonusCount() + " x " + getString(R.string.game_bonus) + "s");
					} 
				}
			} else if (gameIndex == 1){
				// Game 1 amounts keep two decimals: a total of 2.5 prints as 2.50.
				totalPrizeText.setText(getString(R.string.text_amount_won) + decimalAmountFormat.format(savedLinesAdapter.getTotalPrize()));

			} else if (gameIndex != 7) {
				totalPrizeText.setText(getString(R.string.text_amount_won) + wholeAmountFormat.format(savedLinesAdapter.getTotalPrize()));
			} else {
				totalPrizeText.setText(""); // not the total of the game shown before
			}
		}
		// Clears the flag that loadSavedLines' onPreExecute set, which re-enables navigation and
		// the chooser.
		loading = false;

	}


	/**
	 * Routes the title and the three navigation buttons to onClick, then builds the chooser. A
	 * pick sets gameIndex and the open game, rewinds the history being left, clears the line
	 * cache, resets the navigation buttons and redraws once the first load has finished.
	 */
	private void setupGameMenu() {

		if (isAdded()) {
			TextView selectGameText = (TextView) getActivity().findViewById(R.id.text_results_title);
			selectGameText.setOnClickListener(this);

			Button nextButton = (Button) getActivity().findViewById(R.id.bnextraffles);
			nextButton.setOnClickListener(this);

			Button previousButton = (Button) getActivity().findViewById(R.id.bpreviousraffles);
			previousButton.setOnClickListener(this);

			Button clearPageButton = (Button) getActivity().findViewById(R.id.bclearpageraffles);
			clearPageButton.setOnClickListener(this);

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
		builder.setTitle("Latest Results");

		builder.setItems(gameNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface mainDialog, int mainIndex) {

				// Position 0 (the header) and position 1 both map to game 0; position 8 maps to
				// game 7.
				int dashboardIndex = mainIndex;
				int resultsIndex = mainIndex;

				// the list has a header view at position 0
				if (dashboardIndex == 0) {
					resultsIndex = 0;
				} else {
					resultsIndex = mainIndex - 1; 
				}

				gameIndex = resultsIndex;

				BaseActivity.setOpenGame(gameIndex);

				// currentData still points at the previous game's history here, so that game
				// restarts from its start when it is chosen again.
				if (currentData != null) {
					currentData.moveToStart();
				}
				// Clearing the cache makes loadSavedLines query the newly chosen game.
				savedLines.clear();
				setPreviousEnabled(false);
				setNextEnabled(true);

				if (loaded) {
					updateView();
				} else {
					Logger2.debug("not running updateview first time");

				}
			}

		});

		gameChooserDialog = builder.create();

		// Styles the dialog's list with a one-pixel coloured divider, and adds the blank header
		// row that shifts positions by one.
		ListView listView = gameChooserDialog.getListView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dash_menu_divider)));
		listView.setDividerHeight(1);

		View headerView = new View(LotteryApplication.getAppContext());
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));

		listView.addHeaderView(headerView);
	}

	/**
	 * Compares the adapter's ticket count against the saved-line limit from LotteryPrefs. Below
	 * the limit, it opens the add-line screen for the current game; at the limit, it shows the
	 * upgrade dialog for non-pro users and the maximum-lines dialog otherwise.
	 */
	private void addLine() {


		int savedLineCount = LotteryPrefs.getSavedLines(LotteryApplication.getAppContext());


		if (savedLinesAdapter.getTickets().size() < savedLineCount) {

			Intent addLine = new Intent(getActivity().getApplicationContext(), AddLineActivity.class);
			addLine.putExtra("fromResults", true);


			// Indices 0 to 7 pass through unchanged; any other value sends no game extra.
			switch (gameIndex) {
			case 0:
				addLine.putExtra(GameType.GAME.name(), 0);
				break;
			case 1:
				addLine.putExtra(GameType.GAME.name(), 1);
				break;
			case 2:
				addLine.putExtra(GameType.GAME.name(), 2);
				break;
			case 3:
				addLine.putExtra(GameType.GAME.name(), 3);
				break;
			case 4:
				addLine.putExtra(GameType.GAME.name(), 4);
				break;
			case 5:
				addLine.putExtra(GameType.GAME.name(), 5);
				break;
			case 6:
				addLine.putExtra(GameType.GAME.name(), 6);
				break;
			case 7:
				addLine.putExtra(GameType.GAME.name(), 7);
				break;

			default:
				break;
			}

			// Set before the activity starts, so onResume reloads results when the user comes
			// back.
			needsReload = true;
			startActivity(addLine);

		} else {
			if (!LotteryPrefs.isProVersion(getActivity())) {
				showUpgradeDialog("Please Upgrade to PRO to save more than " + savedLineCount + " lines per game");
			} else {
				showMaxLinesDialog("You have added the maximum number of lines. To delete a line," + 
						" press Manage Lines, tap the check box to the right of a line and select one of " +
						"the Delete options");
			}

		}

	}

	/**
	 * With more than one back-stack entry, when either of the first two is named "Saved Numbers",
	 * it pops instead of pushing a second copy. With one entry or none, it always pushes a new
	 * saved-numbers fragment.
	 */
	private void openSavedNumbers() {

		FragmentManager fm = getActivity().getSupportFragmentManager();

		if (fm.getBackStackEntryCount() > 1) {
			if ("Saved Numbers".equals(fm.getBackStackEntryAt(0).getName()) ||
					"Saved Numbers".equals(fm.getBackStackEntryAt(1).getName())) {
				fm.popBackStack();
			} else {
				SavedNumbersFragment fragment = new SavedNumbersFragment();
				showFragment(BaseActivity.getCurrentActivity(), fragment, "Saved Numbers");
			}
		} else {
			SavedNumbersFragment fragment = new SavedNumbersFragment();
			showFragment(BaseActivity.getCurrentActivity(), fragment, "Saved Numbers");
		}
	}

	/**
	 * Does nothing while detached; otherwise the next button is assumed present in the view.
	 */
	private void setNextEnabled(boolean value) {
		if (isAdded()) {
			View navView = getView().findViewById(R.id.bnextraffles);
			Button nextButton = (Button) navView;
			nextButton.setEnabled(value);
		}

	}

	/**
	 * checkNext, given the current picker, gates the move; false leads to the upgrade dialog.
	 * Otherwise the history advances, next is disabled at the last draw, previous is enabled, the
	 * page is recorded and the view redraws.
	 */
	private void moveNext() {

		if (!currentData.checkNext(currentPager)) {
			showUpgradeDialog("Please Upgrade to PRO to browse all past results");
		} else {
			currentData.moveNext();

			if (currentData.isLast()) {
				setNextEnabled(false);
			}

			setPreviousEnabled(true);
			savedPageIndex = titleIndicator.getCurrentItem();

			updateView();
		}
	}

	/**
	 * Re-selects the history from gameIndex before moving, so a move always acts on the game
	 * shown. Index 7 sets the period history and takes its own path.
	 */
	private void onNextClicked() {

		if (gameIndex == 0) {
			currentData = lottoData;
		} else if (gameIndex == 1) {
			currentData = euroData;
		} else if (gameIndex == 2) {
			currentData = euroGarnoTroData;
		} else if (gameIndex == 3) {
			currentData = thunderballData;
		} else if (gameIndex == 4) {
			currentData = garnoTroData;
		} else if (gameIndex == 5) {
			currentData = healthData;
		} else if (gameIndex == 6) {
			currentData = setForLifeData;
		} else if (gameIndex == 7) {
			currentFortyNineData = fortyNineData;
		}

		if (gameIndex == 7) {
			moveNextFortyNine();
		} else {
			moveNext();
		}
	}

	/**
	 * Mirrors moveNext for game 7, using advance and isAtEnd on the period history.
	 */
	private void moveNextFortyNine() {
		if (!currentFortyNineData.checkNext(currentFortyNinePager)) {
			showUpgradeDialog("Please Upgrade to PRO to browse all past results");
		} else {
			currentFortyNineData.advance();

			if (currentFortyNineData.isAtEnd()) {
				setNextEnabled(false);
			}

			setPreviousEnabled(true);
			savedPageIndex = titleIndicator.getCurrentItem();

			updateView();
		}
	}

	/**
	 * Either pager may be null if that game's timeline was empty at load time; then there is no
	 * date to pick and nothing opens.
	 */
	private void clearPage() {
		if (gameIndex == 7) {
			if (currentFortyNinePager != null) {
				currentFortyNinePager.open();
			}
		} else if (currentPager != null) {
			currentPager.open();
		}
	}

	/**
	 * Mirror of moveNext: it retreats, disables previous at the first draw and enables next.
	 */
	private void movePrevious() {

		if (!currentData.checkPrevious(currentPager)) {
			showUpgradeDialog("Please Upgrade to PRO to browse all past results");
		} else {
			currentData.movePrevious();

			if (currentData.isFirst()) {
				setPreviousEnabled(false);
			}
			setNextEnabled(true);
			savedPageIndex = titleIndicator.getCurrentItem();

			updateView();
		}
	}

	/**
	 * Same history selection as onNextClicked, then a backward move.
	 */
	private void onPreviousClicked() {

		if (gameIndex == 0) {
			currentData = lottoData;
		} else if (gameIndex == 1) {
			currentData = euroData;
		} else if (gameIndex == 2) {
			currentData = euroGarnoTroData;
		} else if (gameIndex == 3) {
			currentData = thunderballData;
		} else if (gameIndex == 4) {
			currentData = garnoTroData;
		} else if (gameIndex == 5) {
			currentData = healthData;
		} else if (gameIndex == 6) {
			currentData = setForLifeData;
		} else if (gameIndex == 7) {
			currentFortyNineData = fortyNineData;
		}

		if (gameIndex == 7) {
			movePreviousFortyNine();
		} else {
			movePrevious();
		}
	}

	/**
	 * Game 7 version of movePrevious, using retreat and isAtStart.
	 */
	private void movePreviousFortyNine() {
		if (!currentFortyNineData.checkPrevious(currentFortyNinePager)) {
			showUpgradeDialog("Please Upgrade to PRO to browse all past results");
		} else {
			currentFortyNineData.retreat();

			if (currentFortyNineData.isAtStart()) {
				setPreviousEnabled(false);
			}
			setNextEnabled(true);
			savedPageIndex = titleIndicator.getCurrentItem();

			updateView();
		}
	}

	private void setPreviousEnabled(boolean value) {
		if (isAdded()) {
			View navView = getView().findViewById(R.id.bpreviousraffles);

			Button previousButton = (Button) navView;
			previousButton.setEnabled(value);
		}
	}

	/**
	 * Hides or shows the whole navigation row; does nothing while detached.
	 */
	private void setNavigationVisible(boolean value) {

		if (isAdded()) {
			View navView = getView().findViewById(R.id.navigation);

			if (!value) {
				navView.setVisibility(View.GONE);
			} else {
				navView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Information-only dialog in the custom style; OK just dismisses it.
	 */
	private void showMaxLinesDialog(String message) {
		final androidx.appcompat.app.AlertDialog.Builder maxLinesDialog = new androidx.appcompat.app.AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
		maxLinesDialog
		.setTitle("Maxmimum Lines Entered")
		.setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		androidx.appcompat.app.AlertDialog maxDialog = maxLinesDialog.create();
		maxDialog.show();
	}

	/**
	 * Reuses the cached lines when there are any. Otherwise it reads the current game's lines in
	 * the background and hands them to showSavedLines, but only when the fragment is still
	 * attached.
	 */
	private void loadSavedLines() {
		Logger2.debug("starting showSavedLinesTask");

		if (savedLines.size() == 0) {
			AsyncTask<Void, List<SavedLine>, List<SavedLine>> showSavedLinesTask = new AsyncTask<Void, List<SavedLine>, List<SavedLine>>() {

				@Override
				protected void onPostExecute(List<SavedLine> savedLines) {
					if (isAdded()) {
						showSavedLines(savedLines);
					}
				}

				@Override
				protected List<SavedLine> doInBackground(Void... params) {
					final List<SavedLine> lines = new ArrayList<SavedLine>();
					// Each cursor row becomes one SavedLine appended to a local list; onFinished
					// only logs the count.
					CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {
						@Override
						public void onRow(Cursor data) {
							SavedLine line = new SavedLine();		
							line.readFromCursor(data);
							lines.add(line);
						}

						@Override
						public void onFinished() {
							Logger2.info("SIZE " + lines.size());
						}
					};
					LineDao dao = new LineDao();
					switch (gameIndex) {
					case 0:
						dao.loadLines(cb, 0);
						break;
					case 1:
						dao.loadLines(cb, 1);
						break;
					case 2:
						dao.loadLines(cb, 2);
						break;
					case 3:
						dao.loadLines(cb, 3);
						break;
					case 4:
						dao.loadLines(cb, 4);
						break;
					case 5:
						dao.loadLines(cb, 5);
						break;
					case 6:
						dao.loadLines(cb, 6);
						break;
					// Game 7 reads two stored game ids, 7 and 8, into the same list, so both kinds
					// of line are shown and labelled together.
					case 7:
						dao.loadLines(cb, 7);
						dao.loadLines(cb, 8);
						break;
					default:
						break;
					}
					
					// Filling the cache here means later updateView calls skip the query until a
					// game change or onResume clears it.
					savedLines = lines;
					return lines;
				}

				@Override
				protected void onPreExecute() {
					// Holds navigation back until showSavedLines clears the flag.
					loading = true;
				}
			};

			showSavedLinesTask.execute();
		} else {
			if (isAdded()) {
				showSavedLines(savedLines);
			}
		}
	}

	/**
	 * Shows a full-screen tip once, tracked by the "results_tip" value in the "pref" preferences,
	 * and never for game 7. The marker is committed before the dialog shows, so the tip does not
	 * return however it is closed.
	 */
	private void showResultsTip() {
		final SharedPreferences preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

		int showCount = preferences.getInt("results_tip", 0);

		if (showCount == 0 && gameIndex != 7) {

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("results_tip", 1);
			editor.commit();

			final Dialog mTipDialog = new Dialog(getActivity());

			mTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mTipDialog.setContentView(R.layout.dialog_tip_main_phone);

			Window window = mTipDialog.getWindow();


			Button okButton = (Button) mTipDialog.findViewById(R.id.ok_button);

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mTipDialog.dismiss();
				}
			});


			// Stretches the tip window to the screen with a transparent background, so only the
			// layout's own content is visible.
			window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			mTipDialog.show();
		}
	}


	/**
	 * Not Now only dismisses; Upgrade dismisses and then starts UpgradeActivity.
	 */
	private void showUpgradeDialog(String message) {
		final androidx.appcompat.app.AlertDialog.Builder upgradeDialog = new androidx.appcompat.app.AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
		upgradeDialog
		.setTitle("Upgrade to PRO")
		.setMessage(message)
		.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent openUpgrade = new Intent(getActivity(), UpgradeActivity.class);
				getActivity().startActivity(openUpgrade);
			}
		});

		androidx.appcompat.app.AlertDialog upgradeDialogFinal = upgradeDialog.create();
		upgradeDialogFinal.show();
	}

	/**
	 * For the game at gameIndex, it sets the current picker and history and builds the ticket
	 * adapter for the current draw. It records the open game, reports the screen name when
	 * analytics and the current activity are both set, shows navigation, sets the adapter and
	 * loads the saved lines. Any other index changes nothing but sets an empty subtitle.
	 */
	private void updateView() {

		Logger2.debug("running updateview");
		String pageTitle = "";
		TicketPagerAdapter pagerAdapter;

		switch (gameIndex) {
		case 0:
			currentPager = lottoPager;
			currentData = lottoData;
			pagerAdapter = TicketPagerAdapters.forLotto(getActivity(), lottoData.getCurrentData(), lottoData.getCurrentPrizes());
			if (isAdded()) {
				pageTitle = getString(R.string.game_lotto);
			} else {
				pageTitle = "Lotto";
			}
			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - Lotto", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 1:
			currentPager = euroPager;
			currentData = euroData;
			pagerAdapter = TicketPagerAdapters.forEuroMillions(getActivity(), euroData.getCurrentData(), euroData.getCurrentPrizes());

			if (isAdded()) {
				pageTitle = getString(R.string.game_euro);
			} else {
				pageTitle = "EuroMillions";
			}

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - EuroMillions", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 2:
			currentPager = euroGarnoTroPager;
			currentData = euroGarnoTroData;
			pagerAdapter = TicketPagerAdapters.forEuroGarnoTro(getActivity(), euroGarnoTroData.getCurrentData(), euroGarnoTroData.getCurrentPrizes());

			if (isAdded()) {
				pageTitle = getString(R.string.game_euromillions_garnotro);
			} else {
				pageTitle = "EuroMillions GarnoTro";
			}

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - Euro GarnoTro", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 3:
			currentPager = thunderballPager;
			currentData = thunderballData;
			pagerAdapter = TicketPagerAdapters.forThunderball(getActivity(), thunderballData.getCurrentData(), thunderballData.getCurrentPrizes());

			if (isAdded()) {
				pageTitle = getString(R.string.game_thunderball);
			} else {
				pageTitle = "Thunderball";
			}

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - Thunderball", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 4:
			currentPager = garnoTroPager;
			currentData = garnoTroData;
			pagerAdapter = TicketPagerAdapters.forGarnoTro(getActivity(), garnoTroData.getCurrentData(), garnoTroData.getCurrentPrizes());
			if (isAdded()) {
				pageTitle = getString(R.string.game_hot_picks);
			} else {
				pageTitle = "GarnoTro";
			}

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - GarnoTro", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 5:
			currentPager = healthPager;
			currentData = healthData;
			pagerAdapter = TicketPagerAdapters.forHealthLottery(getActivity(), healthData.getCurrentData(), healthData.getCurrentPrizes());

			if (isAdded()) {
				pageTitle = getString(R.string.game_health_lottery);
			} else {
				pageTitle = "Health Lottery";
			}

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - Health Lottery", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		case 6:

			if (isAdded()) {
				pageTitle = getString(R.string.game_set_for_life);
			} else {
				pageTitle = "Set For Life";
			}

			currentPager = setForLifePager;
			currentData = setForLifeData;
			pagerAdapter = TicketPagerAdapters.forSetForLife(getActivity(), setForLifeData.getCurrentData(), setForLifeData.getCurrentPrizes());

			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - Set For Life", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();

			// Navigation is first shown, then hidden again when game 6 has at most one draw, since
			// there is nowhere to move.
			if (setForLifeData.getDrawCount() <= 1) {
				setNavigationVisible(false);
			}
			break;


		case 7:

			if (isAdded()) {
				pageTitle = getString(R.string.game_49);
			} else {
				pageTitle = "49's";
			}

			currentFortyNinePager = fortyNinePager;
			currentFortyNineData = fortyNineData;
			// Game 7's adapter gets only the draw data, with no prize list.
			pagerAdapter = TicketPagerAdapters.forFortyNine(getActivity(), fortyNineData.getCurrentData());
			BaseActivity.setOpenGame(gameIndex);

			if (MainFragmentActivity.analytics!= null) {
				if (BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, "Latest Results - 49s", null);
				}
			}

			setNavigationVisible(true);
			setPagerAdapter(pagerAdapter);
			loadSavedLines();
			break;

		default:
			break;
		}

		setActionBarTitle(pageTitle);
	}

	/**
	 * Writes to the action bar's subtitle, not its title; it is skipped when the shared controller
	 * is null.
	 */
	private void setActionBarTitle(String title) {
		ActionBarController controller = MainFragmentActivity.menuHelper;
		if (controller != null) {
			controller.setSubtitle(title);
		}
	}

	/**
	 * Called by a picker with the chosen date. When the picker refuses the date, the upgrade
	 * dialog appears. Otherwise the picker closes, the history jumps to the date and the view
	 * redraws; the buttons are then set from the new position, so a pick in the middle enables
	 * both.
	 */
	@Override
	public void selectDraw(long date) {

		if (gameIndex == 7) {
			boolean upgrade = currentFortyNinePager.isAllowed(date);

			if (!upgrade) {
				showUpgradeDialog("Please Upgrade to PRO to browse all past results");
			} else {
				currentFortyNinePager.close();
				currentFortyNineData.selectKey(date); 
				updateView();

				if (currentFortyNineData.isAtStart()) {
					setPreviousEnabled(false);
				} else {
					setPreviousEnabled(true);
				}
				if (currentFortyNineData.isAtEnd()) {
					setNextEnabled(false);
				} else {
					setNextEnabled(true);
				}
			}
		} else {
			boolean upgrade = currentPager.isAllowed(date); 
			if (!upgrade) {
				showUpgradeDialog("Please Upgrade to PRO to browse all past results");
			} else {
				currentPager.close();
				currentData.moveToDate(date);
				updateView();

				if (currentData.isFirst()) {
					setPreviousEnabled(false);
				} else {
					setPreviousEnabled(true);
				}
				if (currentData.isLast()) {
					setNextEnabled(false);
				} else {
					setNextEnabled(true);
				}
			}
		}	   
	}

	/**
	 * The order matters: the action bar comes first, then the load (whose onPreExecute sets
	 * loading at once), then the one-time tip.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger2.debug("fragment onActivityCreated(Results)");

		setupActionBar();
		loadResults();
		showResultsTip();
	}

	/**
	 * Add-line and saved-lines clicks are not held back by the loading flag, unlike the chooser
	 * and navigation clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_results_title:

			if (gameChooserDialog != null) {
				if (!loading) {
					gameChooserDialog.show();
				}
			}
			break;

		case R.id.bnextraffles:

			if (!loading) {
				onNextClicked();
			}
			break;

		case R.id.bpreviousraffles:

			if (!loading) {
				onPreviousClicked();
			}

			break;

		case R.id.bclearpageraffles:

			if (!loading) {
				clearPage();
			}
			break;

		case R.id.button_add_line:
			addLine();
			break;

		case R.id.button_saved_lines:
			openSavedNumbers();
			break;

		}
	}

	/**
	 * Builds the dialog theme context and the listener reference before the view exists, since
	 * loadResults and setupGameMenu use both later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		themeContext = new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom);
		resultsListener = this;

		if (savedInstanceState != null) {
			BaseActivity.setOpenGame(savedInstanceState.getInt("CURRENT_GAME"));
		} 

		// A saved game is written back to BaseActivity first, so the restored value wins over
		// whatever the open game held.
		gameIndex = BaseActivity.getOpenGame();
		Logger2.debug("fragment onCreateView(Results)");
		return inflater.inflate(R.layout.fragment_results, container, false);
	}

	@Override
	public void onPause(){
		super.onPause();
		Logger2.debug("fragment onPause(Results)");
	}

	/**
	 * Always drops the line cache, so the next updateView re-reads lines that other screens may
	 * have changed. A full reload happens only when one of the two flags is set.
	 */
	@Override
	public void onResume(){
		super.onResume();
		Logger2.debug("fragment onResume(Results)");
		savedLines.clear();

		if (needsReload || ActionBarController.dataChanged) {
			loadResults();
			needsReload = false;
			ActionBarController.dataChanged = false;
		} 
	}

	/**
	 * Saves the open game, not gameIndex, under "CURRENT_GAME"; onCreateView restores it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger2.debug("fragment activity onSaveInstanceState(Results)");
		super.onSaveInstanceState(outState);
		outState.putInt("CURRENT_GAME", BaseActivity.getOpenGame());

	}

	@Override
	public void onStop(){
		super.onStop();
		Logger2.debug("fragment onStop(Results)");
	}

	/**
	 * Empty by design of this class: no lines are delivered through this callback here.
	 */
	@Override
	public void onLinesLoaded(List<List<SavedLine>> lines) {}

}
