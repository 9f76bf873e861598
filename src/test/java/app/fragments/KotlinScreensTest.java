/*
 * Hosts each fragment in a bare FragmentActivity through host, then lets it settle and writes a
 * PNG of the window through shot. Afterwards it checks the screen's views and, for the settings
 * screen, what LotteryPrefs stores. Looper time advances only inside shot and one explicit idle,
 * so any assertion made before shot sees the screen as first laid out.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import schedule.LotteryGame;

/** The three Kotlin screens nothing in the app opens: each shows its views when a host adds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KotlinScreensTest
{
	/** Adds the fragment to a plain host activity. */
	static FragmentActivity host(Fragment f)
	{
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment synchronously, so its views can be found as soon as host
		// returns.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	/** Lets the screen settle (its animations run out), then saves a screenshot under target/screens/. */
	static void shot(FragmentActivity a, String name) throws Exception
	{
		// Two seconds of looper time run pending animations to their end, which is why
		// getAnimation is null afterwards in the logo test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the view draws itself into it
		// through a Canvas.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void htmlTextShowsTheStringAsStyledText() throws Exception
	{
		FragmentActivity a = host(new HtmlTextFragment());
		shot(a, "html_text");
		TextView text = a.findViewById(R.id.MyText);
		assertTrue(text.isShown());
		String shown = text.getText().toString();
		assertTrue(shown, shown.startsWith("My Lotto UK shows the latest UK lottery results."));
		// The markup is rendered rather than shown, so no raw paragraph tag may remain in the
		// visible text.
		assertFalse(shown, shown.contains("<p>"));
	}

	@Test
	public void animatedLogoFadesInEveryImage() throws Exception
	{
		FragmentActivity a = host(new AnimatedLogoFragment());
		int[] ids = {R.id.logoImg1, R.id.logoImg2, R.id.logoImg3, R.id.logoImg4, R.id.logoImg5};
		for (int id : ids) {
			ImageView img = a.findViewById(id);
			assertTrue(img.isShown());
			assertNotNull(img.getDrawable());
			// No looper time has passed before shot, so each image still carries its fade
			// animation here.
			assertNotNull(img.getAnimation());
		}
		shot(a, "animated_logo");
		for (int id : ids) {
			assertNull("fade ran out, image fully shown", a.findViewById(id).getAnimation());
		}
	}

	@Test
	public void switchSavesItsGamesEnabledFlag() throws Exception
	{
		FragmentActivity a = host(new LotterySettingsFragment());
		shot(a, "lottery_settings");
		SwitchCompat euro = a.findViewById(R.id.onlineEuroButton);
		assertTrue(euro.isShown() && euro.isChecked());
		euro.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One click turns off the EURO schedule's notification and also clears the separate euro
		// jackpot flag, while the LOTTO schedule stays on.
		assertFalse(LotteryPrefs.loadSchedule(a, LotteryGame.EURO).isNotificationOn());
		assertFalse(LotteryPrefs.isEuroJackpotOn(a));
		assertTrue(LotteryPrefs.loadSchedule(a, LotteryGame.LOTTO).isNotificationOn());

		SwitchCompat lunch = a.findViewById(R.id.torsafenLunchButton);
		// No idle follows this click, so the TORSAFEN_TEA schedule is already updated during the
		// click itself.
		lunch.performClick();
		assertFalse(LotteryPrefs.loadSchedule(a, LotteryGame.TORSAFEN_TEA).isNotificationOn());
		euro.performClick();
		assertTrue(LotteryPrefs.loadSchedule(a, LotteryGame.EURO).isNotificationOn());
		// Once the switch is checked again, its thumb tint must be the thumbTintOn colour
		// resource.
		assertEquals(euro.getThumbTintList().getDefaultColor(), a.getResources().getColor(R.color.thumbTintOn));

		FragmentActivity again = host(new LotterySettingsFragment()); // reopened, the screen keeps the choices
		assertFalse(((SwitchCompat) again.findViewById(R.id.torsafenLunchButton)).isChecked());
		// This is read through the first activity's context; the value matches what the second
		// host shows because both read the same stored preferences.
		assertFalse(LotteryPrefs.loadSchedule(a, LotteryGame.TORSAFEN_TEA).isNotificationOn());
		assertTrue(((SwitchCompat) again.findViewById(R.id.onlineEuroButton)).isChecked());
	}
}
