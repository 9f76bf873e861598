package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.menu.ScannedTicket;
import db.FrameMetadata;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.LivePreviewActivity;
import ie.welsavik.mylottouk.activities.ScanResultActivity;
import ie.welsavik.mylottouk.scanner.GraphicOverlay;

/** Scanning a Lotto ticket's QR code: its line, draw number and draw days go to the scan result screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTicketTest
{
	@Test
	public void lottoTicketQrOpensTheResultWithItsLine() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		LivePreviewActivity scanner = Robolectric.buildActivity(LivePreviewActivity.class).setup().get();
		BarcodeScanProcessor processor = new BarcodeScanProcessor(scanner, scanner);
		processor.process(qr("https://tnl.uk/app/G08/T1/DWS/N3010/L1/X131421374145"), new FrameMetadata(300, 300, 0, 0),
				(GraphicOverlay) scanner.findViewById(R.id.graphic_overlay), () -> {});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent next = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3010, LivePreviewActivity.drawNumber);
		assertArrayEquals(new char[] {'W', 'S'}, LivePreviewActivity.daysOfWeek);
		assertEquals(1, ScanResultActivity.scannedTickets.size());
		ScannedTicket line = ScanResultActivity.scannedTickets.get(0);
		assertArrayEquals(new int[] {13, 14, 21, 37, 41, 45}, new int[] {line.getNumber1(), line.getNumber2(),
				line.getNumber3(), line.getNumber4(), line.getNumber5(), line.getNumber6()});
	}

	static Bitmap qr(String text) throws Exception
	{
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}
}
