/*
 * Turns a scanned QR code into ticket data for a ScanResultListener. The detector only looks for
 * QR codes, and onDetectionSuccess reads just the first result. It rewrites one link prefix into a
 * shared one, then takes one of two routes. Links with no game code trigger a one-time request for
 * a photo of the whole ticket. All other codes are split on '/' and read by position: draw days,
 * game, draw number, numbers per line, raffle numbers and ticket number. Parsed tickets go to
 * onTicketScanned and rejected codes to onScanError. Every rejection except a content parse
 * failure also logs an analytics event.
 */
package barcode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ml.vision.FirebaseVision;

import db.FrameMetadata;
import db.ResultsCallback;
import db.ScanResultListener;

import logging.Logger2;

import app.menu.ScannedTicket;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.scanner.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class BarcodeScanProcessor extends ResultsCallback<List<FirebaseVisionBarcode>> {

    /**
     * Each game branch sets this to the same number it passes to BaseActivity.setOpenGame; being
     * static, it is shared by every processor.
     */
    private static int gameIndex;
    private final FirebaseVisionBarcodeDetector detector;
    /**
     * Reset to zero by each constructor; the success path reports a parsed ticket only while it is
     * zero, and being public static it can be changed from outside this class.
     */
    public static int errorCount;
    /**
     * A once-only flag: 0 until the first link without a game code is seen, then 1, so the photo
     * prompt fires once until another processor is constructed.
     */
    public static int promptShown;

    ScanResultListener resultListener = null;
    Activity activity;

    public BarcodeScanProcessor(ScanResultListener listener, Activity activity) {
        // Restricting the detector to QR codes keeps other barcode formats out of the results.
        FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE).build();

        detector = FirebaseVision.getInstance().getVisionBarcodeDetector(options);
        resultListener = listener;
        this.activity = activity;
        // showMessage goes through resultListener, so the listener must be assigned first, as it
        // is just above.
        this.showMessage(activity.getString(R.string.qr_code_instructions));
        errorCount = 0;
        promptShown = 0;
    }

    @Override
    protected void onDetectionSuccess(List<FirebaseVisionBarcode> barcodes, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {

        Logger2.log("Barcode Success");

        // The detector is closed on the first result, before any parsing; stop() only logs a close
        // failure.
        stop();

        graphicOverlay.clear();

        // An empty result list is only logged; the overlay is still invalidated at the end.
        if(barcodes.size() > 0)
        {
            Logger2.log("barcode size:" + barcodes.size());

            // The bound of 1 means only the first barcode is read, even when several were
            // detected.
            for (int i = 0; i < 1; ++i) {
                FirebaseVisionBarcode barcode = barcodes.get(i);

                String currentBarcode = barcode.getRawValue();
                // Storing the raw text as a crash-report key lets a later crash be matched to the
                // code that was scanned.
                FirebaseCrashlytics.getInstance().setCustomKey("qr_code", currentBarcode);

                // Check if it's the new link format
                String newFormatPrefix = "https://mobile.national-lottery.co.uk/";
                String newFormatPrefixShared = "https://tnl.uk/app/";

                // Rewriting to the shared prefix lets the checks below treat both link forms
                // alike; replace swaps every occurrence, not only the leading one.
                if (currentBarcode.startsWith(newFormatPrefix))
                {
                    // Replace the new prefix with the old prefix
                    currentBarcode = currentBarcode.replace(newFormatPrefix, newFormatPrefixShared);
                    Logger2.log("Converted new format to old format");
                }

                // A shared-prefix link with no capital G anywhere in it counts as a link without a
                // game code; game codes such as G08 contain a G, which sends those codes down the
                // parsing path instead.
                boolean isNewFormat = currentBarcode.startsWith("https://tnl.uk/app/") && !currentBarcode.contains("G");

                if (isNewFormat)
                {
                    // promptShown makes the message and onTicketPhotoNeeded happen once; later
                    // scans of such links return silently.
                    if(promptShown == 0) {
                        promptShown = 1;
                        showMessage("Please take a photo of the <u>entire ticket</u>\n using the button below");
                        stop();
                        resultListener.onTicketPhotoNeeded(currentBarcode);
                    }
                    // This return, like the one for an unknown game code, skips the postInvalidate
                    // at the end of the method.
                    return;
                }
                else
                {
                    String[] barcodeParts = currentBarcode.split(Pattern.quote("/"));

                    Logger2.log("barcode: " + barcode.getRawValue());
                    Logger2.log("processed barcode: " + currentBarcode);

                    boolean hasBarcodeNull = false;

                    for (int j = 0; j < barcodeParts.length; j++) {
                        Logger2.log("pos " + j + ": " + barcodeParts[j]);
                        if(barcodeParts[j] == null) {
                            hasBarcodeNull = true;
                        }
                    }

                    //Read num lines
                    int numLines = 0;
                    // numLines is part 8 without its first character, e.g. 'x3' gives 3; it stays
                    // 0 when there are fewer than ten parts.
                    if(barcodeParts.length >= 10 && barcodeParts[8] != null && barcodeParts[9] != null) {
                        try {
                            numLines = Integer.parseInt(barcodeParts[8].substring(1));
                        } catch (NumberFormatException | IndexOutOfBoundsException e) {
                            // Log and track the error
                            Logger2.logError("Failed to parse numLines from barcodeParts[8]: " + barcodeParts[8] + " - Full string: " + barcode.getRawValue());
                            // A one-character part 8 gives an empty string and a
                            // NumberFormatException, while an empty part makes substring(1) throw;
                            // numLines then stays 0, so the check below reports invalid_numlines
                            // as well, giving two analytics events.
                            Bundle errorBundle = new Bundle();
                            errorBundle.putString("qr_code", barcode.getRawValue());
                            errorBundle.putString("error_type", "parse_numlines_failed");
                            errorBundle.putString("failed_value", barcodeParts[8]);
                            com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).logEvent("invalid_qr_scan", errorBundle);
                            numLines = 0; // Default to 0, which will trigger invalid QR code path
                        }
                    }

                    // Needs at least ten parts and the shared host at index 2; anything else falls
                    // to the invalid-format branch at the end.
                    if (barcodeParts.length >= 10 && barcodeParts[2].equals("tnl.uk") && hasBarcodeNull == false)
                    {
                        // numLines must be at least 1 and less than the length of part 9: with 3
                        // lines, a part 9 of length 3 is rejected and one of length 4 passes.
                        if (numLines <= 0 || numLines >= barcodeParts[9].length())
                        {
                            Logger2.logError("Invalid QR Code (numLines issue) - Full string: " + barcode.getRawValue());

                            Bundle errorBundle = new Bundle();
                            errorBundle.putString("qr_code", barcode.getRawValue());
                            errorBundle.putString("error_type", "invalid_numlines");
                            errorBundle.putString("num_lines", String.valueOf(numLines));
                            errorBundle.putString("part9_length", String.valueOf(barcodeParts[9].length()));
                            com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).logEvent("invalid_qr_scan", errorBundle);

                            resultListener.onScanError("Invalid QR Code");
                        }
                        else
                        {
                            // From here on, any bad index, bad number or negative array size lands
                            // in the catch at the end and is reported as an invalid QR code
                            // without an analytics event.
                            try {
                            ArrayList<ScannedTicket> scannedTicketList = new ArrayList<>();

                            int[] nums_lines;
                            List<String> raffle_numbers = new ArrayList<>();

                            //Read Number of Lines
                            int num_lines = Integer.parseInt(barcodeParts[8].substring(1));
                            Logger2.log("num lines is " + num_lines);

                            nums_lines =  new int[num_lines];

                            //Read draw days
                            char[] draw_days = new char[barcodeParts[6].length() - 1];
                            Logger2.log("Day of week length " + draw_days.length);
                            for (int j = 1; j <= draw_days.length; j++) {
                                Logger2.log("Day of week" + j + "from  barcode part 6: " + barcodeParts[6].charAt(j));
                                draw_days[j- 1] = barcodeParts[6].charAt(j);
                            }


                            // Stays 9 unless a game branch moves it to 10; its only use is
                            // choosing which part holds the line numbers.
                            int raffleStartIndex = 9;

                            //Read game code
                            if (barcodeParts[4].equals("G08"))
                            {
                                // Each game code sets the same value as the open game and as
                                // gameIndex. nums_lines holds digits per line, two per number, so
                                // 12 means six numbers.
                                BaseActivity.setOpenGame(0);
                                gameIndex = 0;
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = 12;
                            }
                            else if (barcodeParts[4].equals("G20"))
                            {
                                BaseActivity.setOpenGame(1);
                                gameIndex = 1;
                                String raffleNumberString;
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = 14; // 7 nums in raw ticket
                                // Part 10 without its first character is cut into 9-character
                                // raffle numbers, the last one possibly shorter: 20 characters
                                // give lengths 9, 9 and 2. Fewer than eleven parts throws and is
                                // caught below.
                                raffleNumberString = barcodeParts[10].substring(1); // remove first character

                                //Break raffle string into strings of 9
                                int chunkoindex = 0;
                                while (chunkoindex < raffleNumberString.length()){
                                    raffle_numbers.add(raffleNumberString.substring(chunkoindex, Math.min(chunkoindex + 9,raffleNumberString.length())));
                                    chunkoindex += 9;
                                }
                                //Show raffle numbers
                                for (int l = 0; l < raffle_numbers.size(); l++)
                                {
                                    Logger2.log("raffle number " + l + ": " + raffle_numbers.get(l));
                                }
                            }
                            else if (barcodeParts[4].equals("G12"))
                            {
                                BaseActivity.setOpenGame(3);
                                gameIndex = 3;
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = 12;
                            }
                            else if (barcodeParts[4].equals("G27"))
                            {
                                BaseActivity.setOpenGame(4);
                                gameIndex = 4;
                                // Per-line counts come from part 9, one digit per line starting at
                                // index 1: 'x56' with two lines gives 5 and 6 numbers, so 10 and
                                // 12 characters.
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = (Integer.parseInt(barcodeParts[9].substring(j + 1, j + 1 + 1))) * 2; // two characters per number
                                // Since part 9 holds the counts here, the numbers themselves are
                                // read from part 10.
                                raffleStartIndex = 10;
                            }
                            else if (barcodeParts[4].equals("G21"))
                            {
                                BaseActivity.setOpenGame(2);
                                gameIndex = 2;
                                // Same per-line digit counts from part 9 as the G27 branch, with
                                // numbers again in part 10.
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = (Integer.parseInt(barcodeParts[9].substring(j + 1, j + 1 + 1))) * 2; // two characters per number
                                raffleStartIndex = 10;
                            }
                            else if (barcodeParts[4].equals("G26"))
                            {
                                BaseActivity.setOpenGame(6);
                                gameIndex = 6;
                                for (int j = 0; j < num_lines; j++)
                                    nums_lines[j] = 12;
                            }
                            else // Invalid Game Code
                            {
                                // Any other game code is reported and the method returns before
                                // the draw number or lines are read.
                                Logger2.logError("Error scanning ticket - invalid game code: " + barcodeParts[4] + " - Full string: " + barcode.getRawValue());

                                Bundle errorBundle = new Bundle();
                                errorBundle.putString("qr_code", barcode.getRawValue());
                                errorBundle.putString("error_type", "invalid_game_code");
                                errorBundle.putString("game_code", barcodeParts[4]);
                                com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).logEvent("invalid_qr_scan", errorBundle);

                                resultListener.onScanError("Error scanning ticket");
                                Logger2.log("error reading ticket game code:" + barcodeParts[4]);
                                return;
                            }

                            //Read draw number
                            int draw_number = Integer.parseInt(barcodeParts[7].substring(1));

                            // num_i counts the characters consumed across all lines, so each line
                            // continues where the previous one stopped.
                            int num_i = 0;
                            // Part 9 by default, or part 10 when a branch has set raffleStartIndex
                            // to 10.
                            String lineNumbers = barcodeParts[9 + ((raffleStartIndex == 9) ? 0 : 1)];

                            //Read numbers in lines
                            Integer num_0;
                            Integer num_1;
                            Integer num_2;
                            Integer num_3;
                            Integer num_4;
                            Integer num_5;
                            Integer num_6;
                            // Each line reads nums_lines[j]/2 two-digit numbers, skipping only
                            // index 0 of lineNumbers overall; with 'x010203040506' and a single
                            // line of 12 this gives 1 to 6, and 99 for the seventh.
                            for (int j = 0; j < num_lines; j++)
                            {
                                // 99 stays in every slot a line does not fill.
                                num_0 = 99;
                                num_1 = 99;
                                num_2 = 99;
                                num_3 = 99;
                                num_4 = 99;
                                num_5 = 99;
                                num_6 = 99;

                                Logger2.log("Nums Already Added: " + num_i);
                                Logger2.log("Nums in Line " + j + ": " + nums_lines[j]);

                                if (nums_lines[j] >= 2)
                                {
                                    num_0 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }
                                if (nums_lines[j] >= 4)
                                {
                                    num_1 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }
                                if (nums_lines[j] >= 6)
                                {
                                    num_2 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }
                                if (nums_lines[j] >= 8)
                                {
                                    num_3 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }
                                if (nums_lines[j] >= 10)
                                {
                                    num_4 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }
                                if (nums_lines[j] >= 12)
                                {
                                    num_5 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }

                                // Only an exact count of 14 fills the seventh slot; a count of 16
                                // or more still stops after six numbers.
                                if (nums_lines[j] == 14)
                                {
                                    num_6 = Integer.parseInt(lineNumbers.substring(num_i + 1, num_i + 1 + 2));
                                    num_i += 2;
                                }

                                Logger2.log("Scanned Nums: " + num_0 + ", " + num_1 + ", " + num_2 + ", " + num_3 + ", " + num_4 + ", " + num_5 + ", " + num_6);

                                // One ScannedTicket is added per line, holding its seven slots.
                                scannedTicketList.add(new ScannedTicket(num_0, num_1, num_2, num_3, num_4, num_5, num_6));
                                Logger2.log("Scanned Draw Number " + draw_number);
                                Logger2.log("Scanned Num Lines: " + num_lines);
                            }

                            for (int i2 = 0; i2 < num_lines; i2++)
                            {
                                Logger2.log("Scanned nums line " + (i2 + 1) + ": "
                                        + scannedTicketList.get(i2).getNumber1() + ", "
                                        + scannedTicketList.get(i2).getNumber2() + ", "
                                        + scannedTicketList.get(i2).getNumber3() + ", "
                                        + scannedTicketList.get(i2).getNumber4() + ", "
                                        + scannedTicketList.get(i2).getNumber5() + ", "
                                        + scannedTicketList.get(i2).getNumber6() + ", "
                                        + scannedTicketList.get(i2).getNumber7());
                            }

                            // While errorCount is non-zero the parsed lines are dropped and the
                            // listener gets no callback at all.
                            if (errorCount == 0)
                            {
                                //Read ticket number
                                int ticket_number = Integer.parseInt(barcodeParts[5].substring(1));

                                // The ticket number is part 5 without its first character;
                                // raffle_numbers is only filled for G20 and is empty otherwise.
                                resultListener.onTicketScanned(draw_number, ticket_number, scannedTicketList, draw_days, raffle_numbers);
                            }
                            } catch (IndexOutOfBoundsException | NumberFormatException | NegativeArraySizeException e) {
                                // Reached by the exceptions listed in the catch anywhere in the
                                // parsing block; no analytics event is sent on this path.
                                Logger2.logError("Invalid QR Code (content) - Full string: " + barcode.getRawValue());
                                resultListener.onScanError("Invalid QR Code");
                            }
                        }
                    }
                    else
                    {
                        // Invalid QR Code format
                        Logger2.logError("Invalid QR Code - Full string: " + barcode.getRawValue());

                        // Reached when there are fewer than ten parts or index 2 is not the shared
                        // host; the part count goes into the event.
                        Bundle errorBundle = new Bundle();
                        errorBundle.putString("qr_code", barcode.getRawValue());
                        errorBundle.putString("error_type", "invalid_format");
                        errorBundle.putString("parts_length", String.valueOf(barcodeParts.length));
                        com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).logEvent("invalid_qr_scan", errorBundle);

                        resultListener.onScanError("Invalid QR Code");
                    }
                }
            }
        }
        else
        {
            Logger2.log("barcode size 0");
        }

        // Redraws the overlay that was cleared at the start of the method.
        graphicOverlay.postInvalidate();

    }

    @Override
    public void stop() {
        // onDetectionSuccess calls this once on entry and again before asking for a photo; an
        // IOException from closing is only logged.
        try {
            detector.close();
        } catch (IOException e) {
            Log.e("BarcodeScanProc", "Exception thrown while trying to close Barcode Detector: " + e);
        }
    }

    private void showMessage(String str)
    {
        resultListener.showMessage(str);
    }

    @Override
    protected Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        // Runs the QR-only detector built in the constructor on the given image and returns its
        // asynchronous task.
        return detector.detectInImage(image);
    }

    @Override
    protected void onDetectionFailed(Exception e) {
        // Failures are only logged; the listener is not told.
        Log.e("BarcodeScanProc", "Barcode detection failed " + e);
    }
}
