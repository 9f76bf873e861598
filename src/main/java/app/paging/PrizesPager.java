package app.paging;

import app.data.DrawStore;
import app.garnotro.HotPickDraw;
import app.garnotro.GarnoTroRepository;

/**
 * Draw history for HotPickDraw, with draws loaded from GarnoTroRepository.
 */
public class PrizesPager extends DrawHistory<HotPickDraw>
{
	public PrizesPager()
	{
	}

	public PrizesPager(int year, int month, char[] mask )
	{
		super(year, month, mask);
	}
	@Override
	public DrawStore<HotPickDraw> createSource()
	{
		return new GarnoTroRepository();
	}
}
