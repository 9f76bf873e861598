/*
 * Binds Play Billing subscription products to list rows showing a period title, a price line and,
 * for yearly plans, a savings percentage. For each row, onBindViewHolder scans the product's offer
 * pricing phases. The highest-priced phase supplies the shown price and billing period. The
 * lowest, when free, marks a trial that is reported to the ProductClickListener. Row results are
 * kept in adapter fields (monthlyPrice, hasTrial, trialDays) that later bindings read, so the
 * order in which rows are bound changes the text. Card clicks pass the row position to the
 * FreeTrialListener.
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
import listeners.ProductClickListener;
import logging.Logger2;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import util.TrialDaysParser;

import java.util.List;
import java.util.Locale;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanListViewHolder> {
    private List<ProductDetails> plans;
    private FreeTrialListener listener;
    private ProductClickListener trialListener;
    private Context context;
    /**
     * Reassigned by every view holder constructor, so it refers to the card of the most recently
     * created holder.
     */
    public FrameLayout planCard;
    /**
     * Set when a monthly ("P1M") row is bound and read by the yearly row's savings calculation; it
     * stays 0 until a monthly row has been bound.
     */
    public double monthlyPrice;

    /**
     * Shared by all rows: once a bound row has a free phase it becomes true and nothing here sets
     * it back, so it also selects the trial text for rows bound afterwards.
     */
    public Boolean hasTrial = false;
    public int trialDays = 0;

    public PlanListAdapter(Context context, List<ProductDetails> plans, FreeTrialListener listener, ProductClickListener trialListener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        this.trialListener = trialListener;
    }


    /**
     * Walks every pricing phase of every subscription offer and keeps the one with the highest
     * micro amount; on a tie the first one seen wins because the comparison is strict. Returns
     * null for a product with no subscription offers.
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
     * Works like findMaxPricingPhase but keeps the lowest micro amount, and it needs at least two
     * offers: with a single offer it returns null, so a trial is only detected when a second offer
     * exists beside the base one. Example: offers with phases [0] and [4990000] give the 0-micro
     * phase.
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
     * Logs the raw billing period, an ISO 8601 duration string, and leaves the conversion to days
     * to TrialDaysParser.
     */
    public Integer parseTrialDays(@NonNull String duration) {
        Logger2.log("trial period:" + duration);
        TrialDaysParser parser = TrialDaysParser.parse(duration);
        return parser.getDays();
    }

    @Override
    public void onBindViewHolder(@NonNull PlanListViewHolder holder, int position) {
        ProductDetails plan = plans.get(position);
        ProductDetails.PricingPhase maxPricingPhase = findMaxPricingPhase(plan);
        ProductDetails.PricingPhase minPricingPhase = findMinPricingPhase(plan);
        //If trial present must take minimum pricing phase which is the smallest price of purchase
        if(minPricingPhase != null && minPricingPhase.getPriceAmountMicros() == 0) {
            Logger2.log("setting hasTrial to true");
            hasTrial = true;
            trialDays = parseTrialDays(minPricingPhase.getBillingPeriod());
            this.trialListener.onTrialChecked(true, trialDays);
        } else {
            this.trialListener.onTrialChecked(false, 0);
        }

        // The highest phase is the recurring price, because the lowest may be the free trial.
        String period = maxPricingPhase.getFormattedPrice();
        long amount = maxPricingPhase.getPriceAmountMicros();
        String billingPeriod = maxPricingPhase.getBillingPeriod();
        if (billingPeriod.equals("P1M")) {
            // Example: 1000000 micros gives 10.0; the yearly branch uses the same divisor, so only
            // their ratio reaches the screen.
            monthlyPrice = amount/100000d;
        }

        //Saving if annual plan and monthly plan exists
        if(billingPeriod.equals("P1Y")) {
                // Spreads the yearly price over 12 months and compares it with monthlyPrice, which
                // must come from a monthly row bound earlier. Example: monthlyPrice 10.0 and
                // yearly 96.0 give 8.0 a month, so (10 - 8) / 10 * 100 = 20, shown as "<savings>
                // 20% ". The int cast truncates, so 19.9 becomes 19.
                double yearlyPrice = amount/100000d;
                Double monthlyPriceYear = yearlyPrice/12;
                Logger2.log("yearly price: " + yearlyPrice);
                Logger2.log("monthly price: " + monthlyPriceYear);
                Logger2.log("monthly sub price: " + monthlyPrice);
                Integer saving = (int) ((monthlyPrice - monthlyPriceYear)/monthlyPrice * 100.0);

                holder.savingsView.setText(LotteryApplication.getAppContext().getString(R.string.savings) + " " + saving + "% ");

        }
        else {
            // Rows other than yearly hide the savings line.
            holder.savingsView.setVisibility(View.GONE);

        }

        // Both lookups return an empty string for any period other than the five they handle.
        String periodLabel = periodLabel(billingPeriod);
        String sufix = periodSufix(billingPeriod);
        String trialDaysText = String.valueOf(trialDays);
        String trialPrice = LotteryApplication.getAppContext().getString(R.string.price_trial) +" ";
        String days = " "+ LotteryApplication.getAppContext().getString(R.string.trial_days);
        String regularPrice = LotteryApplication.getAppContext().getString(R.string.price_regular)+ " ";
        // Trial rows read "<price_trial> N <trial_days> price/suffix", where N is trialDays as
        // last set by any row.
        if (hasTrial) {
            holder.priceView.setText(trialPrice + trialDaysText + days + " " + period + sufix);
        }
        else {
            holder.priceView.setText(regularPrice + period + sufix);
        }

        holder.titleView.setText(periodLabel);


    }

    @NonNull
    @Override
    public PlanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daysubscription_list_item, parent, false);
        return new PlanListViewHolder(view);
    }

    /**
     * Gives the default locale's language code, the same value that periodLabel and periodSufix
     * compare against "es".
     */
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }


    /**
     * Maps an ISO 8601 billing period to a Spanish label when the default language is "es" and an
     * English one otherwise; an unknown period gives "".
     */
    private static String periodLabel(String period) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            switch (period) {
                case "P1W":
                    return language.equalsIgnoreCase("es") ? "Semanal" : "Weekly";
                case "P1M":
                    return language.equalsIgnoreCase("es") ? "Mensual" : "Monthly";
                case "P3M":
                    return language.equalsIgnoreCase("es") ? "Trimestral" : "Quarterly";
                case "P6M":
                    return language.equalsIgnoreCase("es") ? "Semestral" : "Semi-Yearly";
                case "P1Y":
                    return language.equalsIgnoreCase("es") ? "Anual" : "Annual";
            }
            return "";
    }

    /**
     * Same mapping as periodLabel, but it produces the "/period" suffix that is appended after the
     * price.
     */
    private static String periodSufix(String period) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            switch (period) {
                case "P1W":
                    return language.equalsIgnoreCase("es") ? "/semana" : "/week";
                case "P1M":
                    return language.equalsIgnoreCase("es") ? "/mes" : "/month";
                case "P3M":
                    return language.equalsIgnoreCase("es") ? "/trimestre" : "/quarter";
                case "P6M":
                    return language.equalsIgnoreCase("es") ? "/6 meses" : "/6 months";
                case "P1Y":
                    return language.equalsIgnoreCase("es") ? "/a\u00f1o" : "/year";
            }
            return "";
    }

    @Override
    public int getItemCount() {return plans.size();}

    public class PlanListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView savingsView;
        TextView extraView;

        public PlanListViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvUpgradeTitle);
            savingsView = itemView.findViewById(R.id.tvListSaving);
            priceView = itemView.findViewById(R.id.tvListPrice);
            extraView = itemView.findViewById(R.id.tvUpgradePeriod);
            // As an inner class, the holder writes the adapter's planCard field and reads its
            // listener.
            planCard = itemView.findViewById(R.id.card_plan);
            planCard.setOnClickListener(this::onPlanClicked);
        }

        /**
         * Uses the holder's current adapter position. Clicks are ignored when no listener was
         * given or the position is NO_POSITION, as it is while the row is being removed.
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
