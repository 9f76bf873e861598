// Stand-in for Firebase ML Vision's FirebaseVisionImageMetadata.
package com.google.firebase.ml.vision.common;

/**
 * Size, pixel format and rotation of a camera frame (QR decoding needs only the size: a QR code
 * reads at any rotation).
 */
public class FirebaseVisionImageMetadata {
    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int IMAGE_FORMAT_YV12 = 842094169;
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    private final int width, height;

    private FirebaseVisionImageMetadata(Builder b) {
        width = b.width;
        height = b.height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public static class Builder {
        private int width, height, format = IMAGE_FORMAT_NV21, rotation = ROTATION_0;

        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public Builder setFormat(int format) { this.format = format; return this; }
        public Builder setRotation(int rotation) { this.rotation = rotation; return this; }

        public FirebaseVisionImageMetadata build() {
            if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
                throw new IllegalArgumentException("Unsupported image format: " + format);
            }
            return new FirebaseVisionImageMetadata(this);
        }
    }
}
