/*
 * Runs the subscription purchase screen on top of the Play Billing Library. onCreate builds the
 * billing client, logs the subscriptions the store already holds, and connects. A successful
 * connection queries the monthly and yearly products, whose details fill the plan list after a
 * short delay. Picking a plan launches the billing flow, and the purchase listener acknowledges
 * the first returned purchase and switches the app to pro. Once the acknowledgement succeeds, the
 * order details are kept in static fields that RecordOrderTask reads to post the order to a server
 * in the background.
 */
package ie.welsavik.mylottouk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.upgrade.UpgradePlanAdapter;

import listeners.FreeTrialListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import logging.Logger2;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;

import util.HttpHelper;
import util.ViewUtils;

import device.DeviceIdHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

public class UpgradeActivity extends BaseActivity implements FreeTrialListener {
    /**
     * Set from the purchased product ID in onPurchaseVerified and sent as the order type. It keeps
     * its previous value when the ID matches neither known product.
     */
    public static String subscriptionType = "monthly";

    private Toast toast;

    Activity activity;

    Handler handler;

    UpgradePlanAdapter productAdapter;
    RecyclerView recyclerView;
    LinearLayout bottomLayout;
    TextView titleText;
    TextView headerText;
    TextView footerText;
    ProgressBar progressBar;

    /** Int values */
    int retryCount = 0;

    /** String values */
    public static String orderId;
    public static String productId;
    public static String purchaseToken;
    public static String price;

    /** Date values */
    public static Date purchaseDate;


    /**
     * Set to true by showProducts when the cheapest pricing phase of the first product costs zero
     * micros; it chooses the trial or the plain wording. Being static, it carries over to later
     * instances of this screen.
     */
    public static boolean freeTrial;

    boolean purchaseComplete = false;

    public static int trialDays = 7;

    /** long values */
    public static long purchaseTime;

    /** Boolean values */
    public static boolean autoRenewing;
    /**
     * When true, retryConnection ends the connection instead of trying again.
     */
    private boolean checkCompleted = false;
    Button buyButton;
    private Handler uiHandler = new Handler();

    /** BillingClient reference from the Play Billing Library */
    private BillingClient billingClient;
    /**
     * Filled from the billing query. Its indices match the adapter positions, so onPlanSelected
     * can map a tapped row back to its product.
     */
    List<ProductDetails> productDetails;
    List<String> productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.upgrade_status_bar));

        initViews();

        handler = new Handler();
        activity = this;

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()

                // listen to all updated purchases
                // we need to verify the returned purchase as well and acknowledge it
                // finally we switch the app to pro
                .setListener((eResult , purchases) ->
                        onPurchasesUpdated(eResult, purchases))

                .build();

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs")
                .build();


        // Only logs what the store already holds; the pro flag is not changed from here.
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                Logger2.log("Listing all purchase order IDs:");
                for(Purchase purchase: list) {
                    Logger2.log(purchase.getOrderId());
                }

                if (list.size() == 0) {
                    Logger2.log("No purchases found");
                }
            }
        });

        // connect to the billing service
        connectBilling();

        // This button only closes the screen; purchases start from a plan row through
        // onPlanSelected.
        buyButton.setOnClickListener(this::onCloseClicked);
        
    }

    /**
     * Runs through the handler posted in onProductDetailsLoaded, and the list was cleared just
     * before that post, so addAll leaves exactly the freshly loaded products. Only the first
     * product's offers decide the wording. For example, offers with phases of 0 and 990000 micros
     * plus another offer at 990000 micros give a cheapest phase of 0, so freeTrial becomes true.
     */
    private void showProducts(List<ProductDetails> productDetailsList) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        Logger2.log("Found products: " + productDetailsList.size());
        productDetails.addAll(productDetailsList);
        productAdapter = new UpgradePlanAdapter(getApplicationContext(), productDetails, UpgradeActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(productAdapter);
        getString(R.string.upgrade_select_plan);
        ProductDetails.PricingPhase cheapest = findCheapestOffer(productDetailsList.get(0));
        if (cheapest != null && cheapest.getPriceAmountMicros() == 0) freeTrial = true;

        if (freeTrial) {
            bottomLayout.setVisibility(View.VISIBLE);
            titleText.setText("Try Free for 7 days!");
            footerText.setText(getString(R.string.upgrade_footer_trial));
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("Please select from:");
            headerText.setVisibility(View.GONE);
            footerText.setText(getString(R.string.upgrade_footer_plain));
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    // Call Play Billing API and retrieve product details (ProductDetails).
    private void onProductDetailsLoaded(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // An empty result posts nothing, so the progress bar keeps showing and the list stays
        // hidden. Otherwise the view work is posted to the handler created in onCreate and runs
        // half a second later.
        if (productDetailsList.size() > 0) {
            productDetails.clear();
            handler.postDelayed(() -> this.showProducts(productDetailsList), 500);

        }
    }

    private void onPurchaseVerified(Purchase purchase, BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK. Any other result leaves the static order
        // fields and purchaseComplete unchanged and records no order.
        if (billingResult.getResponseCode() == 0) {

            orderId = purchase.getOrderId();
            purchaseToken = purchase.getPurchaseToken();
            purchaseTime = purchase.getPurchaseTime();
            autoRenewing = purchase.isAutoRenewing();
            // Only the first product of the purchase is read here and below.
            productId = (String) purchase.getProducts().get(0);

            Logger2.log("onProductPurchased: " + (String) purchase.getProducts().get(0));

            Logger2.log("Switching to Pro - Purchase Successful");

            // A product ID that matches neither known product keeps the previous subscriptionType.
            for (int y = 0; y < productIds.size(); y++) {
                if (((String) purchase.getProducts().get(0)).equals("uk_pro_monthly_0.99")) {
                    subscriptionType = "monthly";
                } else if (((String) purchase.getProducts().get(0)).equals("uk_pro_yearly_9.99")) {
                    subscriptionType = "yearly";
                }
            }

            // if proceeding we need to start the record order task
            // it uses the static order fields of this activity
            new RecordOrderTask().execute(orderId, purchaseToken);

            Logger2.log("setting complete purchase to true");
            purchaseComplete = true;
        }
    }



    /** Launch the billing flow. This will launch an external Activity for a result, so it requires a reference to the Activity. */
    void launchBillingFlow(ProductDetails productDetails) {

        // Retrieve a value for "productDetails" by calling BillingClient#queryProductDetailsAsync()
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                // to get an offer token, call f() for a list of
                                // ProductDetails.SubscriptionOfferDetails objects associated with a product.
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        // main flow
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    private void showToast(String toastText) {
        // allow toast to be cancelled and not re-show
        // when multiple toasts triggered
        if(toast != null) {toast.cancel();}
        toast = Toast.makeText(UpgradeActivity.this, toastText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The "Scanner" extra is set when this screen is opened from the upgrade button of the ad
     * screen; with it, the live preview screen starts after this one finishes. A missing or
     * different extra only finishes the screen.
     */
    private void returnToCaller() {

        Intent intent = getIntent();
        String buttonPressed = intent.getStringExtra("buttonPressed");
        if(buttonPressed == null) {
            finish();

        } else if (buttonPressed.equals("Scanner")) {
            finish();
            Intent livePreview = new Intent(UpgradeActivity.this, LivePreviewActivity.class);
            startActivity(livePreview);
        } else {
            finish();
        }
    }

    /**
     * Returns null when the product has no offers or only one, so a single-offer product never
     * triggers the trial wording. Otherwise it scans every phase of every offer and keeps the
     * first phase with the lowest priceAmountMicros, because an equal price does not replace it.
     */
    private ProductDetails.PricingPhase findCheapestOffer(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offerList = productDetails.getSubscriptionOfferDetails();

        if (offerList == null || offerList.isEmpty()) {
            return null;
        }

        if (offerList.size() <= 1) {
            // No comparison is needed.
            return null;
        }

        // Starting at Long.MAX_VALUE lets any real price win the first comparison.
        long cheapestPrice = Long.MAX_VALUE;
        ProductDetails.PricingPhase cheapestPricingPhase = null;
        for (ProductDetails.SubscriptionOfferDetails offer : offerList) {
            List<ProductDetails.PricingPhase> pricingPhases
                    = offer
                    .getPricingPhases()
                    .getPricingPhaseList();

            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                long priceAmountMicros = pricingPhase.getPriceAmountMicros();
                if (priceAmountMicros < cheapestPrice) {
                    cheapestPrice = priceAmountMicros;
                    cheapestPricingPhase = pricingPhase;
                }
            }
        }

        return cheapestPricingPhase;
    }

    /**
     * Must run before the billing query and before any plan tap. queryProductDetails reads
     * productIds at indices 0 and 1, and showProducts appends to productDetails.
     */
    private void initViews() {
        buyButton = findViewById(R.id.buyButton);
        productIds = new ArrayList<>();
        productDetails = new ArrayList<>();
        recyclerView = findViewById(R.id.productRecycle);
        bottomLayout = findViewById(R.id.bottomLayout);
        titleText = findViewById(R.id.upgradeTitle);
        footerText = findViewById(R.id.footerText);
        progressBar = findViewById(R.id.progressBar);
        headerText = findViewById(R.id.header);

        productIds.add(0, "uk_pro_monthly_0.99");
        productIds.add(1, "uk_pro_yearly_9.99");
    }

    /**
     * Code 0 with a non-null list acknowledges only the first purchase, then completes the
     * purchase at once without waiting for the acknowledgement callback. A successful result with
     * an empty list still switches the app to pro. Code 1 is USER_CANCELED; every other code gets
     * the generic toast.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if ((billingResult.getResponseCode() == 0)
                && (purchases != null)){
            if (purchases.size() > 0) {
                verifyPurchase(purchases.get(0));
            }
            completePurchase();

        } else if (billingResult.getResponseCode() == 1) {
            showToast("Purchase cancelled");
        } else {
            showToast("There was a problem, please try later");
        }
    }

    /**
     * retryCount is raised before the check, so with the count starting at 0 the client reconnects
     * on counts 1, 2 and 3 and gives up on the fourth failure. Connection state 0 is DISCONNECTED;
     * any other state ends the connection instead of reconnecting.
     */
    void retryConnection() {
        if (checkCompleted) {
            billingClient.endConnection(); // gracefully shut down connection
            Logger2.log("no need to retry, a check has completed");
            return;
        }
        // continue retrying while
        // retryCount <= 3 and
        // the client is disconnected
        retryCount++;
        Logger2.log("retryCount:" + retryCount);
        if (retryCount <= 3 && (billingClient.getConnectionState() == 0)) {
            Logger2.log("re-trying to establish connection");
            connectBilling();
        } else {
            billingClient.endConnection(); // gracefully shut down connection
            Logger2.log("all tries gone. connection failed");
        }
    }

    /**
     * Both products are queried as subscriptions by their positions in productIds, so initViews
     * must have filled that list first. The result goes to onProductDetailsLoaded.
     */
    void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = ImmutableList
                .of(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productIds.get(0)).setProductType("subs").build(),
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productIds.get(1)).setProductType("subs").build()

                );

        // query the google play store for available products
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();

        billingClient.queryProductDetailsAsync(params,  (billingResult, prodDetailsList) -> onProductDetailsLoaded(billingResult, prodDetailsList));
    }

    /**
     * Looks up its own views by ID instead of using the fields from initViews. Every one of these
     * IDs must exist in the current layout, since the results are used without null checks.
     */
    public void updateWelcomeText() {
        Logger2.log("updating text");
        TextView titleText = findViewById(R.id.welcomeTitle);
        TextView headTxt = findViewById(R.id.welcomeHeader);
        TextView upgradeText = findViewById(R.id.upgradeText);
        TextView footerText = findViewById(R.id.footerText);
        TextView trialText = findViewById(R.id.buyButton);
        LinearLayout bottomLayout = findViewById(R.id.upgradeLayout);

        upgradeText.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        trialText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        ViewUtils.setText(titleText, getString(R.string.upgrade_welcome_title));
        ViewUtils.setText(headTxt, getString(R.string.upgrade_welcome_header));

    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * position comes from the plan adapter and indexes productDetails. A user already marked as
     * pro gets a toast instead of a second subscription flow.
     */
    @Override
    public void onPlanSelected(int position) {
        Logger2.log("item position:" + position);
        if (!LotteryPrefs.isProVersion(LotteryApplication.getAppContext())) {
            launchBillingFlow(productDetails.get(position));
        } else {
            showToast("You already have an active subscription");
        }
    }

    /**
     * returnToCaller finishes the screen, and may start the live preview, before the default back
     * handling runs. The billing connection is ended last.
     */
    @Override
    public void onBackPressed() {

        returnToCaller();
        super.onBackPressed();

        billingClient.endConnection(); // gracefully shut down connection
    }

    /**
     * Static, so it holds no reference to the activity. It reads the public static order fields,
     * which must be set before execute, as onPurchaseVerified does.
     */
    public static class RecordOrderTask extends AsyncTask<String, String, String> {

        boolean finished = false;

        // params are the order id and the purchase token
        @Override
        protected String doInBackground(String... arg0) {
            Context ctx = LotteryApplication.getAppContext();

            ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Logger2.log("android id is: " + DeviceIdHelper.getDeviceId());

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https")
                    .authority("orders.example")
                    .appendPath("api")
                    .appendPath("recordOrder.php");
            builder.build();

            String myUrl = builder.toString();

            try {
                // 1. build up params in a hashmap
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", DeviceIdHelper.getDeviceId());
                params.put("order_id", orderId);
                params.put("token", purchaseToken);
                params.put("purchase_time", String.valueOf(purchaseTime));
                params.put("type", subscriptionType);
                params.put("price", price);
                params.put("product_id", productId);
                params.put("auto_renew", String.valueOf((autoRenewing ? 1 : 0 )));
                params.put("app_id", "ie.welsavik.mylottouk");


                Logger2.log("params: " + params);
                Log.d("request!", "starting");

                //returns the JSON object
                JSONObject json = HttpHelper.makeHttpRequest(myUrl, "POST", params); //POST or GET method

                // A null reply makes the task return at once. A reply missing the success or
                // message key throws a JSONException, which is only printed. The result is always
                // null, so nothing is reported back to the screen.
                if (json != null) {
                    Log.d("Register attempt", json.toString());
                    //get the properties (order-details) from the JSON object
                    int success = json.getInt("success");
                    String message = json.getString("message");
                    Logger2.log("Order Script:"+ message);
                    if (success == 0) {
                        // failed
                        Logger2.log("Not successful: " + message);
                    } else if (success == 1) {
                        // success
                        Logger2.log("Successful: " + message);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Every setup failure or disconnect goes through retryConnection, which limits the attempts.
     * Only response code 0 leads on to the product query.
     */
    void connectBilling() {
        Logger2.log("trying to establish connection");

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // if billing finished with a viable response
                if (billingResult.getResponseCode() == 0) {
                    Logger2.log("connection established");
                    queryProductDetails();

                } else {
                    retryConnection();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // triggered from here to the retry function
                retryConnection();
            }
        });
    }

    /**
     * The acknowledgement is asynchronous; the order fields are filled only when
     * onPurchaseVerified receives its result.
     */
    void verifyPurchase(Purchase purchase) {
        AcknowledgePurchaseParams purchaseAcknowledgeParams =
                AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        Logger2.log("verify subscription purchase");
        // purchase is verified and acknowledged
        billingClient.acknowledgePurchase(purchaseAcknowledgeParams, billingResult -> onPurchaseVerified(purchase, billingResult));
    }


    /**
     * Marks the app as pro in the preferences and notifies the ad manager before finishing.
     * BaseActivity then hides the ad view on screens created afterwards. The billing connection is
     * ended after finish is called.
     */
    public void completePurchase() {
        Logger2.log("completing purchase flow");
        updateWelcomeText();
        LotteryPrefs.setProVersion(this, true);
        AdManager.onProStatusChanged();
        showToast("Welcome to PRO!");
        finish();
        billingClient.endConnection();
    }
}
