/*
 * Binds DrawHistory to EuroDraw, with createSource returning a new lottery.DrawRepository, and
 * passes year, month and mask unchanged to the base class.
 */
package app.paging;

import app.data.DrawStore;
import lottery.DrawRepository;
import lottery.EuroDraw;

public class DrawsPager extends DrawHistory<EuroDraw>
{
	public DrawsPager()
	{
	}

	public DrawsPager(int year, int month, char[] mask)
	{
		super(year, month, mask);
	}

	@Override
	public DrawStore<EuroDraw> createSource()
	{
		return new DrawRepository();
	}
}
