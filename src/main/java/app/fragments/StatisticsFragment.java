/*
 * Loads the game titles on an AsyncTask, then builds a picker dialog and a ViewPager for the
 * selected game once the fragment is attached. The open game index lives in BaseActivity:
 * onSaveInstanceState writes it under CURRENT_GAME, onCreateView restores it, and a dialog pick
 * replaces it. A pick goes through showSelectedGame, which records the analytics screen, sets the
 * static LotteryConstants.defaultGame key and the title, and rebuilds the pager. The toolbar
 * selector and the ab_stats_title view both open the same dialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import app.dialogs.LoadingDialog;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import app.upgrade.GamePagerAdapter;

import app.frequency.LotteryConstants;

import logging.Logger2;

/**
 * Statistics screen: a game picker dialog plus a ViewPager of game data. The chosen game index is
 * stored in BaseActivity's open game.
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {
	public String[] titles;
	GamePagerAdapter pagerAdapter;
	ViewPager pager;
    com.viewpagerindicator.PageIndicator pageIndicator;
	int pageIndex = 0;
	/**
	 * Game index, not list position; dialog picks yield 0, 1, 3, 5, 6 or 7, and showSelectedGame
	 * switches on it.
	 */
	private int currentGame = 0;
	Context themedContext;
	public AlertDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		themedContext = new ContextThemeWrapper(getActivity(), R.style.AlertCustom);
		
		// Restoring into BaseActivity before reading it back lets a recreated fragment keep the
		// game saved by onSaveInstanceState; the key must match CURRENT_GAME there.
		if (savedInstanceState != null) {
			BaseActivity.setOpenGame(savedInstanceState.getInt("CURRENT_GAME"));

		}
		currentGame = BaseActivity.getOpenGame();
		return inflater.inflate(R.layout.fragment_statistics , container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadGameData returns at once; the dialog and pager are built later in onPostExecute,
		// while setupToolbar runs now.
		loadGameData();
		setupToolbar();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.debug("fragment activity onSaveInstanceState(Statistics)");
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_GAME", BaseActivity.getOpenGame());
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}	    
    
	private void setActionBarTitle(String title) {
		if (MainFragmentActivity.menuHelper != null) {
			MainFragmentActivity.menuHelper.setTitle(title);
		}
	}
	
	/**
	 * Read game metadata from string resource
	 */
	private void loadGameData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(final Void unused) {
				// Order matters: the dialog needs titles, then the pager shows the current game,
				// then the loading indicator is hidden.
				// A detached fragment (its activity recreated) builds neither; the new fragment
				// loads the data again.
				if (isAdded()) {
					setupStatisticsDialog();
					showSelectedGame();
				}
				// Dismissed even when detached, so the indicator shown in onPreExecute is closed
				// either way, and the subscribed flag set to true there is reset.
				loadingIndicator.dismiss();
				LotteryApplication.setSubscribed(false);
			}

			@Override
			protected void onPreExecute() {
				loadingIndicator.show(getActivity(), getString(R.string.loading_message));
				LotteryApplication.setSubscribed(true);
			}

			@Override
			protected Void doInBackground(final Void... params) {
				// setupStatisticsDialog reads titles in onPostExecute; this order (lotto,
				// euromillions, thunderball, lottoHD, setforlife, torsafen) is what the dialog's
				// position mapping assumes.
				titles = new String[] {getString(R.string.game_lotto),
						getString(R.string.game_euromillions), getString(R.string.game_thunderball),
						getString(R.string.game_lottoHD), getString(R.string.game_setforlife),
						getString(R.string.game_torsafen)};
				// Re-reads the open game, overriding the value read in onCreateView.
				currentGame = BaseActivity.getOpenGame();
				return null;
			}
		}.execute();
	}
	
	/**
	 * An instance field, so it is created with the fragment and exists before onPreExecute uses
	 * it, even though it is declared after loadGameData.
	 */
	public final LoadingDialog loadingIndicator = new LoadingDialog();

	private void setupPager() {
        if (this.isAdded()) {
        	this.pager = ((ViewPager) getView().findViewById(R.id.game_data_pager));
        	// A new adapter on the child fragment manager is set each time a game is shown, so
        	// every pick replaces the pager's adapter.
        	pagerAdapter = new GamePagerAdapter(getChildFragmentManager());
        	if (pager != null) {
	            pager.setAdapter(pagerAdapter);
	            pager.setPageTransformer(false, new ViewPager.PageTransformer() {
	                @Override
	                public void transformPage(View view, float position) {
	                    // position is the page's offset from centre: at 0 the page is flat and
	                    // opaque, at 0.5 it turns -10 degrees with alpha 0.5, and at 1 or -1 it
	                    // reaches -20 or 20 degrees with alpha 0.
	                    view.setRotationY(position * -20);

	                    // fade effect
	                    view.setAlpha(1 - Math.abs(position));
	                }
	            });
	            pageIndicator = (TitlePageIndicator)getView().findViewById(R.id.indicator);
	            pageIndicator.setViewPager(pager);
        	}

        }
	}	

	private void setupToolbar() {
		MainFragmentActivity.menuHelper.clear();
		MainFragmentActivity.menuHelper.setHeading(getString(R.string.btn_stats_title));
		MainFragmentActivity.menuHelper.showSelector();
		// The selector opens the dialog built in setupStatisticsDialog, which is assigned only
		// when loading completes.
		MainFragmentActivity.menuHelper.setSelectorClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.show();
			}
		});
	}
	
	
	private void setupStatisticsDialog() {
		if (isAdded()) {
			((TextView)getActivity().findViewById(R.id.ab_stats_title)).setOnClickListener(this);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertCustom));
		builder.setTitle("Statistics");
		builder.setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// map the picked list position to the game index
				if (which != 0) {
					// The 1-pixel header view takes list position 0, so title i sits at position
					// i+1; decrementing recovers the title index, and position 0 itself stays 0,
					// the lotto game.
					which--;
				}
				// Titles 2 to 5 map to games 3, 5, 6 and 7, and titles 0 and 1 keep their index;
				// for example, tapping setforlife at position 5 gives title 4 and then game 6.
				if (which == 2) {
					currentGame = 3;
				} else if (which == 3) {
					currentGame = 5;
				} else if (which == 4) {
					currentGame = 6;
				} else if (which == 5) {
					currentGame = 7;
				} else { 
					currentGame = which;	
				}
				// Saved state and a reload read the game from the open game.
				BaseActivity.setOpenGame(currentGame);
				showSelectedGame();
			}
		});
		dialog = builder.create();
		ListView listView = dialog.getListView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.tab_selector_divider)));
		listView.setDividerHeight(1);
		View footerView = new View(LotteryApplication.getAppContext());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,1);  // int width, int height
		footerView.setLayoutParams(params); // dummy view
		// Named footerView but added as a header, which shifts every item position by one; the
		// click mapping above depends on this.
		listView.addHeaderView(footerView);
	}		
	
	private void showSelectedGame() {
		String title = "";
		
		// Each known game reports its analytics screen only when both static analytics and
		// currentActivity are set; an unknown index falls to default, leaving the title empty and
		// defaultGame unchanged while the pager is still rebuilt.
		switch(currentGame) {
			case 0:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_lotto_stats), null);
				}

				LotteryConstants.defaultGame = "lotto";
				title = getString(R.string.game_lotto);
				break;
			case 1:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_euromillions_stats), null);
				}

				LotteryConstants.defaultGame = "euromillions";
				title = getString(R.string.game_euromillions);
				break;
			case 3:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_thunderball_stats), null);
				}

				LotteryConstants.defaultGame = "thunderball";
				title = getString(R.string.game_thunderball);
				break;
			case 5:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_health_stats), null);
				}

				LotteryConstants.defaultGame = "health";
				title = getString(R.string.game_lottoHD);
				break;
			case 6:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_setforlife_stats), null);
				}

				LotteryConstants.defaultGame = "setforlife";
				title = getString(R.string.game_setforlife);
				break;
			case 7:
				if (MainFragmentActivity.analytics != null && BaseActivity.currentActivity != null) {
					MainFragmentActivity.analytics.setCurrentScreen(BaseActivity.currentActivity, getString(R.string.firebase_fortynine_stats), null);
				}

				LotteryConstants.defaultGame = "torsafen";
				title = getString(R.string.game_torsafen);
				break;				
			default:
				break;
		}
		
		// defaultGame is written above before the pager is rebuilt; setActionBarTitle does nothing
		// when menuHelper is null.
		setupPager();
		setActionBarTitle(title);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ab_stats_title) {
			// dialog stays null until loadGameData finishes, which this check covers.
			if (dialog != null) {
				dialog.show();
			}
	    }
	}	
}
