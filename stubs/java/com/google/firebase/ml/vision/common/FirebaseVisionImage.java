// Stand-in for Firebase ML Vision's FirebaseVisionImage.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/**
 * A bitmap, or a camera frame in NV21/YV12 bytes (whose first width*height bytes are the luminance
 * plane).
 */
public class FirebaseVisionImage {
    private final Bitmap bitmap;
    private final byte[] frame;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(Bitmap bitmap, byte[] frame, FirebaseVisionImageMetadata metadata) {
        this.bitmap = bitmap;
        this.frame = frame;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap, null, null);
    }

    public static FirebaseVisionImage fromByteBuffer(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return fromByteArray(bytes, metadata);
    }

    public static FirebaseVisionImage fromByteArray(byte[] bytes, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(null, bytes, metadata);
    }

    /** The pixels as ZXing reads them (used by the barcode detector stand-in). */
    public LuminanceSource getLuminanceSource() {
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return new RGBLuminanceSource(w, h, pixels);
        }
        int w = metadata.getWidth(), h = metadata.getHeight();
        return new PlanarYUVLuminanceSource(frame, w, h, 0, 0, w, h, false);
    }
}
