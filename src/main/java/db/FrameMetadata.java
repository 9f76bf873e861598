/*
 * Immutable value describing one preview frame: CameraSource fills it with the preview size, a
 * rotation of 90 and the back-facing lens, and processors read it alongside the bitmap.
 */
package db;

/** Size, rotation and lens facing of one camera frame. */
public class FrameMetadata
{
	private final int width, height, rotation, cameraFacing;

	public FrameMetadata(int width, int height, int rotation, int cameraFacing)
	{
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.cameraFacing = cameraFacing;
	}

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	public int getRotation() { return rotation; }

	public int getCameraFacing() { return cameraFacing; }
}
