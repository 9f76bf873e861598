/*
 * Drives the ticket scanner under Robolectric. A local server from StartTest supplies draws and
 * ticket checks, and sync loads them through LoadingActivity. scanner opens LivePreviewActivity
 * with the camera granted and its surface faked, and see shows the camera a QR frame. result and
 * next then wait for the screen that follows. QR rules are checked away from the screens through
 * BarcodeScanProcessor with the Scan listener, and server answers through handleApiResponse.
 * Results travel through static fields such as ScanResultActivity.scannedTickets, so they are read
 * straight after the step that sets them.
 */
package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.fragments.FeedbackFragment;
import app.fragments.ScanGuideFragment;
import app.menu.ScannedTicket;
import db.CameraSource;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.LivePreviewActivity;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.ScanReportActivity;
import ie.welsavik.mylottouk.activities.ScanResultActivity;
import ie.welsavik.mylottouk.activities.ScannerIntro;
import ie.welsavik.mylottouk.scanner.GraphicOverlay;
import nl.dionsegijn.konfetti.KonfettiView;

/** The ticket scanner: opening it, QR tickets of each game, invalid codes, photographed tickets, its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTicketTest
{
	/**
	 * Runs before every test and gives each data source an empty MediaInfo, so the shadow player
	 * has info for whatever source the result screen's sound uses.
	 */
	@Before
	public void deviceMedia()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays the win sound
	}

	@Test
	public void homeOpensIntroThenScannerAndDeniedCameraShowsDialog() throws Exception
	{
		// Home is idled so its start-up work finishes, and earlier starts are cleared so only what
		// the scanner button starts is read.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		idle(10);
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.app_home_btn_scanner).performClick(); // no Play services on the device
		idle(2);
		assertNull(shadowOf(main).getNextStartedActivity());

		// Installing a package named com.google.android.gms is enough for the same button to open
		// the intro.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		main.findViewById(R.id.app_home_btn_scanner).performClick();
		idle(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ScannerIntro.class.getName(), next.getComponent().getClassName());
		ScannerIntro intro = Robolectric.buildActivity(ScannerIntro.class, next).setup().get();
		// button matches visible buttons by label. The intro is stepped with NEXT and closed with
		// DONE, which starts the scanner.
		button(intro, "NEXT").performClick();
		idle(2);
		button(intro, "DONE").performClick();
		next = shadowOf(intro).getNextStartedActivity();
		assertEquals(LivePreviewActivity.class.getName(), next.getComponent().getClassName());

		// The controller is kept so the scanner can be paused, stopped and destroyed once the
		// permission case is done.
		org.robolectric.android.controller.ActivityController<LivePreviewActivity> open = Robolectric.buildActivity(LivePreviewActivity.class, next).setup();
		LivePreviewActivity scanner = open.get();
		// Without the camera granted, setup makes the scanner ask for exactly the camera
		// permission.
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(scanner).getLastRequestedPermission().requestedPermissions);
		shadowOf(scanner).clearNextStartedActivities();
		// A denial brings up the permission dialog. Its positive button opens this app's details
		// page in system settings and finishes the scanner.
		scanner.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Camera Permission Required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		assertEquals("Open Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1);
		Intent settings = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + scanner.getPackageName(), settings.getData().toString());
		assertTrue(scanner.isFinishing());
		open.pause().stop().destroy();

		main.findViewById(R.id.app_home_btn_scanner).performClick(); // later uses go straight to the scanner
		idle(2);
		assertEquals(LivePreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ticketQrOfEachGameIsCheckedAgainstTheServersDraws() throws Exception
	{
		HttpServer server = sync();
		try {
			// QR: lines, header and total on the server's draws (days as %w digits, Wed/Sat = 3,6)
			String[][] tickets = {
					{"https://tnl.uk/app/G08/T2/D36/N3008/L2/X121419010203050607080910", "2", "txtHeaderTicketDate", "£30"},
					{"https://tnl.uk/app/G20/T1/D5/N1765/L1/X05232601020107/RBELM50713", "1", "txtHeaderDrawResults", "£1,000,055.00"},
					{"https://tnl.uk/app/G12/T1/D3/N3602/L1/X021217010214", "1", "txtThunderballHeaderTicketDate", "£250"},
					{"https://tnl.uk/app/G27/T1/D3/N3009/L2/C32/X1214190506", "2", "txtGarnoTroHeaderTicketDate", "£800"},
					{"https://tnl.uk/app/G21/T1/D5/N1765/L1/C2/X0523", "1", "txtEuroGarnoTroHeaderTicketDate", "£50"},
					{"https://tnl.uk/app/G26/T1/D4/N550/L1/X082526010203", "1", "txtSetForLifeHeaderTicketDate", "£30"}};
			// Each row holds the QR text, the expected line count, the header view's id name and
			// the total shown. The header must end with (Draw 2/2) for the T2 ticket and (Draw
			// 1/1) for the others.
			for (String[] ticket : tickets) {
				LivePreviewActivity scanner = scanner();
				see(scanner, ticket[0]);
				// A fresh scanner is built for each ticket, since every successful scan hands off
				// to its own result screen.
				ScanResultActivity result = result(shadowOf(scanner).getNextStartedActivity());
				ListView lines = result.findViewById(R.id.lstLinesResults);
				assertEquals(ticket[0], Integer.parseInt(ticket[1]), lines.getAdapter().getCount());
				// The header view differs per game, so its id is looked up by name with
				// getIdentifier.
				String header = text(result, result.getResources().getIdentifier(ticket[2], "id", result.getPackageName()));
				assertTrue(header, header.endsWith(ticket[0].contains("/T2/") ? " (Draw 2/2)" : " (Draw 1/1)"));
				assertEquals("Total won: " + ticket[3], text(result, R.id.txtTotalAmountWon));
				// Every listed ticket wins something, so the confetti must be running.
				assertTrue(((KonfettiView) result.findViewById(R.id.viewKonfetti)).isActive());
				// winSound is a private field of the fragment tagged "Scan Results" and is read by
				// reflection. Its player must no longer be in the PREPARED state.
				Field sound = app.fragments.ResultsFragment2.class.getDeclaredField("winSound");
				sound.setAccessible(true);
				assertTrue(shadowOf((android.media.MediaPlayer) sound.get(result.getSupportFragmentManager().findFragmentByTag("Scan Results")))
						.getState() != ShadowMediaPlayer.State.PREPARED);
				// Only the first ticket checks single balls. A number counts as marked when its
				// background shares R.drawable.bh's constant state, which is how drawables from
				// one resource compare.
				if (ticket == tickets[0]) {
					View row = lines.getAdapter().getView(0, null, lines);
					android.graphics.drawable.Drawable.ConstantState hit = result.getDrawable(R.drawable.bh).getConstantState();
					List<String> marked = new ArrayList<>();
					for (View v : all(row)) {
						if (v instanceof TextView && v.getBackground() != null && hit.equals(v.getBackground().getConstantState())) {
							marked.add(text(v));
						}
					}
					assertEquals(List.of("12", "14", "19"), marked); // line A against draw 3009: 12 14 19 36 40 55
					// Lays out the result screen at a fixed size and saves it as a PNG under
					// target/screens.
					screenshot(result, "scan-result-lotto");
				}
			}
		} finally {
			StartTest.stopServer(server);
		}
	}

	@Test
	public void invalidQrAndUnknownGameCodeShowErrorAndLeave() throws Exception
	{
		LivePreviewActivity scanner = scanner();
		// L0 declares no lines, so the code is rejected as invalid, and the scanner shows a toast
		// and finishes.
		see(scanner, "https://tnl.uk/app/G08/T1/D3/N3009/L0/X121419364055");
		assertEquals("Invalid QR Code", toast());
		assertTrue(scanner.isFinishing());

		scanner = scanner();
		// A well-formed code with the unknown game G99 gets a different message, and no result
		// screen opens.
		see(scanner, "https://tnl.uk/app/G99/T1/D3/N3009/L1/X121419364055");
		assertEquals("Error scanning ticket", toast());
		assertTrue(scanner.isFinishing());
		assertNull("no result screen after the error", shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void newFormatTicketGuideThenPhotoCheckedByServer() throws Exception
	{
		HttpServer server = sync();
		try {
			LivePreviewActivity scanner = scanner();
			// A link with no game code holds no ticket data, so the first such scan opens the
			// guide fragment tagged "scan_onboarding".
			see(scanner, "https://tnl.uk/app/x7Kq2mPa9Tz");
			ScanGuideFragment guide = (ScanGuideFragment) scanner.getSupportFragmentManager().findFragmentByTag("scan_onboarding");
			assertNotNull(guide);
			guide.getView().findViewById(R.id.guide_close).performClick();
			idle(2);
			// Closing the guide reveals the retry button, used here to send a photo of the ticket
			// for the server to check.
			View photo = scanner.findViewById(R.id.retry_button);
			assertEquals(View.VISIBLE, photo.getVisibility());
			photo.performClick();
			ScanResultActivity result = result(next(scanner));
			// The server's answer fills scannedTickets, and this ticket has two lines.
			assertEquals(2, ScanResultActivity.scannedTickets.size());
			assertEquals("Total won: £30", text(result, R.id.txtTotalAmountWon)); // line 1: 12 14 19 of draw 3009

			scanner = scanner(); // a second new-format ticket: no guide, the photo button straight away; unknown ticket
			see(scanner, "https://tnl.uk/app/q0Zz0zZz0zZ");
			assertNull(scanner.getSupportFragmentManager().findFragmentByTag("scan_onboarding"));
			scanner.findViewById(R.id.retry_button).performClick();
			// Polls up to 100 steps until the latest alert carries the failure title. A missing
			// dialog or title becomes the string "null", so the comparison never throws while
			// waiting.
			for (int i = 0; i < 100 && !"Could not check ticket".equals(String.valueOf(ShadowAlertDialog.getLatestAlertDialog() == null ? null
					: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
				idle(1);
			}
			assertEquals("Could not check ticket", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			StartTest.stopServer(server);
		}
	}

	@Test
	public void flashHelpCloseScanAgainAndReportFeedback() throws Exception
	{
		// The device reports a camera flash, so the flash button has an effect once a camera
		// exists.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// camera permission not answered yet: no camera, the flash does nothing
		Robolectric.buildActivity(LivePreviewActivity.class).setup().get().findViewById(R.id.flash_in_corner_btn).performClick();
		// scanner grants the camera and fires surfaceCreated, so here a camera source exists, and
		// two presses turn the flash on and then off.
		LivePreviewActivity scanner = scanner();
		CameraSource camera = cameraSource(scanner);
		scanner.findViewById(R.id.flash_in_corner_btn).performClick();
		assertTrue(camera.isFlashEnabled());
		scanner.findViewById(R.id.flash_in_corner_btn).performClick();
		assertTrue(!camera.isFlashEnabled());

		// The top bar button opens the help fragment tagged "Scanner Help".
		scanner.findViewById(R.id.top_bar_button).performClick();
		idle(2);
		FeedbackFragment help = (FeedbackFragment) scanner.getSupportFragmentManager().findFragmentByTag("Scanner Help");
		help.getView().findViewById(R.id.feedback_send).performClick();
		// Sending feedback starts a chooser. The mail intent inside it, under EXTRA_INTENT,
		// carries the support address and a subject with a fixed prefix.
		Intent mail = shadowOf(scanner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"support@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Scanner Feedback for "));
		help.getView().findViewById(R.id.feedback_back).performClick();
		idle(2);
		assertNull(scanner.getSupportFragmentManager().findFragmentByTag("Scanner Help"));
		scanner.findViewById(R.id.close_in_corner_btn).performClick();
		assertTrue(scanner.isFinishing());

		// The result screen reads the static scannedTickets when it starts, so one ticket is
		// placed there before it is built.
		ScanResultActivity.scannedTickets = new ArrayList<>(List.of(new ScannedTicket(1, 2, 3, 4, 5, 6, 99)));
		ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
		idle(5);
		result.findViewById(R.id.main_scan_again_btn).performClick();
		assertEquals(LivePreviewActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// The report screen's feedback button mails a different address from the scanner help.
		ScanReportActivity report = Robolectric.buildActivity(ScanReportActivity.class).setup().get();
		report.findViewById(R.id.feedbackBtn_reportActivity).performClick();
		mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"support+uk@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** A graphic added to the scanner's overlay is drawn with it. */
	@Test
	public void overlayDrawsAddedGraphic()
	{
		// A single added graphic must be drawn exactly once per overlay draw.
		GraphicOverlay overlay = new GraphicOverlay(Robolectric.setupActivity(Activity.class), null);
		int[] drawn = {0};
		overlay.add(new GraphicOverlay.Graphic() {
			@Override public void draw(android.graphics.Canvas canvas) { drawn[0]++; }
		});
		overlay.draw(new android.graphics.Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(1, drawn[0]);
	}

	/** QR rules: game code → game, part 5 → draws, 6 → days, 7 → draw number, 8 → lines, 9/10 → numbers, raffles. */
	@Test
	public void qrParsingRules() throws Exception
	{
		// Each QR game code paired with the open game it must select. G27 and G21 carry a C part
		// and read two numbers a line, G20 reads seven and the rest read six, with 99 in unread
		// slots.
		String[][] games = {{"G08", "0"}, {"G20", "1"}, {"G21", "2"}, {"G12", "3"}, {"G27", "4"}, {"G26", "6"}};
		for (String[] game : games) {
			boolean pairs = game[0].equals("G27") || game[0].equals("G21");
			// T3, D36 and N3009 must give 3 draws, days '3' and '6' and draw 3009 for every game.
			// Only G20 gets an R part, whose codes are cut into nine-character pieces with the
			// two-character rest kept.
			Scan scan = parse("https://tnl.uk/app/" + game[0] + "/T3/D36/N3009/L1/" + (pairs ? "C2/" : "")
					+ "X01020304050607" + (game[0].equals("G20") ? "/RBELM50713NDNW28277XY" : ""));
			assertEquals(game[0], Integer.parseInt(game[1]), ie.welsavik.mylottouk.activities.BaseActivity.getOpenGame());
			assertEquals(3009, scan.draw);
			assertEquals(3, scan.draws);
			assertArrayEquals(new char[] {'3', '6'}, scan.days);
			int[] expected = pairs ? new int[] {1, 2, 99, 99, 99, 99, 99} : game[0].equals("G20")
					? new int[] {1, 2, 3, 4, 5, 6, 7} : new int[] {1, 2, 3, 4, 5, 6, 99};
			assertArrayEquals(game[0], expected, numbers(scan.lines.get(0)));
			if (game[0].equals("G20")) {
				assertEquals(List.of("BELM50713", "NDNW28277", "XY"), scan.raffles);
			}
		}
		// HotPicks: one pair count a line, lines back to back; the long link form is read as the short one
		Scan scan = parse("https://mobile.national-lottery.co.uk/G27/T1/D3/N3009/L2/C32/X0102030405");
		assertArrayEquals(new int[] {1, 2, 3, 99, 99, 99, 99}, numbers(scan.lines.get(0)));
		assertArrayEquals(new int[] {4, 5, 99, 99, 99, 99, 99}, numbers(scan.lines.get(1)));
		assertEquals("Invalid QR Code", parse("https://tnl.uk/app/G08/T1/D3/N3009/L6/X0102").error); // more lines than digits
		assertEquals("Invalid QR Code", parse("https://tnl.uk/app/G08/T1/D3/N3009").error); // too few parts
		assertEquals("Invalid QR Code", parse("https://tnl.uk/app/G08/T1/D3/N3009/L2/X0102030405060708091011").error); // short line
		assertEquals("https://tnl.uk/app/x7Kq2mPa9Tz", parse("https://tnl.uk/app/x7Kq2mPa9Tz").photo); // no game code
	}

	/** The ticket-check answer: game, draw number, draws, days (Mon '1'.. Sun '7'), lines, numbers, pair counts, raffles. */
	@Test
	public void ticketCheckAnswerParsing() throws Exception
	{
		LivePreviewActivity scanner = scanner();
		// handleApiResponse is private, so it is reached by reflection and given the raw answer
		// text.
		java.lang.reflect.Method answer = LivePreviewActivity.class.getDeclaredMethod("handleApiResponse", String.class);
		answer.setAccessible(true);
		// The raffles value is 14 characters long: one nine-character code plus a five-character
		// rest.
		answer.invoke(scanner, "{\"success\":true,\"ticket_data\":{\"game\":\"EuroMillions\",\"draw_number\":1765,\"draws\":\"2\","
				+ "\"days\":\"Tue,Fri\",\"lines\":\"2\",\"numbers\":\"0523264044010901020304050607\",\"raffles\":\"BELM50713NDNW2\"}}");
		// The game name selects open game 1 and "Tue,Fri" becomes '2' and '5'. The 28 number
		// digits fill two lines of seven.
		assertEquals(1, ie.welsavik.mylottouk.activities.BaseActivity.getOpenGame());
		assertEquals(1765, LivePreviewActivity.drawNumber);
		assertEquals(2, LivePreviewActivity.numDraws);
		assertArrayEquals(new char[] {'2', '5'}, LivePreviewActivity.daysOfWeek);
		assertArrayEquals(new int[] {5, 23, 26, 40, 44, 1, 9}, numbers(ScanResultActivity.scannedTickets.get(0)));
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7}, numbers(ScanResultActivity.scannedTickets.get(1)));
		assertEquals(List.of("BELM50713"), ScanResultActivity.scannedNumbers); // a short last piece is dropped

		answer.invoke(scanner, "{\"success\":true,\"ticket_data\":{\"game\":\"lottohotpicks\",\"draw_number\":3009,\"draws\":\"1\","
				+ "\"days\":\"Wed-Sat\",\"lines\":\"2\",\"numbers\":\"12141905\",\"numbers_per_line\":\"3-2\"}}");
		assertEquals(4, ie.welsavik.mylottouk.activities.BaseActivity.getOpenGame());
		assertArrayEquals(new char[] {'3', '6'}, LivePreviewActivity.daysOfWeek);
		assertArrayEquals(new int[] {12, 14, 19, 99, 99, 99, 99}, numbers(ScanResultActivity.scannedTickets.get(0)));
		assertArrayEquals(new int[] {5, 99, 99, 99, 99, 99, 99}, numbers(ScanResultActivity.scannedTickets.get(1)));

		answer.invoke(scanner, "{\"success\":true,\"ticket_data\":{\"game\":\"lotto\",\"draw_number\":3009,\"draws\":\"1\","
				+ "\"days\":\"Sun\",\"lines\":\"1\",\"numbers\":\"1214\"}}"); // numbers missing: 99s
		assertArrayEquals(new char[] {'7'}, LivePreviewActivity.daysOfWeek);
		assertArrayEquals(new int[] {12, 14, 99, 99, 99, 99, 99}, numbers(ScanResultActivity.scannedTickets.get(0)));

		// Each answer fails in its own way: success false, no ticket_data, an empty draws value, a
		// ticket with only its game, or non-JSON text. All of them show the same alert, and reset
		// clears it so the next check cannot see an old dialog.
		for (String failed : new String[] {"{\"success\":false,\"message\":\"Ticket not recognised\"}", "{\"success\":true}",
				"{\"success\":true,\"ticket_data\":{\"game\":\"lotto\",\"draw_number\":3009,\"draws\":\"\",\"days\":\"Sun\",\"lines\":\"1\",\"numbers\":\"1214\"}}",
				"{\"success\":true,\"ticket_data\":{\"game\":\"lotto\"}}", "Unable to resolve host"}) {
			answer.invoke(scanner, failed);
			assertEquals(failed, "Could not check ticket", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			ShadowAlertDialog.reset();
		}
	}

	/** What the QR processor tells the scanner screen. */
	private static class Scan implements db.ScanResultListener
	{
		/**
		 * Set by onTicketScanned, while error and photo come from the other callbacks. A test
		 * reads the field its input should reach, and the fields not reached keep their defaults.
		 */
		int draw, draws;
		char[] days;
		List<ScannedTicket> lines;
		List<String> raffles;
		String error, photo;

		@Override public void showMessage(String status) {}

		@Override public void onTicketPhotoNeeded(String url) { photo = url; }

		@Override public void onScanError(String message) { error = message; }

		@Override public void onTicketScanned(int drawNumber, int numDraws, ArrayList<ScannedTicket> tickets, char[] drawDays, List<String> raffleNumbers)
		{
			draw = drawNumber;
			draws = numDraws;
			lines = tickets;
			days = drawDays;
			raffles = raffleNumbers;
		}
	}

	/**
	 * Runs one QR through BarcodeScanProcessor with no screen involved. It passes a 400x400 bitmap
	 * with matching FrameMetadata, a fresh overlay and a lambda that does nothing. idle(1) gives
	 * detection time to call the listener.
	 */
	private static Scan parse(String qr) throws Exception
	{
		Scan scan = new Scan();
		Activity activity = Robolectric.setupActivity(Activity.class);
		new BarcodeScanProcessor(scan, activity).process(qr(qr), new db.FrameMetadata(400, 400, 0, 0), new GraphicOverlay(activity, null), () -> {});
		idle(1);
		return scan;
	}

	/**
	 * Draws the QR at 400x400 to match the FrameMetadata that parse declares, with every pixel
	 * pure black or white.
	 */
	private static Bitmap qr(String text) throws Exception
	{
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
			}
		}
		return bitmap;
	}

	/**
	 * The seven slots of a line in order, where 99 marks a slot with no number.
	 */
	private static int[] numbers(ScannedTicket line)
	{
		return new int[] {line.getNumber1(), line.getNumber2(), line.getNumber3(), line.getNumber4(), line.getNumber5(),
				line.getNumber6(), line.getNumber7()};
	}

	/**
	 * Starts the local server, then runs the loading screen until it starts its next screen, so
	 * the draws the server supplies are loaded before any scan. The caller must stop the server.
	 */
	private static HttpServer sync() throws Exception
	{
		HttpServer server = StartTest.startServer();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		next(loading);
		return server;
	}

	/**
	 * The camera is granted before setup, so no permission request is made. Every surfaceCreated
	 * callback is then called on a copy of the list, so a callback that changes the list cannot
	 * break the loop.
	 */
	private static LivePreviewActivity scanner() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		LivePreviewActivity scanner = Robolectric.buildActivity(LivePreviewActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.preview_view)).getChildAt(0);
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(surface.getHolder()); // the preview surface is there: the camera starts
		}
		return scanner;
	}

	/**
	 * cameraSource is private, so it is read by reflection.
	 */
	private static CameraSource cameraSource(LivePreviewActivity scanner) throws Exception
	{
		Field field = LivePreviewActivity.class.getDeclaredField("cameraSource");
		field.setAccessible(true);
		return (CameraSource) field.get(scanner);
	}

	/** The camera sees a QR code: one NV21 preview frame of it goes to the scanner's camera source. */
	private static void see(LivePreviewActivity scanner, String text) throws Exception
	{
		// The Camera sits in a private field of CameraSource, and its preview size sets the frame
		// size, so the QR is drawn at exactly that size.
		Field field = CameraSource.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(cameraSource(scanner));
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 is a full Y plane followed by interleaved chroma at quarter resolution, so a
		// 640x480 preview takes 307200 + 153600 = 460800 bytes. Chroma 128 is neutral, and only Y
		// carries the code: 0 for dark modules and 255 for light ones.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		// The shadow camera hands the frame to the preview callback, and idle(5) lets decoding and
		// the next screen's start run.
		shadowOf(camera).invokePreviewCallback(nv21);
		idle(5);
	}

	/**
	 * Builds the result screen from the scanner's intent and polls up to 300 steps until its line
	 * list has rows. Three more steps let the rest of the screen settle. It never fails on timeout
	 * itself, so the caller's assertions catch a screen that stayed empty.
	 */
	private static ScanResultActivity result(Intent intent) throws Exception
	{
		assertEquals(ScanResultActivity.class.getName(), intent.getComponent().getClassName());
		ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
		for (int i = 0; i < 300; i++) {
			idle(1);
			ListView lines = result.findViewById(R.id.lstLinesResults);
			if (lines != null && lines.getAdapter() != null && lines.getAdapter().getCount() > 0) {
				break;
			}
		}
		idle(3);
		return result;
	}

	/**
	 * Polls for the activity's next start for up to 900 steps, about 90 seconds of looper time,
	 * and fails with the activity's name if nothing starts.
	 */
	private static Intent next(Activity activity) throws Exception
	{
		for (int i = 0; i < 900; i++) {
			idle(1);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		throw new AssertionError("no next screen from " + activity.getClass().getSimpleName());
	}

	/**
	 * Searches the whole decor view for a visible Button whose text equals the label exactly, and
	 * skips hidden buttons with the same text.
	 */
	private static Button button(Activity activity, String label)
	{
		for (View v : all(activity.getWindow().getDecorView())) {
			if (v instanceof Button && label.contentEquals(((Button) v).getText()) && v.getVisibility() == View.VISIBLE) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Breadth-first: the list is walked by index while children are appended, so every added view
	 * is visited in turn. A for-each loop would throw on those additions.
	 */
	private static List<View> all(View root)
	{
		List<View> views = new ArrayList<>(List.of(root));
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
					views.add(((ViewGroup) views.get(i)).getChildAt(c));
				}
			}
		}
		return views;
	}

	/**
	 * Gives the window a fixed 1080x1920 size before drawing, so every screenshot has the same
	 * dimensions. PNG is lossless, so the quality value 100 has no effect.
	 */
	private static void screenshot(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView().getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		new java.io.File("target/screens").mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Text of the latest toast, read from its view as a TextView.
	 */
	private static String toast()
	{
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity activity, int id)
	{
		return text(activity.findViewById(id));
	}

	/**
	 * Returns null for an absent view instead of throwing on the cast.
	 */
	private static String text(View view)
	{
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/**
	 * Each step moves the main looper clock on by 100 ms, running whatever falls due, then sleeps
	 * 10 ms of real time so background threads can post back. So idle(5) is 500 ms of looper time
	 * and about 50 ms of real time.
	 */
	private static void idle(int steps) throws InterruptedException
	{
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}
}
