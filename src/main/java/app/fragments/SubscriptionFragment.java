/*
 * Runs a settings screen where the user picks which lottery games send notifications, on which
 * draw days and at what jackpot amounts, and sees the state of the paid subscription. Each
 * selector row opens a dialog that is rebuilt from saved preferences on every open. The dialog
 * edits a loaded DrawSchedule in place and, on OK, saves it, refreshes the row text and asks
 * MyFirebaseInstanceIdService to update its subscriptions. Check boxes write their state straight
 * to LotteryPrefs through onCheckedChanged. Unless lifetime pro is stored, the fragment connects a
 * billing client and queries subscription purchases. It then starts
 * DeviceIdHelper.CheckPurchaseTask with itself as listener, and onSubscriptionStateChanged turns a
 * reported state into status text, button actions and stored flags.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationManagerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import device.DeviceIdHelper;
import billing.PurchaseStateListener;
import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;
import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;
import app.menu.Connectivity;
import logging.Logger2;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.fcm.MyFirebaseInstanceIdService;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.Map;

/**
 * Implements the click, check-change and PurchaseStateListener callbacks itself. Every selector
 * row and check box in the layout routes to the two switch methods further down, and the
 * purchase-check task is handed this instance as its listener.
 */
public class SubscriptionFragment extends BaseFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PurchaseStateListener {
	private AlertDialog lottoDaysDialog;
	private AlertDialog euroDaysDialog;
	private AlertDialog eurohotpicksDaysDialog;
	private AlertDialog thunderDaysDialog;
	private AlertDialog garnotroDaysDialog;
	private AlertDialog healthDaysDialog;
	private AlertDialog setForLifeDaysDialog;
	/**
	 * Lotto jackpot chosen in the dialog, in whole millions; it is multiplied by 1,000,000 only
	 * when saved.
	 */
	private int lottoJackpotAmount;
	private AlertDialog lottoJackpotDialog;
	/**
	 * Euro jackpot in whole millions, with the same rule as lottoJackpotAmount.
	 */
	private int euroJackpotAmount;
	private AlertDialog euroJackpotDialog;
	private View.OnClickListener upgradeListener;
	private TextView lottoJackpotText;
	private TextView euroJackpotText;
	private BillingClient billingClient;
	private PurchasesUpdatedListener purchaseListener;
	String subscriptionsUrl = "https://play.google.com/store/account/subscriptions";
	/**
	 * Target opened by the manage button; it stays empty until onSubscriptionStateChanged builds
	 * it from subscriptionsUrl and a product id.
	 */
	String manageLink = "";
	TextView titleText;
	TextView statusText;
	Button actionButton;
	View.OnClickListener manageSubscriptionListener;
	boolean subscribed = false;
	/**
	 * Last subscription state applied by onSubscriptionStateChanged, or -1 before any. It lets a
	 * stronger earlier state win over weaker later reports within the same fragment instance.
	 */
	int lastState = -1;
	int extraCount = 0;
	int extraIndex = 0;
	/**
	 * Time of the newest update whose text was shown; a report carrying an older time reuses
	 * lastDetail instead of its own text.
	 */
	Long lastUpdateTime = 0L;
	String lastDetail = "";
	/**
	 * Connection attempts retried so far; retryConnection gives up once this passes 3.
	 */
	int retryCount = 0;
	/**
	 * Set once a purchase query returns OK, after which connection failures no longer trigger
	 * retries.
	 */
	private boolean purchaseCheckDone = false;

	/**
	 * Reloads the saved EURO schedule and writes its chosen days into the row. requireView throws
	 * if there is no view, so this is only callable while the view exists.
	 */
	private void refreshEuroStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.EURO);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.euro_selected_days));
	}

	/**
	 * Builds a fresh dialog on each open so its checks reflect saved preferences. The loaded
	 * schedule is edited in place as boxes toggle and written only on OK. Dismissing without OK
	 * drops the edits, because the next open reloads from preferences.
	 */
	private void buildEuroDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.EURO);
		final Weekday[] days = new Weekday[] { Weekday.TUESDAY, Weekday.FRIDAY };
		String[] dayList = new String[] { Weekday.TUESDAY.toString(), Weekday.FRIDAY.toString() };
		// checkValues must keep the same order as days and dayList, since the click index which
		// selects days[which].
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.TUESDAY), drawSchedule.isDrawDay(Weekday.FRIDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		// Saving before setChecked matters. If the box state changes, onCheckedChanged runs
		// saveGameEnabled, which reloads the schedule from preferences and stores the notification
		// flag, so it must find the new days already saved.
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshEuroStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_euro);
			// The game counts as enabled when at least one of its draw days is on. get returns a
			// Boolean that is unboxed here, so the schedule map needs an entry for each day
			// tested.
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.TUESDAY) || drawSchedule.getDrawDays().get(Weekday.FRIDAY));
			// Refreshes the messaging subscriptions right after the new days are stored.
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		euroDaysDialog = alertBuilder.create();
	}

	private void refreshEurohotpicksStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.EUROHOTPICKS);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.eurohotpicks_selected_days));
	}

	/**
	 * Same flow as the EURO dialog with the same Tuesday and Friday choices, but with the
	 * EUROHOTPICKS schedule and its own row and check box.
	 */
	private void buildEurohotpicksDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.EUROHOTPICKS);
		final Weekday[] days = new Weekday[] { Weekday.TUESDAY, Weekday.FRIDAY };
		String[] dayList = new String[] { Weekday.TUESDAY.toString(), Weekday.FRIDAY.toString() };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.TUESDAY), drawSchedule.isDrawDay(Weekday.FRIDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshEurohotpicksStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_eurohotpicks);
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.TUESDAY) || drawSchedule.getDrawDays().get(Weekday.FRIDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		eurohotpicksDaysDialog = alertBuilder.create();
	}

	/**
	 * Builds the euro jackpot picker: a seek bar of 19 steps above a label showing the value in
	 * millions.
	 */
	private void buildEuroJackpotDialog() {
		Logger2.log("opening dialog");
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.set_jackpot_title);
		LinearLayout dialogLayout = new LinearLayout(getActivity());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setPadding(15, 50, 15, 15);
		// This local shadows the field of the same name. It is the label inside the dialog, while
		// the OK handler writes to the screen label through SubscriptionFragment.this.
		final TextView euroJackpotText = new TextView(getActivity());
		euroJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(LotteryPrefs.getEuroJackpotAmount(getActivity()) / 1000000) + " Million");
		euroJackpotText.setPadding(10, 10, 10, 10);
		euroJackpotText.setGravity(Gravity.CENTER_HORIZONTAL);
		final int textColor = LotteryApplication.getAppContext().getResources().getColor(R.color.textColorPrimary);
		euroJackpotText.setTextColor(textColor);
		euroJackpotText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		SeekBar seekBar = new SeekBar(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		seekBar.setMax(18);
		// The stored amount is divided by 1,000,000 and mapped to a step as (millions - 10) / 5.
		// For example, 45,000,000 gives (45 - 10) / 5 = 7. Step 0 means 10 million and step 18
		// means 100 million.
		seekBar.setProgress((((LotteryPrefs.getEuroJackpotAmount(getActivity()) / 1000000) - 10) / 5));
		// Assigned before the listener is attached, so setProgress above does not overwrite it. If
		// the user never drags, OK saves the stored value unchanged, even one that is off the
		// 5-million grid.
		euroJackpotAmount = LotteryPrefs.getEuroJackpotAmount(getActivity()) / 1000000;
		dialogLayout.addView(seekBar);
		dialogLayout.addView(euroJackpotText);
		alertBuilder.setView(dialogLayout);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Inverse of the step mapping: step 7 gives 7 * 5 + 10 = 45 million, and the label
				// updates as the bar moves.
				euroJackpotAmount = (progress * 5) + 10;
				euroJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(euroJackpotAmount) + " Million");
			}
		});
		alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Relies on refreshEuroJackpotText having run first, since that method assigns the
				// field this line writes to.
				SubscriptionFragment.this.euroJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(euroJackpotAmount) + " Million");
				// Stored back in whole units, so 45 becomes 45,000,000; the top step, 100 million,
				// is 100,000,000 and fits in an int.
				LotteryPrefs.setEuroJackpotAmount(getActivity(), euroJackpotAmount * 1000000);
				MyFirebaseInstanceIdService.updateSubscriptions();
				dialog.dismiss();
			}
		});
		euroJackpotDialog = alertBuilder.create();
	}

	/**
	 * Caches the screen label in the field so the dialog's OK handler can update it later.
	 */
	private void refreshEuroJackpotText() {
		euroJackpotText = getView().findViewById(R.id.euro_jackpot_display_text);
		euroJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(LotteryPrefs.getEuroJackpotAmount(getActivity()) / 1000000) + " Million");
	}

	/**
	 * Sets the activity's menu title through the static menuHelper, calling begin, set, end and
	 * refresh in that order.
	 */
	private void updateMainActivityTitle() {
		MainFragmentActivity.menuHelper.beginMenu();
		MainFragmentActivity.menuHelper.setMenuTitle(getString(R.string.subscription));
		MainFragmentActivity.menuHelper.endMenu();
		MainFragmentActivity.menuHelper.refreshMenu();
	}

	private void refreshHealthStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.HEALTH);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.health_selected_days));
	}

	/**
	 * HEALTH offers all seven days, so showSelectedDays switches to three-letter names once four
	 * or more are chosen.
	 */
	private void buildHealthDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.HEALTH);
		final Weekday[] days = new Weekday[] { Weekday.MONDAY, Weekday.TUESDAY, Weekday.WEDNESDAY, Weekday.THURSDAY, Weekday.FRIDAY, Weekday.SATURDAY, Weekday.SUNDAY };
		String[] dayList = new String[] { Weekday.MONDAY.toString(), Weekday.TUESDAY.toString(), Weekday.WEDNESDAY.toString(), Weekday.THURSDAY.toString(),
				Weekday.FRIDAY.toString(), Weekday.SATURDAY.toString(), Weekday.SUNDAY.toString(), };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.MONDAY), drawSchedule.isDrawDay(Weekday.TUESDAY), drawSchedule.isDrawDay(Weekday.WEDNESDAY),
				drawSchedule.isDrawDay(Weekday.THURSDAY), drawSchedule.isDrawDay(Weekday.FRIDAY), drawSchedule.isDrawDay(Weekday.SATURDAY), drawSchedule.isDrawDay(Weekday.SUNDAY), };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshHealthStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_health);
			// Enabled if any of the seven days is on; each get must find an entry for its day or
			// the unboxing throws.
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.MONDAY) || drawSchedule.getDrawDays().get(Weekday.TUESDAY) || drawSchedule.getDrawDays().get(Weekday.WEDNESDAY) || drawSchedule.getDrawDays().get(Weekday.THURSDAY) || drawSchedule.getDrawDays().get(Weekday.FRIDAY) || drawSchedule.getDrawDays().get(Weekday.SATURDAY) || drawSchedule.getDrawDays().get(Weekday.SUNDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		healthDaysDialog = alertBuilder.create();
	}

	private void refreshGarnotroStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.GARNOTRO);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.garnotro_selected_days));
	}

	/**
	 * Same flow as the EURO dialog, for GARNOTRO on Wednesday and Saturday.
	 */
	private void buildGarnotroDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.GARNOTRO);
		final Weekday[] days = new Weekday[] { Weekday.WEDNESDAY, Weekday.SATURDAY };
		String[] dayList = new String[] { Weekday.WEDNESDAY.toString(), Weekday.SATURDAY.toString() };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.WEDNESDAY), drawSchedule.isDrawDay(Weekday.SATURDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshGarnotroStatus();
			// Named as for EURO, but this holds the GARNOTRO check box.
			CheckBox enableEuro = getView().findViewById(R.id.enabled_garnotro);
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.WEDNESDAY) || drawSchedule.getDrawDays().get(Weekday.SATURDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		garnotroDaysDialog = alertBuilder.create();
	}

	private void refreshLottoStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.LOTTO);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.lotto_selected_days));
	}

	/**
	 * LOTTO uses Wednesday and Saturday, the same pair as GARNOTRO, with its own schedule, row and
	 * check box.
	 */
	private void buildLottoDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.LOTTO);
		final Weekday[] days = new Weekday[] { Weekday.WEDNESDAY, Weekday.SATURDAY };
		String[] dayList = new String[] { Weekday.WEDNESDAY.toString(), Weekday.SATURDAY.toString() };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.WEDNESDAY), drawSchedule.isDrawDay(Weekday.SATURDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshLottoStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_lotto);
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.WEDNESDAY) || drawSchedule.getDrawDays().get(Weekday.SATURDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		lottoDaysDialog = alertBuilder.create();
	}

	/**
	 * Same picker as the euro one on a finer scale: 15 steps of 2 million each, from 2 to 30
	 * million.
	 */
	private void buildLottoJackpotDialog() {
		Logger2.log("opening dialog");
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.set_jackpot_title);
		LinearLayout dialogLayout = new LinearLayout(getActivity());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setPadding(15, 50, 15, 15);
		final TextView lottoJackpotText = new TextView(getActivity());
		lottoJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(LotteryPrefs.getLottoJackpotAmount(getActivity()) / 1000000) + " Million");
		lottoJackpotText.setPadding(10, 10, 10, 10);
		lottoJackpotText.setGravity(Gravity.CENTER_HORIZONTAL);
		final int textColor = LotteryApplication.getAppContext().getResources().getColor(R.color.textColorPrimary);
		lottoJackpotText.setTextColor(textColor);
		lottoJackpotText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		SeekBar seekBar = new SeekBar(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		seekBar.setMax(14);
		// For example, a stored 12,000,000 gives (12 - 2) / 2 = 5. An odd 11 million gives 9 / 2 =
		// 4 by integer division, yet the label and lottoJackpotAmount keep 11 until the bar moves.
		seekBar.setProgress((((LotteryPrefs.getLottoJackpotAmount(getActivity()) / 1000000) - 2) / 2));
		lottoJackpotAmount = LotteryPrefs.getLottoJackpotAmount(getActivity()) / 1000000;
		dialogLayout.addView(seekBar);
		dialogLayout.addView(lottoJackpotText);
		alertBuilder.setView(dialogLayout);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Step 5 gives 5 * 2 + 2 = 12 million.
				lottoJackpotAmount = progress * 2 + 2;
				lottoJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(lottoJackpotAmount) + " Million");
			}
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			// Writes the screen label cached by refreshLottoJackpotText, then stores the millions
			// times 1,000,000.
			SubscriptionFragment.this.lottoJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(lottoJackpotAmount) + " Million");
			LotteryPrefs.setLottoJackpotAmount(getActivity(), lottoJackpotAmount * 1000000);
			MyFirebaseInstanceIdService.updateSubscriptions();
			dialog.dismiss();
		});
		lottoJackpotDialog = alertBuilder.create();
	}

	/**
	 * Caches the lotto screen label for the dialog's OK handler and shows the stored amount in
	 * whole millions.
	 */
	private void refreshLottoJackpotText() {
		lottoJackpotText = getView().findViewById(R.id.lotto_jackpot_display_text);
		lottoJackpotText.setText(Html.fromHtml("&#163;") + String.valueOf(LotteryPrefs.getLottoJackpotAmount(getActivity()) / 1000000) + " Million");
	}

	private void refreshSetForLifeStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.SETFORLIFE);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.set_for_life_selected_days));
	}

	/**
	 * SETFORLIFE offers Monday and Thursday and otherwise follows the EURO dialog flow.
	 */
	private void buildSetForLifeDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.SETFORLIFE);
		final Weekday[] days = new Weekday[] { Weekday.MONDAY, Weekday.THURSDAY };
		String[] dayList = new String[] { Weekday.MONDAY.toString(), Weekday.THURSDAY.toString() };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.MONDAY), drawSchedule.isDrawDay(Weekday.THURSDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshSetForLifeStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_set_for_life);
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.MONDAY) || drawSchedule.getDrawDays().get(Weekday.THURSDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		setForLifeDaysDialog = alertBuilder.create();
	}

	/**
	 * Sets the status row from the stored pro flag before any billing answer arrives;
	 * onSubscriptionStateChanged later overwrites it.
	 */
	private void setUpSubscriptionStatus() {
		// Creates the two button handlers first, because each branch below attaches one of them.
		initClickListeners();
		Logger2.log("init subscription");
		if (!LotteryPrefs.isProVersion(getActivity())) {
			statusText.setText(getString(R.string.subscription_not_active));
			actionButton.setOnClickListener(upgradeListener);
			actionButton.setText(getString(R.string.tap_to_upgrade));
		} else {
			actionButton.setOnClickListener(manageSubscriptionListener);
			actionButton.setText(getString(R.string.manage_subscription));
		}
		// Being offline overrides the text from either branch but leaves the button as it was set.
		if (!Connectivity.isConnected()) {
			statusText.setText(getString(R.string.failed_to_load_subscription));
		}
	}

	private void refreshThunderStatus() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.THUNDER);
		showSelectedDays(drawSchedule, requireView().findViewById(R.id.thunder_selected_days));
	}

	/**
	 * THUNDER has four days, so choosing all of them reaches the four-day threshold for short
	 * names.
	 */
	private void buildThunderDaysDialog() {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), LotteryGame.THUNDER);
		final Weekday[] days = new Weekday[] { Weekday.TUESDAY, Weekday.WEDNESDAY, Weekday.FRIDAY, Weekday.SATURDAY };
		String[] dayList = new String[] { Weekday.TUESDAY.toString(), Weekday.WEDNESDAY.toString(), Weekday.FRIDAY.toString(), Weekday.SATURDAY.toString() };
		boolean[] checkValues = new boolean[] { drawSchedule.isDrawDay(Weekday.TUESDAY), drawSchedule.isDrawDay(Weekday.WEDNESDAY), drawSchedule.isDrawDay(Weekday.FRIDAY),
				drawSchedule.isDrawDay(Weekday.SATURDAY) };
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
		alertBuilder.setTitle(R.string.select_days_title);
		alertBuilder.setMultiChoiceItems(dayList, checkValues, (dialog, which, isChecked) -> {
			Weekday day = days[which];
			setDayChecked(day, isChecked, drawSchedule);
		});
		alertBuilder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
			LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
			refreshThunderStatus();
			CheckBox enableEuro = getView().findViewById(R.id.enabled_thunder);
			enableEuro.setChecked(drawSchedule.getDrawDays().get(Weekday.TUESDAY) || drawSchedule.getDrawDays().get(Weekday.WEDNESDAY) || drawSchedule.getDrawDays().get(Weekday.FRIDAY) || drawSchedule.getDrawDays().get(Weekday.SATURDAY));
			MyFirebaseInstanceIdService.updateSubscriptions();
		});
		thunderDaysDialog = alertBuilder.create();
	}

	/**
	 * Looks up the header views into fields, restores every check box from preferences and routes
	 * all rows and boxes to this fragment.
	 */
	private void bindViews() {
		titleText = getView().findViewById(R.id.upgrade_title);
		// statusText and actionButton are found through the activity rather than the fragment
		// view, and the billing callbacks reuse the same ids.
		statusText = getActivity().findViewById(R.id.upgrade_desc);
		actionButton = getActivity().findViewById(R.id.upgrade_button);
		AppCompatButton notificationSettingsButton = getView().findViewById(R.id.open_notification_settings);
		notificationSettingsButton.setOnClickListener(this);
		// Game boxes are restored before any listener is attached below, so restoring does not
		// call onCheckedChanged and write the same values back.
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.LOTTO);
		setLottoChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.EURO);
		setEuroChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.EUROHOTPICKS);
		setEurohotpicksChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.THUNDER);
		setThunderChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.GARNOTRO);
		setGarnotroChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.HEALTH);
		setHealthChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.SETFORLIFE);
		setSetForLifeChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.TORSAFEN_LUNCH);
		setTorsaFenLunchChecked(drawSchedule.isNotificationOn());
		drawSchedule = LotteryPrefs.loadSchedule(requireActivity(), LotteryGame.TORSAFEN_TEA);
		setTorsaFenTeaChecked(drawSchedule.isNotificationOn());
		final CheckBox enableLotto = getView().findViewById(R.id.enabled_lotto);
		enableLotto.setOnCheckedChangeListener(this);
		final CheckBox enableEuro = getView().findViewById(R.id.enabled_euro);
		enableEuro.setOnCheckedChangeListener(this);
		final CheckBox enableEurohotpicks = getView().findViewById(R.id.enabled_eurohotpicks);
		enableEurohotpicks.setOnCheckedChangeListener(this);
		final CheckBox enableThunder = getView().findViewById(R.id.enabled_thunder);
		enableThunder.setOnCheckedChangeListener(this);
		final CheckBox enableGarnotro = getView().findViewById(R.id.enabled_garnotro);
		enableGarnotro.setOnCheckedChangeListener(this);
		final CheckBox enableHealth = getView().findViewById(R.id.enabled_health);
		enableHealth.setOnCheckedChangeListener(this);
		final CheckBox enableSetForLife = getView().findViewById(R.id.enabled_set_for_life);
		enableSetForLife.setOnCheckedChangeListener(this);
		final CheckBox enableTorsaFenLunch = getView().findViewById(R.id.enabled_forty_nines_lunch);
		enableTorsaFenLunch.setOnCheckedChangeListener(this);
		final CheckBox enableTorsaFenTea = getView().findViewById(R.id.enabled_forty_nines_tea);
		enableTorsaFenTea.setOnCheckedChangeListener(this);
		final CheckBox enableSound = getView().findViewById(R.id.enabled_reminder_one2);
		enableSound.setOnCheckedChangeListener(this);
		RelativeLayout lottoDaysSelector = getView().findViewById(R.id.lotto_days_selector);
		lottoDaysSelector.setOnClickListener(this);
		RelativeLayout euroDaysSelector = getView().findViewById(R.id.euro_days_selector);
		euroDaysSelector.setOnClickListener(this);
		RelativeLayout eurohotpicksDaysSelector = getView().findViewById(R.id.eurohotpicks_days_selector);
		eurohotpicksDaysSelector.setOnClickListener(this);
		RelativeLayout thunderDaysSelector = getView().findViewById(R.id.thunder_days_selector);
		thunderDaysSelector.setOnClickListener(this);
		RelativeLayout garnotroDaysSelector = getView().findViewById(R.id.garnotro_days_selector);
		garnotroDaysSelector.setOnClickListener(this);
		RelativeLayout healthDaysSelector = getView().findViewById(R.id.health_days_selector);
		healthDaysSelector.setOnClickListener(this);
		RelativeLayout setForLifeDaysSelector = getView().findViewById(R.id.set_for_life_days_selector);
		setForLifeDaysSelector.setOnClickListener(this);
		RelativeLayout lottoJackpotSelector = getView().findViewById(R.id.lotto_jackpot_selector);
		lottoJackpotSelector.setOnClickListener(this);
		RelativeLayout euroJackpotSelector = getView().findViewById(R.id.euro_jackpot_selector);
		euroJackpotSelector.setOnClickListener(this);
		final CheckBox reminderTwo = getView().findViewById(R.id.enabled_reminder_two);
		reminderTwo.setOnCheckedChangeListener(this);
		final CheckBox reminderThree = getView().findViewById(R.id.enabled_reminder_one);
		reminderThree.setOnCheckedChangeListener(this);
		// These three run after their listeners are attached, so any state change here calls
		// onCheckedChanged, which stores the same value again.
		setReminderTwoChecked(LotteryPrefs.isLottoJackpotOn(getActivity()));
		setReminderChecked(LotteryPrefs.isEuroJackpotOn(getActivity()));
		setReminderThreeChecked(LotteryPrefs.isSoundOn(getActivity()));
	}

	/**
	 * Each show method rebuilds its dialog before showing it, so the dialog always reads current
	 * preferences.
	 */
	private void showEuroDaysDialog() {
		buildEuroDaysDialog();
		euroDaysDialog.show();
	}

	private void showEurohotpicksDaysDialog() {
		buildEurohotpicksDaysDialog();
		eurohotpicksDaysDialog.show();
	}

	private void showEuroJackpotDialog() {
		buildEuroJackpotDialog();
		euroJackpotDialog.show();
	}

	private void showHealthDaysDialog() {
		buildHealthDaysDialog();
		healthDaysDialog.show();
	}

	private void showGarnotroDaysDialog() {
		buildGarnotroDaysDialog();
		garnotroDaysDialog.show();
	}

	private void showLottoDaysDialog() {
		buildLottoDaysDialog();
		lottoDaysDialog.show();
	}

	private void showLottoJackpotDialog() {
		buildLottoJackpotDialog();
		lottoJackpotDialog.show();
	}

	private void openNotificationSettings() {
		// Opens the system notification settings screen for this app, named through
		// EXTRA_APP_PACKAGE.
		Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		i.putExtra(Settings.EXTRA_APP_PACKAGE, "ie.welsavik.mylottouk");
		startActivity(i);
		Logger2.log("opening settings");
	}

	private void showSetForLifeDaysDialog() {
		buildSetForLifeDaysDialog();
		setForLifeDaysDialog.show();
	}

	private void showThunderDaysDialog() {
		buildThunderDaysDialog();
		thunderDaysDialog.show();
	}

	/**
	 * Sets one day's flag by scanning the entries and writing through Map.Entry.setValue. A day
	 * not already in the map is ignored rather than added, and nothing is saved here.
	 */
	private void setDayChecked(Weekday day, boolean isChecked, DrawSchedule drawSchedule) {
		for (Map.Entry<Weekday, Boolean> entry : drawSchedule.getDrawDays().entrySet()) {
			if (entry.getKey() == day) {
				entry.setValue(isChecked);
			}
		}
	}

	/**
	 * Loads the schedule, changes only the notification flag and saves it back, so the stored draw
	 * days are kept.
	 */
	private void saveGameEnabled(LotteryGame lotteryGame, boolean isChecked) {
		DrawSchedule drawSchedule = LotteryPrefs.loadSchedule(getActivity(), lotteryGame);
		drawSchedule.setNotificationOn(isChecked);
		LotteryPrefs.saveSchedule(getActivity(), drawSchedule);
	}

	/**
	 * Stores the pro flag and tells AdManager; it leaves the status views to the caller.
	 */
	private void markSubscribed() {
		LotteryPrefs.setProVersion(LotteryApplication.getAppContext(), true);
		AdManager.onProEnabled();
	}

	/**
	 * Resets the status row to the upgrade offer, clears the pro flag and tells AdManager. It
	 * attaches upgradeListener, so the button only acts once initClickListeners has run.
	 */
	private void markNotSubscribed() {
		TextView statusText = getView().findViewById(R.id.upgrade_desc);
		statusText.setText(getString(R.string.subscription_not_active));
		Button upgradeButton = getView().findViewById(R.id.upgrade_button);
		upgradeButton.setOnClickListener(upgradeListener);
		upgradeButton.setText(getString(R.string.tap_to_upgrade));
		LotteryPrefs.setProVersion(LotteryApplication.getAppContext(), false);
		AdManager.onProDisabled();
	}

	/**
	 * Creates the client from the application context with a purchase-update listener that does
	 * nothing, then starts connecting. The purchase check follows from the connection callback.
	 */
	private void setUpBilling() {
		Logger2.log("Setting up billing (new)");
		purchaseListener = (br, list) -> {
		};
		billingClient = BillingClient.newBuilder(LotteryApplication.getAppContext()).setListener(purchaseListener).enablePendingPurchases().build();
		startBillingConnection();
	}

	/**
	 * Shown by onResume when the system reports that notifications are blocked for the app.
	 */
	private void showNotificationWarning() {
		RelativeLayout notificationWarning = getView().findViewById(R.id.subscription_reminder_notifications_warning);
		notificationWarning.setVisibility(View.VISIBLE);
	}

	/**
	 * Each setXxxChecked looks up its box through requireView and sets it. Whether this also
	 * writes preferences depends on whether the box's listener is already attached.
	 */
	private void setEuroChecked(boolean isChecked) {
		CheckBox enabledEuro = requireView().findViewById(R.id.enabled_euro);
		enabledEuro.setChecked(isChecked);
	}

	private void setEurohotpicksChecked(boolean isChecked) {
		CheckBox enabledEurohotpicks = requireView().findViewById(R.id.enabled_eurohotpicks);
		enabledEurohotpicks.setChecked(isChecked);
	}

	private void setReminderChecked(boolean isChecked) {
		CheckBox reminderChecked = requireView().findViewById(R.id.enabled_reminder_one);
		reminderChecked.setChecked(isChecked);
	}

	private void setTorsaFenLunchChecked(boolean isChecked) {
		CheckBox enabledTorsaFen = requireView().findViewById(R.id.enabled_forty_nines_lunch);
		enabledTorsaFen.setChecked(isChecked);
	}

	private void setTorsaFenTeaChecked(boolean isChecked) {
		CheckBox enabledTorsaFen = requireView().findViewById(R.id.enabled_forty_nines_tea);
		enabledTorsaFen.setChecked(isChecked);
	}

	private void setHealthChecked(boolean isChecked) {
		CheckBox enabledHealth = requireView().findViewById(R.id.enabled_health);
		enabledHealth.setChecked(isChecked);
	}

	private void setGarnotroChecked(boolean isChecked) {
		CheckBox enabledGarnotro = requireView().findViewById(R.id.enabled_garnotro);
		enabledGarnotro.setChecked(isChecked);
	}

	private void setLottoChecked(boolean isChecked) {
		CheckBox enabledLotto = requireView().findViewById(R.id.enabled_lotto);
		enabledLotto.setChecked(isChecked);
	}

	/**
	 * Starts the background check for one purchase. Only the first product id is sent, together
	 * with the token; the auto-renew flag is only logged and does not change the request.
	 */
	private void checkPurchase(Purchase purchase) {
		String productId = purchase.getProducts().get(0);
		String purchaseToken = purchase.getPurchaseToken();
		boolean isSubscribed = purchase.isAutoRenewing();
		Logger2.log("token found");
		Logger2.log("User is still subscribed to " + productId + " but need to check auto_renew status");
		if (!isSubscribed) {
			Logger2.log("auto renew is false, checking expiry time on server");
		} else {
			Logger2.log("auto_renew is set to true - has not been cancelled");
		}
		Logger2.log("Checking purchase with productID: " + productId);
		// The task receives this fragment as its PurchaseStateListener, the interface whose
		// onSubscriptionStateChanged renders a state.
		DeviceIdHelper.CheckPurchaseTask checkPurchaseTask = new DeviceIdHelper.CheckPurchaseTask(this);
		checkPurchaseTask.execute(productId, purchaseToken);
	}

	private void setReminderTwoChecked(boolean isChecked) {
		CheckBox enabledLotto = requireView().findViewById(R.id.enabled_reminder_two);
		enabledLotto.setChecked(isChecked);
	}

	/**
	 * Asks the billing client for the user's subscription purchases. Only an OK response (code 0)
	 * does anything, and it also sets purchaseCheckDone, which stops further connection retries.
	 */
	private void queryPurchases() {
		QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
		PurchasesResponseListener listener = (br, list) -> {
			Logger2.log("Listing all subscription purchase order IDs:" + br.getResponseCode());
			if (br.getResponseCode() == 0) {
				this.purchaseCheckDone = true;
				if (list == null || list.size() <= 0) {
					// The inner test only tells a null list apart from an empty one for the log.
					if (list == null || list.size() != 0) {
						Logger2.log("subscription list is null");
					} else {
						Logger2.log("subscription list is empty");
					}
					DeviceIdHelper.CheckPurchaseTask checkPurchaseTask = new DeviceIdHelper.CheckPurchaseTask(this);
					// With no purchase, the check task still runs, with a null product and a null
					// token.
					checkPurchaseTask.execute(null, null);
				} else {
					Logger2.log("subscription purchases found");
					// Only the first purchase in the list is checked.
					checkPurchase(list.get(0));
				}
			}
		};
		billingClient.queryPurchasesAsync(params, listener);
	}

	private void setSetForLifeChecked(boolean isChecked) {
		CheckBox enabledSetForLife = requireView().findViewById(R.id.enabled_set_for_life);
		enabledSetForLife.setChecked(isChecked);
	}

	/**
	 * Builds the manage and upgrade handlers. The button code elsewhere attaches these fields,
	 * which stay null until this runs.
	 */
	private void initClickListeners() {
		manageSubscriptionListener = (View v) -> {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// manageLink is read when the button is tapped, not when this lambda is made, so later
			// changes to the link take effect.
			i.setData(Uri.parse(manageLink));
			try {
				getActivity().startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		};
		upgradeListener = (View v) -> {
			Intent activityIntent = new Intent(getActivity(), UpgradeActivity.class);
			getActivity().startActivity(activityIntent);
		};
	}

	private void setReminderThreeChecked(boolean isChecked) {
		CheckBox enabledLotto = requireView().findViewById(R.id.enabled_reminder_one2);
		enabledLotto.setChecked(isChecked);
	}

	private void setThunderChecked(boolean isChecked) {
		CheckBox enabledThunder = requireView().findViewById(R.id.enabled_thunder);
		enabledThunder.setChecked(isChecked);
	}

	private void hideNotificationWarning() {
		RelativeLayout notificationWarning = getView().findViewById(R.id.subscription_reminder_notifications_warning);
		notificationWarning.setVisibility(View.GONE);
	}

	/**
	 * Writes the chosen days, comma separated and in the map's iteration order, or a prompt when
	 * none is chosen.
	 */
	private void showSelectedDays(DrawSchedule drawSchedule, TextView textView) {
		StringBuilder daysBuilder = new StringBuilder();
		int count = 0;
		// Counts the chosen days first, because the name format depends on the total.
		for (Map.Entry<Weekday, Boolean> entry : drawSchedule.getDrawDays().entrySet()) {
			if (entry.getValue()) {
				count++;
			}
		}
		// With four or more days selected, only the first three letters of each day are shown
		boolean shortDays = false;
		if (count >= 4) {
			shortDays = true;
		}
		for (Map.Entry<Weekday, Boolean> entry : drawSchedule.getDrawDays().entrySet()) {
			if (entry.getValue()) {
				String day = entry.getKey().toString();
				if (shortDays) {
					// Assumes each day's toString has at least three characters.
					day = day.substring(0, 3);
				}
				daysBuilder.append(day);
				daysBuilder.append(", ");
			}
		}
		if (daysBuilder.length() > 0) {
			// Removes the comma of the last separator: for two days A and B, "A, B, " becomes "A,
			// B " with one trailing space.
			daysBuilder.deleteCharAt(daysBuilder.length() - 2);
		}
		// With no day chosen, the row shows a prompt instead of the empty builder.
		if (count > 0) {
			textView.setText(daysBuilder.toString());
		} else {
			textView.setText("Tap to select days");
		}
	}

	/**
	 * Receives a numeric state, its display text, the update time and the product id. It closes
	 * the billing connection, merges the state with the one shown earlier and updates the status
	 * row, button and stored flags.
	 */
	@Override
	public void onSubscriptionStateChanged(int result, String subscriptionDisplayStateString, Long updateTime, String sku) {
		// Closed before the isAdded check, so the connection ends even when the fragment is no
		// longer attached.
		this.billingClient.endConnection();
		if (!isAdded()) {
			return;
		}
		TextView statusText = getView().findViewById(R.id.upgrade_desc);
		Button upgradeButton = getActivity().findViewById(R.id.upgrade_button);
		// A manage link is built here only for states other than 0 and 4, and only when a product
		// id is given; case 0 builds one on its own.
		if (result != 0 && result != 4 && sku != null) {
			manageLink = subscriptionsUrl + "?sku=" + sku + "&package=ie.welsavik.mylottouk";
			Logger2.log("setting link to " + manageLink);
		}
		// A state reported earlier in this session takes precedence over weaker later results
		if (lastState == 1) {
			// For example, once state 1 has been applied, a later 4 is still shown as active.
			// After state 2 or 3, any result but 1 keeps showing that earlier state.
			result = 1;
		} else if (lastState == 3 && result != 1) {
			result = 3;
		} else if (lastState == 2 && result != 1) {
			result = 2;
		} else if (lastState == 0 && result == 4) {
			result = 0;
		}
		// Keep the text of the most recent update only
		String subscriptionState;
		// updateTime and lastUpdateTime are unboxed for this comparison, so a null updateTime
		// throws.
		if (updateTime < lastUpdateTime) {
			subscriptionState = lastDetail;
		} else {
			subscriptionState = subscriptionDisplayStateString;
			lastDetail = subscriptionDisplayStateString;
			lastUpdateTime = updateTime;
		}
		// Cleared on every report; only state 5 sets it again.
		LotteryPrefs.setSubscriptionOnHold(getContext(), false);
		switch (result) {
		case -1:
			Logger2.log("State -1: No purchase found");
			markNotSubscribed();
			break;
		case 4:
			Logger2.log("State 4: No subscription, expired!");
			markNotSubscribed();
			lastState = 4;
			break;
		case 0:
			Logger2.log("State 0: Could not get details!");
			statusText.setText(getString(R.string.failed_to_load_subscription));
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(manageSubscriptionListener);
			manageLink = subscriptionsUrl + "?sku=" + sku + "&package=ie.welsavik.mylottouk";
			Logger2.log("setting link to " + manageLink);
			upgradeButton.setText(getString(R.string.manage_subscription));
			break;
		case 1:
			Logger2.log("State 1: Active");
			statusText.setText(getString(R.string.subscription_active));
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(manageSubscriptionListener);
			upgradeButton.setText(getString(R.string.manage_subscription));
			// States 1, 2 and 3 all keep the pro flag on; only state 2 shows the detail text with
			// the end-time note.
			markSubscribed();
			lastState = 1;
			break;
		case 2:
			Logger2.log("State 2: Cancelled");
			statusText.setText(getString(R.string.subscription_cancelled) + " " + subscriptionState + ". " + getString(R.string.upgrade_end_time));
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(manageSubscriptionListener);
			upgradeButton.setText(getString(R.string.manage_subscription));
			markSubscribed();
			lastState = 2;
			break;
		case 3:
			Logger2.log("State 3: Payment Pending, was declined");
			statusText.setText(getString(R.string.subscription_payment_failed));
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(manageSubscriptionListener);
			upgradeButton.setText(getString(R.string.manage_subscription));
			markSubscribed();
			lastState = 3;
			break;
		case 5:
			Logger2.log("State 5: Account on hold!");
			statusText.setText("There seems to be a problem with your subscription. Tap the button below to go to the Google Play subscription settings to fix your payment method.");
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(manageSubscriptionListener);
			upgradeButton.setText(getString(R.string.manage_subscription));
			markNotSubscribed();
			// Set after markNotSubscribed, so the on-hold flag survives that reset.
			LotteryPrefs.setSubscriptionOnHold(getContext(), true);
			lastState = 5;
			break;
		default:
			break;
		}
	}

	/**
	 * Called from both connection callbacks. Failures raise retryCount to 1, 2 and 3 and reconnect
	 * each time; the fourth failure makes it 4 and gives up, so there are at most four connection
	 * attempts.
	 */
	void retryConnection() {
		if (purchaseCheckDone) {
			billingClient.endConnection();
			Logger2.log("no need to retry, a check has completed");
			return;
		}
		retryCount++;
		Logger2.log("retryCount:" + retryCount);
		// Connection state 0 is DISCONNECTED. If the client is connecting, connected or closed,
		// this gives up instead of starting another connection.
		if (retryCount > 3 || billingClient.getConnectionState() != 0) {
			billingClient.endConnection();
			// The view may already be gone, because this runs from a billing callback.
			if (getView() != null) {
				TextView statusText = getView().findViewById(R.id.upgrade_desc);
				Button upgradeButton = getActivity().findViewById(R.id.upgrade_button);
				statusText.setText(getString(R.string.failed_to_load_subscription));
				upgradeButton.setVisibility(View.GONE);
			}
			Logger2.log("all tries gone. connection failed");
			return;
		}
		Logger2.log("re-trying to establish connection");
		startBillingConnection();
	}

	/**
	 * Maps each box id to its preference. Game boxes go through saveGameEnabled. The three
	 * reminder boxes store single flags: enabled_reminder_two holds the lotto jackpot flag,
	 * enabled_reminder_one the euro jackpot flag and enabled_reminder_one2 the sound flag.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.enabled_lotto:
			saveGameEnabled(LotteryGame.LOTTO, isChecked);
			break;
		case R.id.enabled_euro:
			saveGameEnabled(LotteryGame.EURO, isChecked);
			break;
		case R.id.enabled_eurohotpicks:
			saveGameEnabled(LotteryGame.EUROHOTPICKS, isChecked);
			break;
		case R.id.enabled_thunder:
			saveGameEnabled(LotteryGame.THUNDER, isChecked);
			break;
		case R.id.enabled_garnotro:
			saveGameEnabled(LotteryGame.GARNOTRO, isChecked);
			break;
		case R.id.enabled_health:
			saveGameEnabled(LotteryGame.HEALTH, isChecked);
			break;
		case R.id.enabled_set_for_life:
			saveGameEnabled(LotteryGame.SETFORLIFE, isChecked);
			break;
		case R.id.enabled_forty_nines_lunch:
			saveGameEnabled(LotteryGame.TORSAFEN_LUNCH, isChecked);
			break;
		case R.id.enabled_forty_nines_tea:
			saveGameEnabled(LotteryGame.TORSAFEN_TEA, isChecked);
			break;
		case R.id.enabled_reminder_two:
			LotteryPrefs.setLottoJackpotOn(requireActivity(), isChecked);
			break;
		case R.id.enabled_reminder_one:
			LotteryPrefs.setEuroJackpotOn(requireActivity(), isChecked);
			break;
		case R.id.enabled_reminder_one2:
			LotteryPrefs.setSoundOn(requireActivity(), isChecked);
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatch for the selector rows and the settings button; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lotto_days_selector:
			showLottoDaysDialog();
			break;
		case R.id.euro_days_selector:
			showEuroDaysDialog();
			break;
		case R.id.eurohotpicks_days_selector:
			showEurohotpicksDaysDialog();
			break;
		case R.id.thunder_days_selector:
			showThunderDaysDialog();
			break;
		case R.id.garnotro_days_selector:
			showGarnotroDaysDialog();
			break;
		case R.id.health_days_selector:
			showHealthDaysDialog();
			break;
		case R.id.set_for_life_days_selector:
			showSetForLifeDaysDialog();
			break;
		case R.id.lotto_jackpot_selector:
			Logger2.log("Opening Lotto Jackpot Dialog");
			showLottoJackpotDialog();
			break;
		case R.id.euro_jackpot_selector:
			showEuroJackpotDialog();
			break;
		case R.id.open_notification_settings:
			Logger2.log("opening settings");
			openNotificationSettings();
			break;
		}
	}

	/**
	 * Refreshes the messaging subscriptions once more when the fragment is destroyed, before the
	 * superclass runs.
	 */
	@Override
	public void onDestroy() {
		MyFirebaseInstanceIdService.updateSubscriptions();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The areNotificationsEnabled check runs only on API 24 and up; below that, the warning
		// row keeps its layout visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(LotteryApplication.getAppContext());
			if (!notificationManager.areNotificationsEnabled()) {
				Logger2.log("notifications not enabled");
				showNotificationWarning();
			} else {
				Logger2.log("notifications are enabled");
				hideNotificationWarning();
			}
		}
		// Users with lifetime pro stored skip billing entirely.
		if (!LotteryPrefs.isProForLifeVersion(LotteryApplication.getAppContext())) {
			// A null client means onViewCreated skipped billing. Otherwise the status row is reset
			// and purchases are queried again on every resume.
			if (billingClient == null) {
				setUpBilling();
			} else {
				setUpSubscriptionStatus();
				queryPurchases();
			}
		}
	}

	/**
	 * Fills every row from preferences and wires the views, then either shows the lifetime pro
	 * header or starts billing.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The refresh calls use requireView, so they belong here, once the inflated view exists.
		refreshLottoStatus();
		refreshEuroStatus();
		refreshEurohotpicksStatus();
		refreshThunderStatus();
		refreshGarnotroStatus();
		refreshHealthStatus();
		refreshSetForLifeStatus();
		refreshLottoJackpotText();
		refreshEuroJackpotText();
		// bindViews must come before the lifetime branch, which reads titleText, statusText and
		// actionButton.
		bindViews();
		updateMainActivityTitle();
		if (LotteryPrefs.isProForLifeVersion(LotteryApplication.getAppContext())) {
			titleText.setText(getString(R.string.you_are_pro));
			statusText.setText(getString(R.string.thanks_for_upgrading));
			actionButton.setVisibility(View.GONE);
		} else {
			setUpBilling();
		}
	}

	/**
	 * Starts the asynchronous connection. An OK result (code 0) leads to queryPurchases; any other
	 * result or a disconnect goes to retryConnection.
	 */
	void startBillingConnection() {
		Logger2.log("trying to establish connection");
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == 0) {
					Logger2.log("connection established");
					queryPurchases();
				} else {
					retryConnection();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				retryConnection();
			}
		});
	}

	/**
	 * Only inflates the layout; all view lookups wait for onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_subscription_v2, container, false);
	}
}
