/*
 * Supplies three statistics pages, creating a fresh fragment for each position asked and titling
 * it from TITLES.
 */
package app.upgrade;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import health.ui.FrequencyFragment;
import health.ui.LastDrawFragment;
import health.ui.NumberFragment;

/** The statistics pages of the current game (LotteryConstants.defaultGame): by frequency, by number, by last drawn. */
public class GamePagerAdapter extends FragmentPagerAdapter
{
	private static final String[] TITLES = {"Most Frequent", "By Number", "Last Drawn"};

	public GamePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position) {
			case 0: return new FrequencyFragment();
			case 1: return new NumberFragment();
			// Any position other than 0 or 1 gets LastDrawFragment.
			default: return new LastDrawFragment();
		}
	}

	@Override
	public int getCount()
	{
		// The count follows TITLES, so adding a title also needs a matching case in getItem.
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return TITLES[position];
	}
}
