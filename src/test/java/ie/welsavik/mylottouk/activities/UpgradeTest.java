package ie.welsavik.mylottouk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;

/** The upgrade screen lists both PRO plans from the store; a purchase flow the store cancels leaves the user unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	@Test
	public void cancelledPurchaseLeavesTheUserUnpaid() throws Exception
	{
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		RecyclerView plans = upgrade.findViewById(R.id.productRecycle);
		for (int i = 0; i < 100 && plans.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(2, plans.getAdapter().getItemCount());

		upgrade.onPlanSelected(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(LotteryPrefs.isProVersion(upgrade));
	}
}
