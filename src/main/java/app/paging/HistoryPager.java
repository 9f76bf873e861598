/*
 * Binds DrawHistory to HealthDraw, with createSource returning a new HealthLotteryRepository, and
 * has only the implicit default constructor.
 */
package app.paging;

import app.data.DrawStore;
import health.data.HealthDraw;
import health.data.HealthLotteryRepository;

public class HistoryPager extends DrawHistory<HealthDraw>
{

	@Override
	public DrawStore<HealthDraw> createSource()
	{
		return new HealthLotteryRepository();
	}
}
