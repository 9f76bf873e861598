package app.paging;

import app.data.DrawDataProvider;
import torsafen.TorsaFenDraw;
import torsafen.TorsaFenRepository;

/**
 * Period navigation over TorsaFenDraw, with groups loaded from TorsaFenRepository.
 */
public class StatsPager extends PeriodNavigator<TorsaFenDraw>
{
	@Override
	public DrawDataProvider<TorsaFenDraw> createSource()
	{
		return new TorsaFenRepository();
	}
}
