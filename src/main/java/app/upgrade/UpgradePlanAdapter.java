/*
 * Binds subscription products to upgrade cards showing a duration title, the formatted price, a
 * period label and, on yearly plans, a savings message. For each row it takes the highest-priced
 * pricing phase for the price and period. It checks for a zero-priced lowest phase to find a free
 * trial, which it records in static fields of UpgradeActivity rather than telling a listener. The
 * monthly price is parsed out of the formatted price string and kept in an adapter field that the
 * yearly row reads, so a monthly row must be bound first for the savings figure. Card clicks
 * report the row position to the FreeTrialListener.
 */
package app.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;

import listeners.FreeTrialListener;
import logging.Logger2;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import util.TrialDaysParser;

import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradePlanAdapter extends RecyclerView.Adapter<UpgradePlanAdapter.UpgradePlanViewHolder> {
    private List<ProductDetails> plans;
    private FreeTrialListener listener;
    private Context context;
    /**
     * Overwritten by each view holder constructor, so it holds the card of the latest created
     * holder.
     */
    public FrameLayout planCard;
    /**
     * Parsed from a monthly plan's formatted price at bind time; it stays 0 until a monthly row is
     * bound.
     */
    public double monthlyPrice;

    public UpgradePlanAdapter(Context context, List<ProductDetails> plans, FreeTrialListener listener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
    }


    /**
     * Keeps the phase with the highest micro amount across all offers; returns null when the
     * product has no subscription offers.
     */
    private ProductDetails.PricingPhase findMaxPricingPhase(ProductDetails product)
    {
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
        ProductDetails.PricingPhase bestPricingPhase = null;

        if (offerDetails == null || offerDetails.isEmpty()) {
            return null;
        }
        long highestPriceAmountMicros = Long.MIN_VALUE;

        // Loop through Offer Details
        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
            // Loop through pricing phases
            for (ProductDetails.PricingPhase pricingPhase : offerDetail.getPricingPhases().getPricingPhaseList()) {
                if (pricingPhase.getPriceAmountMicros() > highestPriceAmountMicros) {
                    highestPriceAmountMicros = pricingPhase.getPriceAmountMicros();
                    bestPricingPhase = pricingPhase;
                }
            }
        }
        return bestPricingPhase;
    }

    /**
     * Keeps the lowest-priced phase, but only when the product has at least two offers; a single
     * offer returns null, so no trial is detected.
     */
    private ProductDetails.PricingPhase findMinPricingPhase(ProductDetails product)
    {
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
        ProductDetails.PricingPhase bestPricingPhase = null;

        if (offerDetails == null || offerDetails.isEmpty() || offerDetails.size() <= 1) {
            return null;
        }
        long lowestPriceAmountMicros = Long.MAX_VALUE;

        // Loop through Offer Details
        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
            // Loop through pricing phases
            for (ProductDetails.PricingPhase pricingPhase : offerDetail.getPricingPhases().getPricingPhaseList()) {
                if (pricingPhase.getPriceAmountMicros() < lowestPriceAmountMicros) {
                    lowestPriceAmountMicros = pricingPhase.getPriceAmountMicros();
                    bestPricingPhase = pricingPhase;
                }
            }
        }
        return bestPricingPhase;
    }


    /**
     * Logs the trial billing period and leaves the day count to TrialDaysParser.
     */
    public Integer parseTrialDays(@NonNull String duration) {
        Logger2.log("trial period:" + duration);
        TrialDaysParser parser = TrialDaysParser.parse(duration);
        return parser.getDays();
    }

    @Override
    public void onBindViewHolder(@NonNull UpgradePlanViewHolder holder, int position) {
        ProductDetails plan = plans.get(position);
        ProductDetails.PricingPhase maxPricingPhase = findMaxPricingPhase(plan);
        ProductDetails.PricingPhase minPricingPhase = findMinPricingPhase(plan);
        //If trial present must take minimum pricing phase which is the smallest price of purchase
        if(minPricingPhase != null && minPricingPhase.getPriceAmountMicros() == 0) {
            // A free phase sets the activity's static trial fields. Nothing here clears them, so a
            // trial found on any row stays recorded.
            UpgradeActivity.trialDays = parseTrialDays(minPricingPhase.getBillingPeriod());
            Logger2.log("setting hasTrial to true");
            UpgradeActivity.freeTrial = true;
        }

        String title = maxPricingPhase.getFormattedPrice();
        String billingPeriod = maxPricingPhase.getBillingPeriod();

        if (billingPeriod.equals("P1M")) {
            // Group 1 takes the leading non-digit characters, such as the currency symbol, and
            // group 2 the first run of digits and dots. Example: "£9.99" gives "£" and "9.99".
            Pattern pricePattern = Pattern.compile("([^0-9\\.]+)([0-9\\.]+)");
            Matcher matcher = pricePattern.matcher(title);
            if (matcher.find()) {
                monthlyPrice = Double.parseDouble(matcher.group(2));
            }
        }

        //Saving if annual plan and monthly plan exists
        if(billingPeriod.equals("P1Y")) {
            // Example: monthly "£9.99" and yearly "£95.88" give 7.99 a month, and (9.99 - 7.99) /
            // 9.99 * 100 = 20.02, truncated to 20, so the line reads "Save 20% - Only £7.99 /
            // month!".
            Pattern pricePattern = Pattern.compile("([^0-9\\.]+)([0-9\\.]+)");
            Matcher matcher = pricePattern.matcher(title);
            if (matcher.find()) {
                String currencySymbol = matcher.group(1);
                Double yearlyPrice = Double.parseDouble(matcher.group(2));
                Double monthlyPriceYear = yearlyPrice/12;
                // Uses the default locale, so the decimal separator follows the device, and always
                // two decimals are shown, e.g. 7.5 becomes "7.50".
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                String monthlyPriceYearFormatted =  nf.format(monthlyPriceYear);
                Integer saving = (int) ((monthlyPrice - monthlyPriceYear)/monthlyPrice * 100.0);
                holder.savingsView.setText("Save " + saving + "% - Only " +currencySymbol + monthlyPriceYearFormatted + " / month!");
            }
        }

        // Both lookups return "" for any period outside the five listed.
        String period = periodLabel(billingPeriod);
        String duration = durationLabel(billingPeriod);

        holder.titleView.setText(duration);
        holder.priceView.setText(title);
        holder.periodView.setText(period);

    }

    @NonNull
    @Override
    public UpgradePlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daysubscription_upgrade_item, parent, false);
        return new UpgradePlanViewHolder(view);
    }



    /**
     * Maps an ISO 8601 billing period to the length shown as the card title; the yearly period is
     * worded as "12 Months".
     */
    private String durationLabel(String period) {
        switch (period) {
            case "P1W":
                return "1 Week";
            case "P1M":
                return "1 Month";
            case "P3M":
                return "3 Months";
            case "P6M":
                return "6 Months";
            case "P1Y":
                return "12 Months";
        }

        return "";
    }



    /**
     * English-only label for the card's period view; a year is called "Yearly" here.
     */
    private String periodLabel(String period) {
        switch (period) {
            case "P1W":
                return "Weekly";
            case "P1M":
                return "Monthly";
            case "P3M":
                return "Quarterly";
            case "P6M":
                return "Semi-Yearly";
            case "P1Y":
                return "Yearly";
        }

        return "";
    }



    @Override
    public int getItemCount() {return plans.size();}

    /**
     * Inner class, so the constructor can write the adapter's planCard field and the click handler
     * can read its listener.
     */
    public class UpgradePlanViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView savingsView;
        TextView periodView;

        public UpgradePlanViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvUpgradeTitle);
            priceView = itemView.findViewById(R.id.tvUpgradePrice);
            savingsView = itemView.findViewById(R.id.tvUpgradeSaving);
            periodView = itemView.findViewById(R.id.tvUpgradePeriod);
            planCard = itemView.findViewById(R.id.card_plan);
            planCard.setOnClickListener(this::onPlanClicked);
        }

        /**
         * Ignores clicks when no listener was supplied or the holder has no current position, as
         * happens while the row is being removed.
         */
        private void onPlanClicked(View v) {
            if (listener != null) {
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onPlanSelected(position);
                }
            }
        }

    }

}
