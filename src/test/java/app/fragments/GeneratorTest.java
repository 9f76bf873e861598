package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.AddLineTest;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import tickets.SavedLine;

/** The number generator: "save all" stores the generated Lotto line (one by default) in the saved numbers. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest
{
	@Test
	public void saveAllStoresTheGeneratedLottoLine() throws Exception
	{
		MainFragmentActivity main = ResultsAndStatsTest.open(new NumberGeneratorFragment(), "Generator");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.findViewById(R.id.save_all_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<SavedLine> saved = AddLineTest.lines();
		assertEquals(1, saved.size());
		assertEquals(0, saved.get(0).getGameType());
		assertEquals(6, saved.get(0).getNumbers().size());
	}
}
