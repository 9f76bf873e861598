/*
 * Shows a help screen of HTML-formatted answers, with MainFragmentActivity's shared toolbar in
 * sub-page mode and a contact-support button. Tapping the button builds the same diagnostic
 * support email as AboutFragment, with version, device and network details, and sends it through
 * EmailSender. Toolbar setup runs on creation and again on each resume, because the static menu
 * helper is also changed by the other screens.
 */
package app.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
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

public class HelpFragment extends BaseFragment implements View.OnClickListener
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		configureToolbar();
		setupViews();
	}

	/**
	 * Sets the help title and calls clearMenuItems on the static helper, so items that
	 * HomeFragment shows do not carry over to this screen.
	 */
	private void configureToolbar() {
		MainFragmentActivity.menuHelper.resetActionBar();
		MainFragmentActivity.menuHelper.setSubPageTitle(getString(R.string.help));
		MainFragmentActivity.menuHelper.showSubPageMode();
		MainFragmentActivity.menuHelper.clearMenuItems();
	}

	/**
	 * Html.fromHtml parses each help string resource as HTML, so its tags show as styling rather
	 * than literal text; getView() is valid here only after onCreateView.
	 */
	private void setupViews() {
		((Button) getView().findViewById(R.id.button_contact_support)).setOnClickListener(this);
		((TextView) getView().findViewById(R.id.help_lottery_time)).setText(Html.fromHtml(getString(R.string.help_lottery_time)));
		((TextView) getView().findViewById(R.id.help_widget_color)).setText(Html.fromHtml(getString(R.string.help_widget_color)));
		((TextView) getView().findViewById(R.id.help_sponsored_stories)).setText(Html.fromHtml(getString(R.string.help_sponsored_stories)));
		((TextView) getView().findViewById(R.id.help_sp_jp_rollovers)).setText(Html.fromHtml(getString(R.string.help_sp_jp_rollovers)));
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		// Only the support button uses this listener, so any other id is ignored.
		if ( id == R.id.button_contact_support )
		{
			sendFeedback();
		}
	}


	/**
	 * Builds the support email from three parts: the version from the package manager (null if the
	 * lookup fails), a subject chosen by the pro flag, and a body listing OS release, model,
	 * manufacturer, network operator and app version.
	 */
	private void sendFeedback()
	{
		String versionName = null;

		try
		{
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
		// An unknown operator comes back as an empty string and leaves the line blank after its
		// label.
		String networkOperatorName = telephonyManager.getNetworkOperatorName();

		String body = "Diagnostic Information\n";
		body = body + "Android OS Version: " + androidOsVersion + "\n";
		body = body + "Device Model: " + deviceModel + "\n";
		body = body + "Device Manufacturer: " + deviceManufacturer + "\n";
		body = body + "Network Operator: " + networkOperatorName + "\n";
		body = body + "App Version: " + versionName + "\n\n";

		EmailSender.sendEmail(getActivity(), new String[] { "support@app.example" }, subject, body);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the help title and menu state each time the screen returns, since other
		// fragments share the static helper.
		configureToolbar();
		Logger2.debug("resuming about fragment"); 
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false; the fragment framework attaches the returned view.
		View rootView = inflater.inflate(R.layout.fragment_help, container, false);
		return rootView;
	}
}
