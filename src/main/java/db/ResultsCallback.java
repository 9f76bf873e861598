/*
 * Template for frame processors. process wraps the bitmap for ML Kit, runs the subclass's
 * detector, and calls done after either hook, which is what lets CameraSource send the next frame.
 */
package db;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import ie.welsavik.mylottouk.scanner.GraphicOverlay;

/**
 * Base of a frame processor: runs the detector on a frame and reports success or failure; the
 * camera sends the next frame once this one is done.
 */
public abstract class ResultsCallback<T>
{
	public void process(Bitmap frame, FrameMetadata metadata, GraphicOverlay overlay, Runnable done)
	{
		// Task listeners added without an executor run on the main thread, so both hooks and done
		// run there.
		detectInImage(FirebaseVisionImage.fromBitmap(frame))
				.addOnSuccessListener(result -> {
					onDetectionSuccess(result, metadata, overlay);
					done.run();
				})
				.addOnFailureListener(e -> {
					onDetectionFailed(e);
					done.run();
				});
	}

	public abstract void stop();

	protected abstract Task<T> detectInImage(FirebaseVisionImage image);

	protected abstract void onDetectionSuccess(T result, FrameMetadata metadata, GraphicOverlay overlay);

	protected abstract void onDetectionFailed(Exception e);
}
