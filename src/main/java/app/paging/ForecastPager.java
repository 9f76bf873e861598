/*
 * Binds DrawHistory to ThunderballDraw, with createSource returning a new ThunderballRepository on
 * each call, and passes year, month and mask unchanged to the base constructor.
 */
package app.paging;

import app.data.DrawStore;
import lottery.thunderball.ThunderballDraw;
import lottery.thunderball.ThunderballRepository;

public class ForecastPager extends DrawHistory<ThunderballDraw>
{
	public ForecastPager()
	{
	}

	public ForecastPager(int year, int month, char[] mask)
	{
		super(year, month, mask);
	}


	@Override
	public DrawStore<ThunderballDraw> createSource()
	{
		return new ThunderballRepository();
	}
}
