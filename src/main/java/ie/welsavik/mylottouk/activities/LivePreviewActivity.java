/*
 * Runs a full-screen camera scanner for lottery tickets. Once camera permission is held,
 * startDetector attaches a BarcodeScanProcessor to a CameraSource, and the processor calls back
 * into the ScanResultListener methods here. On a detected code, onTicketPhotoNeeded shows a
 * one-time scan guide or a retry button; pressing the button captures a frame, encodes it as
 * WEBP/Base64 and uploads it with the code in a multipart POST on an AsyncTask, behind a loading
 * dialog. The JSON reply is parsed into game, draw, days, number lines and raffle numbers, then
 * handed to ScanResultActivity through static fields before this activity finishes. Static flags
 * in BarcodeScanProcessor (errorCount, promptShown) are set from lifecycle methods, buttons and
 * dialogs.
 */
package ie.welsavik.mylottouk.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.common.annotation.KeepName;

import app.fragments.FeedbackFragment;
import app.fragments.ScanGuideFragment;
import app.lottery.prefs.AdManager;
import app.menu.ScannedTicket;
import app.paging.DrawsPager;
import app.paging.NumbersPager;

import barcode.BarcodeScanProcessor;

import db.CameraSource;
import db.ScanResultListener;

import logging.Logger2;
import ui.ToastUtils;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.scanner.CameraSourcePreview;
import ie.welsavik.mylottouk.scanner.GraphicOverlay;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/** Live camera scanner that reads a ticket code and submits a photo of the ticket for checking. */

    @KeepName
    public final class LivePreviewActivity extends FragmentActivity implements ScanResultListener {

        private static final String TAG = "LivePreviewActivity";
        /**
         * Null until startDetector runs with permission held; startCameraSource sets it back to
         * null if starting fails, and it is released in onDestroy and after a completed scan.
         */
        private CameraSource cameraSource = null;
        private CameraSourcePreview preview;
        private GraphicOverlay overlay;
        /**
         * Passed to startDetector; only this value attaches a frame processor, so scanning depends
         * on it staying "Barcode Detection".
         */
        private String detectionModel = "Barcode Detection";
        String lastUrl = null;
        Button retryButton;
        ImageButton helpButton;
        Button closeButton;
        ImageView previewImage;
        private LinearLayout containerLayout;
        NumbersPager parser;
        DrawsPager validator;
        LayoutInflater inflater;
        boolean flashEnabled;
        /**
         * True between onStart and onStop; public static so code outside this activity can read
         * whether the scanner is in the foreground.
         */
        public static boolean isActive = false;
        /**
         * Month-name date pattern; onCreate pins its time zone to Europe/Dublin so formatting does
         * not follow the device zone.
         */
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        /**
         * drawNumber, numDraws and daysOfWeek are written by onTicketScanned just before
         * ScanResultActivity starts, so they hold the last scan's values rather than travelling as
         * intent extras.
         */
        public static int drawNumber;
        public static int numDraws = 1;
        public static char[] daysOfWeek;
        /**
         * Reset to 0 on every onStart.
         */
        public static long lastStartTime = 0;

        /**
         * Finds the views, styles the status bar and creates the detector if permission is already
         * held. Otherwise it asks for permission and onRequestPermissionsResult creates it later.
         * The camera is only started in onResume, through startCameraSource, once a camera source
         * exists.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Log.d(TAG, "onCreate");
            setContentView(R.layout.activity_vision_live_preview);
            inflater = getLayoutInflater();
            retryButton = findViewById(R.id.retry_button);
            containerLayout = findViewById(R.id.scanner_container_layout);
            previewImage = findViewById(R.id.preview_image);
            helpButton = findViewById(R.id.top_bar_button);
            closeButton = findViewById(R.id.close_in_corner_btn);

            // Set up the window
            Window window = getWindow();
            // Applies the fixed zone to the shared formatter before anything uses it.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
            parser = new NumbersPager();
            validator = new DrawsPager();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_background));

            flashEnabled = false;

            preview = findViewById(R.id.preview_view);
            if (preview == null) {
                Log.d(TAG, "Preview is null");
            }

            overlay = (GraphicOverlay) findViewById(R.id.graphic_overlay);
            if (overlay == null) {
                Log.d(TAG, "graphicOverlay is null");
            }

            // With permission held, the camera source and processor exist before the first
            // onResume, so startCameraSource can start the preview straight away.
            if (hasAllPermissions()) {
                startDetector(detectionModel);
            } else {
                requestCameraPermission();
            }

            ImageButton flashButton = findViewById(R.id.flash_in_corner_btn);
            // A local that resolves the same view id as the helpButton field; the listener below
            // captures this local, while onBackPressed re-enables the field, which refers to the
            // same view.
            ImageButton helpButton = findViewById(R.id.top_bar_button);

            // Devices without flash hardware never show the toggle, so its listener only runs
            // where a flash exists.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // Flash is not available
                flashButton.setVisibility(View.GONE);
            }

            flashButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No camera source (not started, or released after a failed start): nothing
                    // to light.
                    if (cameraSource == null) {
                        return;
                    }
                    // Toggles on the camera's own flash state, so repeated taps alternate on and
                    // off.
                    if(!cameraSource.isFlashEnabled()) {
                        cameraSource.enableFlash();
                    }else{
                        cameraSource.disableFlash();
                    }
                }
            });

            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help button stays disabled while the help fragment is up; onBackPressed
                    // re-enables it when it pops the back stack, and resets errorCount from 1 to 0
                    // at the same time.
                    helpButton.setEnabled(false);
                    BarcodeScanProcessor.errorCount = 1;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // Replacing the firstFragment container and adding to the back stack means the
                    // next back press pops the help screen instead of closing the scanner.
                    fragmentTransaction.replace(R.id.firstFragment, new FeedbackFragment(), "Scanner Help");
                    fragmentTransaction.addToBackStack("Scanner Help");
                    fragmentTransaction.commit();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        /**
         * Releasing the camera and dismissing the loading dialog here keeps neither tied to a
         * destroyed window; the release may repeat one made in onTicketScanned.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (cameraSource != null) {
                cameraSource.release();
            }
            dismissLoading();
        }

        /**
         * Stops the preview while the activity is hidden; onResume restarts it through
         * startCameraSource.
         */
        @Override
        protected void onPause() {
            super.onPause();
            preview.stop();
        }

        /**
         * Checks the current permission state instead of reading grantResults, so the outcome does
         * not depend on which request code or arrays came back.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Log.i(TAG, "Permission result received");

            if (hasAllPermissions()) {
                Log.i(TAG, "All permissions granted - creating camera source");
                startDetector(detectionModel);
            } else {
                // The denial dialog is built on BaseActivity's current activity rather than on
                // this one, themed with the app's AlertDialog style.
                new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.getCurrentActivity(),
                        R.style.AlertDialog_AppCompat))
                        .setTitle("Camera Permission Required")
                        .setMessage("The Camera permission must be allowed to use the Scanner. Please open Settings, go to Permissions and allow camera access.")
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's system details page, where the user can grant
                                // camera access by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
                // Runs straight after show(), so the scanner finishes whichever button is pressed
                // later.
                finish();
            }

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        /**
         * Restarts the camera after every pause and brings back the preview image that
         * showRetryButton or handleDetectedUrl may have hidden.
         */
        @Override
        public void onResume() {
            super.onResume();
            Log.d(TAG, "onResume");
            startCameraSource();
            if(previewImage != null){
                previewImage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each visible session starts with lastStartTime at 0, isActive set and promptShown
         * cleared in the processor.
         */
        @Override
        public void onStart(){
            super.onStart();
            lastStartTime = 0;isActive = true;
            BarcodeScanProcessor.promptShown = 0;
        }

        @Override
        public void onStop(){
            super.onStop();
            isActive = false;
        }

        /**
         * Back is swallowed while the scan guide is visible. With an empty back stack, errorCount
         * is set to 1 and the activity closes as normal. Otherwise the top fragment (the help
         * screen) is popped, the help button is re-enabled and errorCount returns to 0.
         */
        @Override
        public void onBackPressed() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ScanGuideFragment guideFragment = (ScanGuideFragment) fragmentManager.findFragmentByTag("scan_onboarding");
            if (guideFragment != null && guideFragment.isVisible()) {
                // Ignore back while the scan guide is showing
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                BarcodeScanProcessor.errorCount = 1;
                Logger2.debug("back pressed");
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
                helpButton.setEnabled(true);
                BarcodeScanProcessor.errorCount = 0;
            }
        }

        /**
         * The camera is the only permission requested; the empty-array fallback would make
         * hasAllPermissions return true with nothing checked.
         */
        private String[] getRequiredPermissions() {
            try {
                return new String[]{Manifest.permission.CAMERA};
            } catch (Exception e) {
                return new String[0];
            }
        }
        // Helper to get the digit count per line based on game type
        private int getNumbersPerLine(String gameType) {
            switch (gameType.toLowerCase()) {
                case "euro": case "euromillions": return 14;
                case "lotto": return 12;
                case "thunderball": return 12;
                case "setforlife": return 12;
                default: return 12;
            }
        }

        // Send HTTP POST request using Java HttpURLConnection
        private static class TicketCheckTask extends AsyncTask<String, Void, String> {
            /**
             * A weak reference lets the activity be collected while the upload is still running;
             * onPostExecute checks it before touching any views.
             */
            private final WeakReference<LivePreviewActivity> activityRef;

            TicketCheckTask(LivePreviewActivity activity) {
                this.activityRef = new WeakReference<>(activity);
            }

            /**
             * params[0] is the scanned short URL and params[1] the Base64 WEBP from encodeBitmap.
             * The multipart body is written by hand as two parts, "shortUrl" and "image", each
             * opened by the boundary line and closed by a final "--boundary--". It returns the
             * response text, or an error text built here, for handleApiResponse to parse.
             */
            @Override
            protected String doInBackground(String... params) {
                String shortUrl = params[0];
                String base64Image = params[1];

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(network.HttpClient.resolve(AdManager.apiUrl));
                    conn = (HttpURLConnection) url.openConnection();
                    // The boundary carries the current time in milliseconds and must not appear
                    // inside the image bytes for the server to split the parts correctly.
                    String boundary = "----WebKitFormBoundary" + System.currentTimeMillis();

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    // Write shortUrl part
                    os.write(("--" + boundary + "\r\n").getBytes());
                    os.write("Content-Disposition: form-data; name=\"shortUrl\"\r\n\r\n".getBytes());
                    os.write((shortUrl + "\r\n").getBytes());

                    // Write image part
                    os.write(("--" + boundary + "\r\n").getBytes());
                    os.write("Content-Disposition: form-data; name=\"image\"; filename=\"ticket.webp\"\r\n".getBytes());
                    os.write("Content-Type: image/webp\r\n\r\n".getBytes());
                    // Decoding the Base64 string gives back the raw WEBP bytes, so the image part
                    // carries binary data rather than text.
                    os.write(android.util.Base64.decode(base64Image, android.util.Base64.DEFAULT));
                    os.write("\r\n".getBytes());

                    // End boundary
                    os.write(("--" + boundary + "--\r\n").getBytes());
                    // The body must be complete and the stream closed before getResponseCode,
                    // which is what sends the request and waits for the reply.
                    os.flush();
                    os.close();

                    // A 2xx status reads the normal stream; anything else reads the error stream,
                    // so a server error body still reaches handleApiResponse as text.
                    int status = conn.getResponseCode();
                    BufferedReader in;
                    if (status >= 200 && status < 300) {
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    } else {
                        in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    }

                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // readLine drops the line breaks, so the lines are joined with none
                        // between them; this still parses as JSON.
                        response.append(inputLine);
                    }
                    in.close();
                    return response.toString();
                } catch (Exception e) {
                    Logger2.error("API call failed: " + e.getMessage());
                    // Shaped like a server reply but with no "success" field, so handleApiResponse
                    // treats it as a failed check and shows the generic error dialog.
                    return "{\n" +
                    "  \"status\": \"error\",\n" +
                    "  \"message\": \"API call failed: " + e.getMessage() + "\",\n" +
                    "  \"shortUrl\": \"" + shortUrl + "\"\n" +
                    "}";
                } finally {
                    // Closes the upload and response streams on the failure path too.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the UI thread; a collected or finishing activity means
                // there is no window left to show results or dialogs in.
                LivePreviewActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) return;

                // Dismiss loading
                activity.dismissLoading();
                  Logger2.debug("API Response: " + result);
                // handleApiResponse calls dismissLoading again; by then the dialog is no longer
                // showing and the animation reference is already null, so the second call does
                // nothing.
                activity.handleApiResponse(result);
            }
        }

        /**
         * Work is posted to the UI thread so it can be called from any thread. Each call replaces
         * the retry listener with one bound to the newest shortUrl. A tap captures and submits,
         * then hides the button until the next detection or error reset.
         */
        public void showRetryButton(String shortUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (retryButton != null) {
                        retryButton.setVisibility(View.VISIBLE);
                    }
                    if (previewImage != null) {
                        previewImage.setVisibility(View.GONE);
                    }
                    if (retryButton != null) {
                        retryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            captureAndSubmit(shortUrl);
                                            retryButton.setVisibility(View.GONE);
                                       }
                        });
                    }
                }
            });
        }

        /**
         * Called by the scan processor when a ticket code needs a photo; posting to the UI thread
         * lets handleDetectedUrl change view visibility whatever thread the call comes from.
         */
        @Override
        public void onTicketPhotoNeeded(String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleDetectedUrl(url);
                }
            });
        }

        /**
         * Does nothing until startDetector has created a camera source. If starting fails, the
         * camera source is released and cleared, so later resumes skip the camera.
         */
        private void startCameraSource() {
            if (cameraSource != null) {
                try {
                    if (preview == null) {
                        Log.d(TAG, "resume: Preview is null");
                    }
                    if (overlay == null) {
                        Log.d(TAG, "resume: graphOverlay is null");
                    }
                    // Starts the camera feed in the preview and hands the overlay over for drawing
                    // detection graphics; only an IOException here triggers the release-and-clear
                    // path below.
                    preview.start(cameraSource, overlay);
                } catch (IOException e) {
                    Log.e(TAG, "Unable to start camera source.", e);
                    cameraSource.release();
                    cameraSource = null;
                }
            }
        }

        /**
         * Static and context-based, so the same check serves hasAllPermissions and
         * requestCameraPermission. Every outcome is logged with the permission name.
         */
        private static boolean isPermissionGranted(Context context, String permission) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission granted: " + permission);
                return true;
            }

            // Permissions containing "finsky" are treated as granted
            if (permission.contains("finsky")) {
                Log.i(TAG, "Permission granted: " + permission);
                return true;
            }

            Log.i(TAG, "Permission NOT granted: " + permission);
            return false;
        }

        /**
         * Requests only the permissions still missing, with request code 1. If none are missing,
         * no request is made, so onRequestPermissionsResult is not called.
         */
        private void requestCameraPermission() {
            List<String> allNeededPermissions = new ArrayList<>();
            for (String permission : getRequiredPermissions()) {
                if (!isPermissionGranted(this, permission)) {
                    allNeededPermissions.add(permission);
                }
            }

            if (!allNeededPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, allNeededPermissions.toArray(new String[0]), 1);
            }
        }

        /**
         * Stops at the first missing permission and logs its name; an empty permission list gives
         * true.
         */
        private boolean hasAllPermissions() {
            for (String permission : getRequiredPermissions()) {
                if (!isPermissionGranted(this, permission)) {
                    Logger2.debug("this permission isn't granted: "+permission);
                    return false;
                }
            }
            return true;
        }

        /**
         * Compresses to WEBP at quality 70. Base64.DEFAULT wraps lines with newlines, which the
         * DEFAULT decode in TicketCheckTask accepts, giving back the same bytes.
         */
        private String encodeBitmap(Bitmap bitmap) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 70, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
        }

    /**
     * Text containing both '<' and '>' is treated as HTML, so markup from the processor renders as
     * styled text. From Android N onward the two-argument fromHtml with legacy mode is used, and
     * older versions use the single-argument form.
     */
    @Override
    public void showMessage(String status) {
        TextView statusView = (TextView) findViewById(R.id.scanner_status_text);
           // Check if the status text contains HTML tags
               if (status.contains("<") && status.contains(">")) {
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                       statusView.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
                   } else {
                       statusView.setText(Html.fromHtml(status));
                   }
               } else {
                   // For plain text, just set it normally
                   statusView.setText(status);
               }
    }
         // Capture image and submit to API
         final void captureAndSubmit(final String shortUrl) {
             // With no camera source nothing is captured and the status text stays as it was.
             if (cameraSource != null) {
                 showMessage("Hold Still!");
                 // The message changes before capture starts; encoding and upload only begin once
                 // the callback delivers the bitmap, and no upload happens if no frame arrives.
                 cameraSource.capture(null, new CameraSource.ResultsCallback() {
                     @Override
                     public void onCaptured(Bitmap bitmap) {
                         String base64Image = encodeBitmap(bitmap);
                         submitTicket(shortUrl, base64Image);
                     }
                 });
             }
         }

    private void startDetector(String selectedModel) {

        // The camera source is created once and reused across calls. Only "Barcode Detection" attaches
        // a frame processor; "Text Detection" leaves the camera without one.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, overlay);
        }
        try {

            switch (selectedModel) {
                case "Barcode Detection":
                    Log.i(TAG, "Using Barcode Detector Processor");
                    // The processor gets this activity for both of its arguments; its results come
                    // back through onTicketPhotoNeeded, onTicketScanned, onScanError and
                    // showMessage in this class.
                    cameraSource.setProcessor(new BarcodeScanProcessor(this, this));
                    break;
                    case "Text Detection": {
                    Log.i(TAG, "Using Text Detector Processor");
                    break;
                    }
                     default:
                    Log.e(TAG, "Unknown model: " + selectedModel);
            }
        } catch (Exception e) {
            // A failure to build or attach the processor is only logged; the camera source stays
            // assigned, so startCameraSource will still start a preview without scanning.
            Log.e(TAG, "can not create camera source: " + selectedModel);
        }
    }


        /**
         * Any scan error ends the session: a short toast is centred on screen and the scanner
         * closes, leaving the user where they started.
         */
        @Override
        public void onScanError(String message) {
            // Create toast
            Toast toast = ToastUtils.makeToast(this, message, Toast.LENGTH_SHORT, false);
            // Make toast appear in middle of the screen
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Force exit
            finish();
        }

        /**
         * Called by the processor and also by handleTicketData after an upload. Results are passed
         * to ScanResultActivity through static fields on both activities, not through the intent.
         * errorCount is set to 1 before anything else.
         */
        @Override
        public void onTicketScanned(int drawNumberSelected, int numberDraws, ArrayList<ScannedTicket> tickets,
                                   char[] drawDays, List<String> scannedNumbers) {

            BarcodeScanProcessor.errorCount = 1;

            // Create intent to launch ScanResultActivity
            Intent intent = new Intent(LotteryApplication.getAppContext(), ScanResultActivity.class);

            // Store data in static fields
            drawNumber = drawNumberSelected;
            // numberDraws and drawDays overwrite the previous scan's values; nothing here clears
            // them afterwards.
            numDraws = numberDraws;
            daysOfWeek = drawDays;

            Logger2.debug("Draw Num Selected:"+ drawNumberSelected);
            Logger2.debug("Num draws to check:"+ numberDraws);
            Logger2.debug("Days of Week are: ");

    // Logs each day code on its own line, such as '3' then '6' for a Wednesday and Saturday
    // ticket.
    for (int i = 0; i < drawDays.length; i++) {
        Logger2.debug(drawDays[i]+ ", ");
    }
    // The list references themselves are stored, so ScanResultActivity reads the same objects
    // built by parseNumberLines.
    ScanResultActivity.scannedTickets = tickets;
    ScanResultActivity.scannedNumbers = scannedNumbers;

    Logger2.debug( "Starting scan result activity");
    // Launch the activity
    startActivity(intent);
    // Close the scanner
    finish();
    // cameraSource is released here but not cleared, so onDestroy calls release on it again.
    if (cameraSource != null) {
        cameraSource.release();
    }
}

        /**
         * The loading dialog goes up before the task starts, so it is showing by the time
         * onPostExecute dismisses it. execute runs the task on AsyncTask's default executor.
         */
        private void submitTicket(String shortUrl, String base64Image) {
            // Show loading spinner
            showLoadingDialog();
            new TicketCheckTask(this).execute(shortUrl, base64Image);
        }

        private void selectGame(String gameTypeString) {
            // Unknown game names get 0, the same as plain lotto. Lotto and Euro Garnotro have
            // their own values, distinct from their base games.
            switch (gameTypeString.toLowerCase()) {
                case "euro":
                case "euromillions":
                    BaseActivity.setOpenGame(1);
                    break;
                case "lotto":    // lotto (no garnotro) game type
                    BaseActivity.setOpenGame(0);
                    break;
                case "lottohotpicks":
                    BaseActivity.setOpenGame(4);
                    break;
                 case "thunderball":
                    BaseActivity.setOpenGame(3);
                    break;
                case "eurohotpicks":
                    BaseActivity.setOpenGame(2);
                    break;
                case "setforlife":     // set for life game type
                    BaseActivity.setOpenGame(6);
                    break;
                default:
                    BaseActivity.setOpenGame(0);
                    break;
            }
        }
        /**
         * Reads "game", "draw_number", "draws", "days", "lines" and "numbers" as required fields,
         * parsing "draws" and "lines" from strings. A missing field or a non-numeric count lands
         * in the catch and shows the retry dialog instead of results.
         */
        private void handleTicketData(JSONObject ticketData) {
            try {
                // Extract parameters from the JSON
                String gameTypeString = ticketData.getString("game");
                int drawNumber = ticketData.getInt("draw_number");
                int draws = Integer.parseInt(ticketData.getString("draws"));
                String daysString = ticketData.getString("days");
                int lines = Integer.parseInt(ticketData.getString("lines"));
                String numbers = ticketData.getString("numbers");

                // numbers_per_line is optional and only used for Garnotro games.
                String numbersPerLine = null;
                // Without this field, hotpicks and Garnotro games fall back to the fixed per-game
                // digit count in parseNumberLines.
                if (ticketData.has("numbers_per_line")) {
                    numbersPerLine = ticketData.getString("numbers_per_line");
                }

                List<String> raffleNumbers = new ArrayList<>();
                // When "raffles" is absent, the empty list is passed on, so ScanResultActivity
                // receives no raffle numbers rather than null.
                if (ticketData.has("raffles")) {
                        String raffles = ticketData.getString("raffles");
                        raffleNumbers = splitRaffleNumbers(raffles);
                }

                // The open game is set before the result screen starts, so the chosen game is
                // already in place when it opens.
                selectGame(gameTypeString);

                // For example, "Wed,Sat" gives ['3','6'].
                char[] days = parseDays(daysString);
                ArrayList<ScannedTicket> parsedTickets =
                        parseNumberLines(numbers, lines, gameTypeString, numbersPerLine);

                // Launches the results screen and finishes this activity, the same way a scan
                // finished by the processor does.
                onTicketScanned(drawNumber, draws, parsedTickets, days, raffleNumbers);
            } catch (JSONException | NumberFormatException e) {
                showErrorDialog("Please try again, making sure the entire ticket (including the date and numbers) is visible in the image");
            }
        }

        /**
         * Splits one digit string into ScannedTicket lines of seven numbers each, filling unused
         * slots with 99. For a lotto ticket with 2 lines and "010203040506070809101112", each line
         * takes 12 digits: [1,2,3,4,5,6,99] then [7,8,9,10,11,12,99]. A euro line takes 14 digits
         * and fills all seven slots.
         */
        private ArrayList<ScannedTicket> parseNumberLines(String numbers, int totalLines, String gameType, String numbersPerLineString) {
            ArrayList<ScannedTicket> tickets = new ArrayList<>();
            // Starts zeroed. In the Garnotro branch a line with no matching numbers_per_line entry
            // keeps 0, so it consumes no digits and comes out as seven 99s.
            int[] numbersPerLine = new int[totalLines];
            // For Garnotro games, use the API-provided pair counts to determine how many digits per line
            if ((gameType.toLowerCase().contains("garnotro") || gameType.toLowerCase().contains("hotpicks")) && numbersPerLineString != null) {
                // Parse the dash-separated pair counts per line
                String[] linePartsStr = numbersPerLineString.split("-");
                for (int i = 0; i < totalLines && i < linePartsStr.length; i++) {
                    try {
                        int numPairs = Integer.parseInt(linePartsStr[i].trim());
                        numbersPerLine[i] = numPairs * 2;// Convert pairs to digits (2 digits each)
                    } catch (NumberFormatException e) {
                        // A part that is not a number, such as " x", falls back to the game's
                        // standard count, which is 12 for every hotpicks name.
                        numbersPerLine[i] = getNumbersPerLine(gameType);
                    }
                }
            } else {
                // Use game-specific number of digits per line
                int standardNumsPerLine = getNumbersPerLine(gameType);
                for (int i = 0; i < totalLines; i++) {
                    numbersPerLine[i] = standardNumsPerLine;
                }
            }
            // Validate total numbers length based on exact line configuration
            int expectedLength = 0;
            for (int count : numbersPerLine) {
                expectedLength += count;  // Count all digits in each line
            }

            String paddedNumbers = numbers;
            // Short input is padded in "99" steps. For 2 lotto lines, expected is 24; a 20-digit
            // string becomes 24 digits, so the last two numbers read as 99. A 21-digit string
            // becomes 25, and the stray final digit is never read.
            if (numbers.length() < expectedLength) {
                Logger2.error("Not enough numbers in string. Expected: " + expectedLength + ", Got: " + numbers.length());
                // Pad with "99" to ensure we have enough
                while (paddedNumbers.length() < expectedLength) {
                    paddedNumbers += "99";
                }
            }

            int currentPosition = 0;
            for (int i = 0; i < totalLines; i++) {
                // Always create exactly 7 Integer objects, initialized to 99
                Integer[] lineNumbers = new Integer[7];
                // Initialize all positions to 99
                for (int j = 0; j < 7; j++) {
                    lineNumbers[j] = 99;
                }
                // Calculate pairs for this line
                int numPairs = numbersPerLine[i] / 2;

                // Fill in actual numbers up to the number of pairs for this line
                for (int j = 0; j < numPairs && j < 7; j++) {
                    // A pair is read only when two characters remain; otherwise the slot keeps its
                    // 99 and the position does not move.
                    if (currentPosition + 1 < paddedNumbers.length()) {
                        String pairStr = paddedNumbers.substring(currentPosition, currentPosition + 2);
                        try {
                            int num = Integer.parseInt(pairStr);
                            lineNumbers[j] = num;
                        } catch (NumberFormatException e) {
                            // A pair such as "a1" that is not a number becomes 99, the same filler
                            // used for empty slots, and the position still moves on by two.
                            lineNumbers[j] = 99;
                        }
                        currentPosition += 2;
                    }
                }

                // Create ScannedTicket with exactly 7 values
                ScannedTicket ticket = new ScannedTicket(
                        lineNumbers[0],
                        lineNumbers[1],
                        lineNumbers[2],
                        lineNumbers[3],
                        lineNumbers[4],
                        lineNumbers[5],
                        lineNumbers[6]
                );

                tickets.add(ticket);
            }

            return tickets;
        }

        /**
         * Cuts the string into 9-character raffle numbers. For example, 20 characters give two
         * numbers (positions 0–8 and 9–17), while the last 2 characters are logged as incomplete
         * and dropped. Null or empty input returns an empty list.
         */
        private List<String> splitRaffleNumbers(String raffleNumberString) {
            List<String> result = new ArrayList<>();

            if (raffleNumberString == null || raffleNumberString.isEmpty()) {
                Logger2.debug("Total raffle numbers parsed: " + result.size());
                return result;
            }

            // Standard length for each raffle number
            final int RAFFLE_LENGTH = 9;

            // Split the string into chunks of RAFFLE_LENGTH
            for (int i = 0; i + RAFFLE_LENGTH <= raffleNumberString.length(); i += RAFFLE_LENGTH) {
                String raffleNum = raffleNumberString.substring(i, i + RAFFLE_LENGTH);
                result.add(raffleNum);
                Logger2.debug("Parsed raffle number: " + raffleNum);
            }

            // If there's an incomplete raffle number at the end, log a warning
            if (raffleNumberString.length() % RAFFLE_LENGTH != 0) {
                int lastPosition = (raffleNumberString.length() / RAFFLE_LENGTH) * RAFFLE_LENGTH;
                String lastNum = raffleNumberString.substring(lastPosition);
                Logger2.warn("Incomplete raffle number found: " + lastNum +
                        " (length: " + lastNum.length() + ")");
            }

            Logger2.debug("Total raffle numbers parsed: " + result.size());
            return result;
        }

        // Parse day string into char array based on ScanResultActivity format
        private char[] parseDays(String daysString) {
            String daysStr = daysString.toLowerCase();
            String[] parts = daysStr.split("[,-]");

            char[] days = new char[parts.length];
            for (int j = 0; j < parts.length; j++) {
                String shortDay = parts[j].trim();
                switch (shortDay) {
                    case "fri": days[j] = '5'; break;
                    case "tue": days[j] = '2'; break;
                    case "thu": days[j] = '4'; break;
                    case "wed": days[j] = '3'; break;
                    case "sat": days[j] = '6'; break;
                    case "sun": days[j] = '7'; break;
                    case "mon": days[j] = '1'; break;
                    default: days[j] = '3'; break; // Default to Wednesday if unknown
                }
            }
            return days;
        }
        /**
         * Shows the message together with the camera's last preview frame when one exists, so the
         * user can see what was sent. Both the OK button and dismissal reset the scanner. Pressing
         * OK also dismisses the dialog, so resetToScanner runs twice, which sets the same states
         * again.
         */
        private void showErrorDialog(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog_AppCompat);
            builder.setTitle("Could not check ticket");

            // Create a LinearLayout to hold both text and image
            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // 16dp converted to pixels; at density 2.0 this gives 32px of padding, and the image
            // gets half of it (16px) as its top margin.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            contentLayout.setPadding(padding, padding, padding, padding);

            // Add message
            TextView messageView = new TextView(this);
            messageView.setText(message);
            messageView.setTextSize(16);
            messageView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            messageView.setPadding(0, 0, 0, padding);
            contentLayout.addView(messageView);

            // Add the ticket image if available
            if (cameraSource != null && cameraSource.getPreviewBitmap() != null) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Add some margin to the image
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, padding/2, 0, padding);
                imageView.setLayoutParams(params);

                // Set the bitmap
                imageView.setBackgroundResource(R.drawable.img_border);
                imageView.setClipToOutline(true);
                imageView.setImageBitmap(cameraSource.getPreviewBitmap());

                contentLayout.addView(imageView);
            }

            builder.setView(contentLayout);
            builder.setPositiveButton("OK", (dialog, which) -> {
                BarcodeScanProcessor.promptShown = 0;
                resetToScanner();
            });

            AlertDialog dialog = builder.create();
            if(dialog.getWindow() != null)
             dialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_dialog_background);
            dialog.setOnDismissListener(d -> {
                BarcodeScanProcessor.promptShown = 0;
                resetToScanner();
            });
            dialog.show();
        }
        /**
         * Brings the screen back to waiting for a scan: promptShown cleared, preview image shown
         * and instructions restored. The retry button becomes INVISIBLE, keeping its layout space,
         * while other paths use GONE.
         */
        private void resetToScanner() {
            BarcodeScanProcessor.promptShown = 0;
            // Show the preview image and hide the retry button
            if (previewImage != null) {
                previewImage.setVisibility(View.VISIBLE);
            }
            if (retryButton != null) {
                retryButton.setVisibility(View.INVISIBLE);
            }
            showMessage(getString(R.string.scanner_instructions));
        }

        /**
         * The guide is added over the whole content view under the tag "scan_onboarding", which
         * onBackPressed uses to block back while it is visible. It receives the URL as
         * "short_url". commitAllowingStateLoss lets the commit proceed even after the activity
         * state has been saved.
         */
        private void showScanOnboarding(String shortUrl) {
            try {
                Bundle args = new Bundle();
                args.putString("short_url",shortUrl);
                ScanGuideFragment f1 = new ScanGuideFragment();
                f1.setArguments(args);
                getSupportFragmentManager()
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .add(android.R.id.content, f1, "scan_onboarding")
                        .addToBackStack("scan_onboarding")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                // If fragment can't be shown for any reason, fall back to retry button immediately
                showRetryButton(shortUrl);
            }
        }

        /**
         * The first detection per install, tracked by "pref_scan_onboarding_shown" in the "pref"
         * preferences, shows the guide. Later detections show the retry button bound to this
         * shortUrl. The flag is saved even if showScanOnboarding fell back to the retry button.
         */
        private void handleDetectedUrl(String shortUrl) {
            try {
                SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
                boolean shown = prefs.getBoolean("pref_scan_onboarding_shown", false);
                if (!shown) {
                    showScanOnboarding(shortUrl);
                    prefs.edit().putBoolean("pref_scan_onboarding_shown", true).apply();
                } else {
                    if (retryButton != null) retryButton.setVisibility(View.VISIBLE);
                    if (previewImage != null) previewImage.setVisibility(View.GONE);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                captureAndSubmit(shortUrl);
                                retryButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // On an exception, the button is shown without a new listener, so it keeps
                // whatever listener it had before, possibly bound to an earlier URL.
                if (retryButton != null) retryButton.setVisibility(View.VISIBLE);
                if (previewImage != null) previewImage.setVisibility(View.GONE);
            }
        }

        // Handle API response from AsyncTask
        private void handleApiResponse(String response) {
                    // Dismiss loading when response is received
                    dismissLoading();
                // Only "success": true together with "ticket_data" leads to results. Any other
                // parseable reply, including the error text built by TicketCheckTask, shows the
                // generic retry message.
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.optBoolean("success", false) && jsonResponse.has("ticket_data")) {
                        // Successfully got ticket data
                        JSONObject ticketData = jsonResponse.getJSONObject("ticket_data");
                        handleTicketData(ticketData);
                    } else {
                        // Error or invalid response
                        showErrorDialog("Please try again, making sure the entire ticket (including the date and numbers) is visible in the image");
                    }
                } catch (JSONException e) {
                    // The connectivity message is used only when the text cannot be parsed as JSON
                    // and contains "unable to resolve host" in any letter case.
                    if (response != null && response.toLowerCase().contains("unable to resolve host")) {
                        showErrorDialog("Please check your internet connection and try again. Also, make sure the entire ticket (including the date and numbers) is visible in the image");
                    } else {
                        showErrorDialog("Please try again, making sure the entire ticket (including the date and numbers) is visible in the image");
                    }
                }
        }
        /**
         * At most one loading dialog exists at a time; showLoadingDialog returns early while it is
         * showing, and dismissLoading closes it.
         */
        private AlertDialog loadingDialog;
        private LottieAnimationView loadingAnimation;
        /**
         * Builds a fixed card with a looping Lottie animation and "Checking ticket...". It is not
         * cancelable, so only dismissLoading, reached from onPostExecute, handleApiResponse or
         * onDestroy, removes it. Sizes are in dp times density; at density 3 the window is
         * 900×600px and the animation 480px square.
         */
        private void showLoadingDialog() {
            // If already showing, ignore
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }

            // Create the alert dialog with the custom theme
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog_AppCompat);

            // Calculate dimensions based on screen density
            float density = getResources().getDisplayMetrics().density;

            // Create a compact card layout
            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            int horizontalPadding = (int)(30 * density);
            int verticalPadding = (int)(40 * density);
            contentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            contentLayout.setGravity(Gravity.CENTER);

            // Set minimum size for the card
            contentLayout.setMinimumWidth((int)(280 * density));
            contentLayout.setMinimumHeight((int)(180 * density));

            // Create looping Lottie animation
            loadingAnimation = new LottieAnimationView(this);
            loadingAnimation.setAnimation(R.raw.lottie_loading);
            loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            loadingAnimation.playAnimation();

            int animSize = (int)(160 * density);
            LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams(animSize, animSize);
            animParams.setMargins(0, 0, 0, (int)(24 * density));
            animParams.gravity = Gravity.CENTER;

            contentLayout.addView(loadingAnimation, animParams);

            // Message text
            TextView messageText = new TextView(this);
            messageText.setText("Checking ticket...");
            messageText.setTextSize(16);
            messageText.setTextColor(ContextCompat.getColor(this, R.color.dark_text_primary));
            messageText.setGravity(Gravity.CENTER);
            messageText.setTypeface(null, Typeface.NORMAL);
            messageText.setPadding((int)(16*density), 0, (int)(16*density), 0);
            messageText.setMaxLines(2);
            messageText.setSingleLine(false);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.gravity = Gravity.CENTER;
            contentLayout.addView(messageText, textParams);

            builder.setView(contentLayout);
            builder.setCancelable(false);

            loadingDialog = builder.create();

            // Set the window properties
            if (loadingDialog.getWindow() != null) {
                // Use the general rounded background
                loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_background);

                // Dim the background
                loadingDialog.getWindow().setDimAmount(0.7f);
                loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Fixed dialog size
                loadingDialog.getWindow().setLayout(
                        (int)(300 * density),
                        (int)(200 * density)
                );
            }

            loadingDialog.show();
        }

        /**
         * Checks isShowing before dismissing, so repeated calls are harmless. The dialog reference
         * is kept for the next show, while the animation is cancelled and dropped so a new one is
         * built each time.
         */
        private void dismissLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Stop and release the animation
            if (loadingAnimation != null) {
                loadingAnimation.cancelAnimation();
                loadingAnimation = null;
            }
        }
        String pendingMessage = "";
    }
