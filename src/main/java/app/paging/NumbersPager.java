/*
 * Binds DrawHistory to LottoDraw, with a new app.lottery.DrawRepository per createSource call, and
 * passes year, month and mask straight to the base class.
 */
package app.paging;

import app.data.DrawStore;
import app.lottery.LottoDraw;

public class NumbersPager extends DrawHistory<LottoDraw>
{
	public NumbersPager()
	{
	}

	public NumbersPager(int year, int month, char[] mask )
	{
		super(year, month, mask);
	}

	@Override
	public DrawStore<LottoDraw> createSource()
	{
		return new app.lottery.DrawRepository();
	}

}
