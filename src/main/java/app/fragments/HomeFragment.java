/*
 * Builds the home screen. On creation it fills a ViewPager with one page per lottery game, and it
 * sets the shared toolbar and the ad or promo visibility from the pro flag, applying the toolbar
 * again on each resume. Page content is read from seven saved widget records through LotteryPrefs
 * and held in parallel arrays inside an anonymous PagerAdapter, so index i in every array refers
 * to the same game. Page backgrounds come from a static list in AdManager. That list is filled
 * once by reflection over the drawable resources, chosen by screen width, shuffled, and then
 * indexed by page position.
 */
package app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;

import app.menu.ShareMenu.MenuItem;

import logging.Logger2;

import util.ViewUtils;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.TimeZone;

public class HomeFragment extends BaseFragment
{
	/**
	 * The title is set to the standard name, then overwritten with the pro or standard name. The
	 * pro branch hides the activity's adView and shows widgetPromoView, the other branch does the
	 * reverse, so only one of the two ends up visible.
	 */
	private void updateMenu()
	{
		MainFragmentActivity.menuHelper.resetActionBar();
		MainFragmentActivity.menuHelper.setHomeTitle(getString(R.string.my_lotto_uk));
		
		MainFragmentActivity.menuHelper.showHomeMode();
		
		if ( LotteryPrefs.isProVersion(getActivity()) )
		{
			MainFragmentActivity.menuHelper.setHomeTitle(getString(R.string.my_lotto_uk_pro));
			getActivity().findViewById(R.id.adView).setVisibility(View.GONE);
			getActivity().findViewById(R.id.widgetPromoView).setVisibility(View.VISIBLE);
		}
		else
		{
			MainFragmentActivity.menuHelper.setHomeTitle(getString(R.string.my_lotto_uk));
			getActivity().findViewById(R.id.adView).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.widgetPromoView).setVisibility(View.GONE);
		}
		
		// Pro users get five menu items; the non-pro list puts Upgrade second, for six.
		if ( LotteryPrefs.isProVersion(getActivity()) )
		{
			MainFragmentActivity.menuHelper.showMenuItems(MenuItem.Settings,MenuItem.Help,MenuItem.About, MenuItem.Share, MenuItem.Update);
		}
		else
		{
			MainFragmentActivity.menuHelper.showMenuItems(MenuItem.Settings,MenuItem.Upgrade,MenuItem.Help,MenuItem.About, MenuItem.Share, MenuItem.Update);
		}
	}

	
	private void setupDatePager()
	{
		// The four formatters all use the Europe/Dublin zone, so a draw instant maps to the same
		// weekday and day on any device; for example, 23:30 UTC in summer formats as the next day,
		// because Dublin is then UTC+1.
		final SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM");
		final SimpleDateFormat sdfDay = new SimpleDateFormat("d");
		final SimpleDateFormat sdfDayOfWeek = new SimpleDateFormat("EEEE");
		final SimpleDateFormat sdfDateName = new SimpleDateFormat("MMMM");
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		sdfDayOfWeek.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		sdfDateName.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		sdfDay.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

		final ViewPager pager = (ViewPager) getView().findViewById(R.id.homeGameViewPager);
		
		// Backgrounds load only while the static list is empty, so later home screens in the same
		// process reuse the same shuffled order.
		if ( AdManager.backgroundImages.isEmpty() )
		{
			loadBackgroundImages();
		}
		
		// Each getNextDrawDate value goes straight to SimpleDateFormat.format, which treats a
		// Number as epoch milliseconds.
		final long lottoLongDate = LotteryPrefs.loadLottoWidget(getActivity()).getNextDrawDate();
		final long euroLongDate = LotteryPrefs.loadEuroWidget(getActivity()).getNextDrawDate();
		final long setForLifeLongDate = LotteryPrefs.loadSetForLifeWidget(getActivity()).getNextDrawDate();
		final long euroGarnoTroLongDate = LotteryPrefs.loadEuroGarnoTroWidget(getActivity()).getNextDrawDate();
		final long thunderLongDate = LotteryPrefs.loadThunderWidget(getActivity()).getNextDrawDate();
		final long garnoTroLongDate = LotteryPrefs.loadGarnoTroWidget(getActivity()).getNextDrawDate();
		final long healthLongDate = LotteryPrefs.loadHealthWidget(getActivity()).getNextDrawDate();
		
		// Each string is the weekday, a comma, the day number, the suffix ViewUtils.getDaySuffix
		// gives for that day, a space, then the month name. The day is formatted with pattern d
		// and parsed back to an int only to pick the suffix; a draw on the 3rd gives weekday + ",
		// 3" + getDaySuffix(3) + " " + month.
		@SuppressWarnings("deprecation")
		final String lottoDateString = sdfDayOfWeek.format(lottoLongDate) + ", " + sdfDay.format(lottoLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(lottoLongDate))) + " " + sdfDateName.format(lottoLongDate);
		
		@SuppressWarnings("deprecation")
		final String euroDateString = sdfDayOfWeek.format(euroLongDate) + ", " + sdfDay.format(euroLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(euroLongDate))) + " " + sdfDateName.format(euroLongDate);
		
		@SuppressWarnings("deprecation")
		final String setForLifeDateString = sdfDayOfWeek.format(setForLifeLongDate) + ", " + sdfDay.format(setForLifeLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(setForLifeLongDate))) + " " + sdfDateName.format(setForLifeLongDate);
		
		@SuppressWarnings("deprecation")
		final String euroGarnoTroDateString = sdfDayOfWeek.format(euroGarnoTroLongDate) + ", " + sdfDay.format(euroGarnoTroLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(euroGarnoTroLongDate))) + " " + sdfDateName.format(euroGarnoTroLongDate);
		
		@SuppressWarnings("deprecation")
		final String thunderDateString = sdfDayOfWeek.format(thunderLongDate) + ", " + sdfDay.format(thunderLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(thunderLongDate))) + " " + sdfDateName.format(thunderLongDate);
		
		@SuppressWarnings("deprecation")
		final String garnoTroDateString = sdfDayOfWeek.format(garnoTroLongDate) + ", " + sdfDay.format(garnoTroLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(garnoTroLongDate))) + " " + sdfDateName.format(garnoTroLongDate);
		
		@SuppressWarnings("deprecation")
		final String healthDateString = sdfDayOfWeek.format(healthLongDate) + ", " + sdfDay.format(healthLongDate) + ViewUtils.getDaySuffix(Integer.parseInt(sdfDay.format(healthLongDate))) + " " + sdfDateName.format(healthLongDate);
		
		
		// Field initializers read the saved widget data once, when the adapter is built, so later
		// changes show only after setupDatePager runs again.
		pager.setAdapter(new PagerAdapter()
		{
			boolean[] flags = {LotteryPrefs.loadLottoWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadEuroWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadSetForLifeWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadEuroGarnoTroWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadThunderWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadGarnoTroWidget(getActivity()).isGuaranteed(), LotteryPrefs.loadHealthWidget(getActivity()).isGuaranteed()};
			
			String[] firstLines = { LotteryPrefs.loadLottoWidget(getActivity()).getNextAmount(),  LotteryPrefs.loadEuroWidget(getActivity()).getNextAmount(), LotteryPrefs.loadSetForLifeWidget(getActivity()).getNextAmount(), LotteryPrefs.loadEuroGarnoTroWidget(getActivity()).getNextAmount(), LotteryPrefs.loadThunderWidget(getActivity()).getNextAmount(), LotteryPrefs.loadGarnoTroWidget(getActivity()).getNextAmount(), LotteryPrefs.loadHealthWidget(getActivity()).getNextAmount()};
			String[] secondLines = { LotteryPrefs.loadLottoWidget(getActivity()).getSales(), LotteryPrefs.loadEuroWidget(getActivity()).getSales(), LotteryPrefs.loadSetForLifeWidget(getActivity()).getSales(), LotteryPrefs.loadEuroGarnoTroWidget(getActivity()).getSales(), LotteryPrefs.loadThunderWidget(getActivity()).getSales(), LotteryPrefs.loadGarnoTroWidget(getActivity()).getSales(), LotteryPrefs.loadHealthWidget(getActivity()).getSales()};
			String[] dates = {lottoDateString, euroDateString, setForLifeDateString, euroGarnoTroDateString, thunderDateString, garnoTroDateString, healthDateString};
			int[] icons = {R.drawable.find_your_numbers_icon, R.drawable.euromillions_icon, R.drawable.set_for_life_icon, R.drawable.euro_hot_picks_icon, R.drawable.thunderball_icon, R.drawable.hot_picks_icon, R.drawable.health_icon};
			int[] layouts = {R.layout.home_view_small};

			@Override
			public int getCount()
			{
				// The page count follows dates. flags, firstLines, secondLines and icons must keep
				// the same game order (lotto, euro, set-for-life, EuroGarnoTro, thunder, GarnoTro,
				// health) and at least as many entries, and AdManager.backgroundImages needs one
				// entry per page.
				return dates.length;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				ViewGroup layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(layouts[0], container, false);
				
				TextView homeFirstLine = (TextView) layout.findViewById(R.id.homeFirstLine);
				TextView homeSecondLine = (TextView) layout.findViewById(R.id.homeSecondLine);
				TextView homeThirdLine = (TextView) layout.findViewById(R.id.homeThirdLine);
				TextView homeLotteryName = (TextView) layout.findViewById(R.id.homeLotteryName);
				ImageView homeLotteryIcon = (ImageView) layout.findViewById(R.id.homeLotteryIcon);
				
				// The view with id homeLotteryName gets the draw date string, and homeThirdLine
				// gets the sales text.
				if (dates[position] != null)
				{
					homeLotteryName.setText(dates[position]);
				}
				
				if (secondLines[position] != null)
				{
					homeThirdLine.setText(secondLines[position]);
				}
				
				homeLotteryIcon.setImageResource(icons[position]);
				
				LinearLayout backgroundLayout = (LinearLayout) layout.findViewById(R.id.homeLayout);
				
				// Page i takes the i-th entry of the shuffled list, so each game keeps the same
				// background while that list is unchanged.
				backgroundLayout.setBackgroundResource(AdManager.backgroundImages.get(position));			
				
				// An asterisk marks pages whose isGuaranteed is false. With no amount, the
				// layout's own first-line text gets "*" appended; with an amount, that amount plus
				// "*" replaces it. A guaranteed amount appears without the marker, and
				// homeSecondLine is hidden.
				if (!flags[position])
				{
					homeFirstLine.setText(homeFirstLine.getText() + "*");
				}
				
				
				if (firstLines[position] != null)
				{
					if (flags[position])
					{
						homeSecondLine.setVisibility(View.GONE);
						homeFirstLine.setText(Html.fromHtml(firstLines[position]));
					}
					else
					{
						homeFirstLine.setText(Html.fromHtml(firstLines[position] + "*"));
					}
				}
				
				
				// The inflated layout is added to the container and also returned as the page key,
				// which isViewFromObject and destroyItem compare by identity.
				container.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				// Removes only the first child identical to the key; if none matches, nothing is
				// removed.
				final int count = container.getChildCount();
				for (int index = 0; index < count; index++)
				{
					View view = container.getChildAt(index);

					if (view == object)
					{
						container.removeView(view);
						return;
					}
				}
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object; 
			}
		});
	}
	
	// Loads the home background drawables matching the screen width into a list and shuffles it.
	public void loadBackgroundImages()
	{
		// Reflection over the public static fields of R.drawable yields every drawable id;
		// getInt(null) reads each static value.
		Field[] drawables = R.drawable.class.getFields();
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		
		for (Field f : drawables)
		{
			// Width picks one set: up to 320 px uses home_bg_mdpi, 321 to 480 uses home_bg_hdpi_,
			// and above 480 uses home_bg_xhdpi. A 400 px wide display, for example, loads only the
			// hdpi drawables; widthPixels follows the current orientation.
			if (f.getName().startsWith("home_bg_hdpi_") && displayMetrics.widthPixels <= 480 && displayMetrics.widthPixels > 320)
			{
				try {
					// A field that cannot be read is printed and skipped, and the loop goes on.
					AdManager.backgroundImages.add(f.getInt(null));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			else if (f.getName().startsWith("home_bg_xhdpi") && displayMetrics.widthPixels > 480)
			{
				try {
					AdManager.backgroundImages.add(f.getInt(null));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			else if (f.getName().startsWith("home_bg_mdpi") && displayMetrics.widthPixels <= 320)
			{
				try {
					AdManager.backgroundImages.add(f.getInt(null));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		// Shuffling in place randomises which background each page index gets.
		Collections.shuffle(AdManager.backgroundImages);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger2.debug("fragment onActivityCreatedView (Home)");
		
		TextView euroFriday = (TextView) getView().findViewById(R.id.euro_friday);
		TextView euroTuesday = (TextView) getView().findViewById(R.id.euro_tuesday);
		TextView euroWednesday = (TextView) getView().findViewById(R.id.euro_wednesday);
		TextView euroFallBack = (TextView) getView().findViewById(R.id.euro_fall_back);
		TextView eurohotPicksDay = (TextView) getView().findViewById(R.id.euro_hot_picks_day);
		TextView euroGarnoTroTime = (TextView) getView().findViewById(R.id.euro_hot_picks_time);
		
		// Both calls need getView() or getActivity() views, which exist only once the layout is
		// inflated and the activity is created.
		setupDatePager();
		updateMenu();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Uses the activity's LayoutInflater rather than the one passed in; attachToRoot false
		// leaves attaching to the framework.
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		Logger2.debug("fragment onCreateView (Home)");
		View rootView = layoutInflater.inflate(R.layout.fragment_home_1, container, false);
		return rootView;
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume because AboutFragment and HelpFragment set their own title and menu
		// on the same static helper.
		updateMenu();
		Logger2.debug("fragment onResume (Home)");
	}
	

}
