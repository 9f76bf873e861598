/*
 * Fills itself with a SurfaceView and starts the camera only once start has been called and the
 * surface exists, whichever happens last. stop keeps the camera source for a later start, while
 * release drops it.
 */
package ie.welsavik.mylottouk.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import db.CameraSource;

/** Holds the camera preview surface; starts the camera once the surface exists. */
public class CameraSourcePreview extends ViewGroup
{
	private final SurfaceView surfaceView;
	private boolean surfaceAvailable, startRequested;
	private CameraSource cameraSource;

	public CameraSourcePreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				surfaceAvailable = true;
				try {
					startIfReady();
				} catch (IOException e) {
					// An IOException cannot propagate out of the surface callback, so the camera
					// source is released instead.
					cameraSource.release();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				surfaceAvailable = false;
			}
		});
		addView(surfaceView);
	}

	public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException
	{
		this.cameraSource = cameraSource;
		// A null source leaves nothing pending.
		startRequested = cameraSource != null;
		startIfReady();
	}

	private void startIfReady() throws IOException
	{
		if (startRequested && surfaceAvailable) {
			cameraSource.start(surfaceView.getHolder());
			// Cleared after starting, so a surface that is recreated later does not restart the
			// camera without another start call.
			startRequested = false;
		}
	}

	public void stop()
	{
		if (cameraSource != null) {
			cameraSource.stop();
		}
	}

	public void release()
	{
		if (cameraSource != null) {
			cameraSource.release();
			cameraSource = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (int i = 0; i < getChildCount(); i++) {
			// Each child fills the whole view; bounds are relative to this view, hence the origin
			// at 0,0.
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
	}
}
