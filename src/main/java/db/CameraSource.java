/*
 * Opens the back camera, rotates its preview for portrait, and converts each NV21 preview frame
 * into a bitmap that is kept for capture and handed to the current processor. A busy flag lets
 * only one frame through at a time: the processor's done callback clears it, and frames that
 * arrive before then are dropped. start and stop may be repeated, and release also stops the
 * processor.
 */
package db;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import ie.welsavik.mylottouk.scanner.GraphicOverlay;

/**
 * The back camera: shows its preview on a surface and hands preview frames, one at a time, to
 * the frame processor; keeps the last frame for capture and the error preview.
 */
@SuppressWarnings("deprecation")
public class CameraSource
{
	/** Receives a captured frame. */
	public interface ResultsCallback
	{
		void onCaptured(Bitmap bitmap);
	}

	private final Activity activity;
	private final GraphicOverlay overlay;
	private Camera camera;
	/**
	 * Fully qualified because the nested ResultsCallback interface shadows the top-level processor
	 * class of the same name.
	 */
	private db.ResultsCallback<?> processor;
	/**
	 * Volatile because the camera callback writes it while capture and getPreviewBitmap read it
	 * from other threads.
	 */
	private volatile Bitmap previewBitmap;
	private boolean flash, busy;

	public CameraSource(Activity activity, GraphicOverlay overlay)
	{
		this.activity = activity;
		this.overlay = overlay;
	}

	public void setProcessor(db.ResultsCallback<?> processor)
	{
		if (this.processor != null) {
			this.processor.stop();
		}
		this.processor = processor;
	}

	public synchronized void start(SurfaceHolder holder) throws IOException
	{
		if (camera != null) {
			return;
		}
		// Camera.open returns null on a device that has no back camera.
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("No back camera");
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewDisplay(holder);
		// The preview size is read once, and every frame is decoded at this size.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		if (overlay != null) {
			overlay.setCameraInfo(size.width, size.height, Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		camera.setPreviewCallback((data, cam) -> onFrame(data, size.width, size.height));
		camera.startPreview();
	}

	private void onFrame(byte[] data, int width, int height)
	{
		if (busy || data == null) {
			return;
		}
		// Set before converting, so frames that arrive while this one is being processed are
		// skipped.
		busy = true;
		previewBitmap = toBitmap(data, width, height);
		if (processor != null) {
			processor.process(previewBitmap, new FrameMetadata(width, height, 90, Camera.CameraInfo.CAMERA_FACING_BACK), overlay,
					() -> busy = false);
		} else {
			// Without a processor the flag clears at once, so previewBitmap still follows every
			// frame.
			busy = false;
		}
	}

	/** An NV21 frame (luminance, then interleaved V/U at half resolution) as an ARGB bitmap. */
	private static Bitmap toBitmap(byte[] nv21, int width, int height)
	{
		int[] argb = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int lum = nv21[y * width + x] & 0xff;
				// Each V/U pair serves a 2x2 block of pixels: with width 640 and height 480, pixel
				// (3,5) reads its pair at 307200 + 2*640 + 2 = 308482.
				int uv = width * height + (y >> 1) * width + (x & ~1);
				int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
				int r = clamp(lum + 1.402f * v), g = clamp(lum - 0.344f * u - 0.714f * v), b = clamp(lum + 1.772f * u);
				argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(float c)
	{
		// Rounds and limits the value to a byte: 250 + 1.402*50 = 320.1 becomes 255.
		return Math.max(0, Math.min(255, Math.round(c)));
	}

	public synchronized void stop()
	{
		if (camera != null) {
			// The callback is removed first so that no frame reaches onFrame after release, and
			// the null camera lets start run again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Stops the camera and the processor; safe to call more than once. */
	public void release()
	{
		stop();
		if (processor != null) {
			processor.stop();
			processor = null;
		}
	}

	public boolean isFlashEnabled()
	{
		return flash;
	}

	public void enableFlash()
	{
		setFlash(Camera.Parameters.FLASH_MODE_TORCH);
		flash = true;
	}

	public void disableFlash()
	{
		setFlash(Camera.Parameters.FLASH_MODE_OFF);
		flash = false;
	}

	private synchronized void setFlash(String mode)
	{
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(mode);
			camera.setParameters(params);
		}
	}

	/** Hands the latest preview frame to the callback (the shutter callback is not used). */
	public void capture(Object shutter, ResultsCallback callback)
	{
		// Read once, so the callback receives the frame seen here even if a newer one arrives; if
		// there is no frame yet, nothing happens.
		Bitmap frame = previewBitmap;
		if (frame != null) {
			activity.runOnUiThread(() -> callback.onCaptured(frame));
		}
	}

	public Bitmap getPreviewBitmap()
	{
		return previewBitmap;
	}
}
