// Stand-in for Firebase ML Vision's FirebaseVisionBarcodeDetector.
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR codes are decoded by ZXing from the image's pixels (other formats are not detected).
 */
public class FirebaseVisionBarcodeDetector implements Closeable {
    private final int formats;
    private boolean closed;

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        formats = options.formats;
    }

    /** A frame with no readable QR code gives an empty list, as the SDK does. */
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("The detector has been closed"));
        }
        List<FirebaseVisionBarcode> found = new ArrayList<>();
        if (formats == FirebaseVisionBarcode.FORMAT_ALL_FORMATS || (formats & FirebaseVisionBarcode.FORMAT_QR_CODE) != 0) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            try {
                Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource())), hints);
                found.add(new FirebaseVisionBarcode(result.getText()));
            } catch (ReaderException notFound) {
                // no QR code in this frame
            }
        }
        return Tasks.forResult(found);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }
}
