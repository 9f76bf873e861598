/*
 * Shows an about screen inside MainFragmentActivity. Once the activity exists, it puts the shared
 * static menu helper into sub-page mode with the about title, shows the app label with its
 * version, and makes links in the privacy text tappable. One click handler serves two buttons: one
 * builds a support email with device diagnostics and hands it to EmailSender, the other opens the
 * app's store listing and falls back to a web page when nothing handles the market scheme. The
 * toolbar is set up again on every resume because HomeFragment and HelpFragment write to the same
 * helper.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import email.EmailSender;

import app.lottery.prefs.LotteryPrefs;

import logging.Logger2;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;

public class AboutFragment extends BaseFragment implements View.OnClickListener
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		configureToolbar();
		setupViews();
	}

	/**
	 * Runs from both onActivityCreated and onResume, so the about title and cleared menu items are
	 * put back whenever this screen returns after another screen has changed the static helper.
	 */
	private void configureToolbar() {
		MainFragmentActivity.menuHelper.resetActionBar();
		MainFragmentActivity.menuHelper.setSubPageTitle(getString(R.string.about));
		MainFragmentActivity.menuHelper.showSubPageMode();
		MainFragmentActivity.menuHelper.clearMenuItems();
	}

	/**
	 * Reads views through getView(), so it must run after onCreateView has inflated
	 * fragment_about; this fragment is the click listener for both buttons.
	 */
	private void setupViews() {
		((Button) getView().findViewById(R.id.button_contact_support)).setOnClickListener(this);
		((Button) getView().findViewById(R.id.button_store)).setOnClickListener(this);
		TextView appVersion = (TextView) getView().findViewById(R.id.text_app_version);
		// The version line is the pro or standard name string, then " ver ", then the
		// app_version_number resource.
		if (LotteryPrefs.isProVersion(getActivity())) {
			appVersion.setText(getString(R.string.my_lotto_uk_pro) + " ver " + getString(R.string.app_version_number));
		} else {
			appVersion.setText(getString(R.string.my_lotto_uk) + " ver " + getString(R.string.app_version_number));
		}
		TextView privacyPolicyText = (TextView) getView().findViewById(R.id.text_privacy_policy);
		// LinkMovementMethod lets links inside the privacy text respond to taps instead of sitting
		// there as plain text.
		privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		// The two ids are tested separately, but a view has one id, so at most one action runs per
		// click.
		if ( id == R.id.button_contact_support )
		{
			sendFeedback();
		}
		
		if ( id == R.id.button_store )
		{
			openStore();
		}
	}


	/**
	 * Gathers diagnostics into a plain-text body and passes a single recipient, the subject and
	 * the body to EmailSender.sendEmail.
	 */
	private void sendFeedback()
	{
		String versionName = null;

		try
		{
			// Looks up this app's own package; if the lookup throws, the error is logged and
			// versionName stays null, so the body reads "App Version: null".
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionName = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger2.error(e.toString());
		}

		String subject = null;
		if ( LotteryPrefs.isProVersion(getActivity()) )
		{
			subject = "Feedback for My Lotto UK PRO";
		}
		else 
		{
			subject = "Feedback for My Lotto UK";
		}

		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		String androidOsVersion = Build.VERSION.RELEASE;
		String deviceModel = Build.MODEL;
		String deviceManufacturer = Build.MANUFACTURER;
		// TelephonyManager returns an empty string when the operator is unknown, which leaves that
		// line blank after its label.
		String networkOperatorName = telephonyManager.getNetworkOperatorName();

		// Lines follow a fixed order (OS release, model, manufacturer, operator, app version), one
		// per line, with an extra newline after the last.
		String body = "Diagnostic Information\n";
		body = body + "Android OS Version: " + androidOsVersion + "\n";
		body = body + "Device Model: " + deviceModel + "\n";
		body = body + "Device Manufacturer: " + deviceManufacturer + "\n";
		body = body + "Network Operator: " + networkOperatorName + "\n";
		body = body + "App Version: " + versionName + "\n\n";

		EmailSender.sendEmail(getActivity(), new String[] { "support@app.example" }, subject, body);
	}
	
	
    /**
     * Tries the market: URI first so a store app can show the listing; if no activity handles it,
     * ActivityNotFoundException leads to the same listing as a web URL.
     */
    private void openStore()
    {
    	try {
        	// requireActivity throws IllegalStateException when the fragment is detached; the
        	// outer catch absorbs that and any failure of the fallback launch, and the tap then
        	// does nothing.
        	String appPackageName = requireActivity().getPackageName();
    		Intent marketFromWithin = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
    		
    		try {
    			startActivity(marketFromWithin);
			}
    		
			catch (ActivityNotFoundException e) {
				Intent browserFallback = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				startActivity(browserFallback);
			}
		}
    	catch (Exception e) {}
	}


	@Override
	public void onResume() {
		super.onResume();
		configureToolbar();
		Logger2.debug("resuming about fragment"); 
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		return rootView;
	}
}
