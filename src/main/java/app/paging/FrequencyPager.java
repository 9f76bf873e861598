/*
 * Binds DrawHistory to SetForLifeDraw, building a new SetForLifeDrawLoader per createSource call,
 * and passes year, month and mask unchanged to the base class.
 */
package app.paging;

import app.data.DrawStore;
import setforlife.SetForLifeDraw;
import setforlife.SetForLifeDrawLoader;

public class FrequencyPager extends DrawHistory<SetForLifeDraw>
{
	public FrequencyPager()
	{
	}

	public FrequencyPager(int year, int month, char[] mask)
	{
		super(year, month, mask);
	}


	@Override
	public DrawStore<SetForLifeDraw> createSource()
	{
		return new SetForLifeDrawLoader();
	}
}
