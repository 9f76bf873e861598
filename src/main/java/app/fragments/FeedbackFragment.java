/*
 * Shows a feedback screen of ten HTML-formatted text blocks with Send and Back buttons, and turns
 * Send into a prefilled support email. The texts and click wiring are set in onActivityCreated,
 * once the inflated view exists, and this fragment handles both buttons itself through onClick.
 * Send gathers the app version, OS release, device model and manufacturer into a diagnostic body
 * and passes it to EmailSender. The static BarcodeScanProcessor.errorCount is set to 1 when the
 * screen is set up and back to 0 when Back is pressed.
 */
package app.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import barcode.BarcodeScanProcessor;
import email.EmailSender;
import ie.welsavik.mylottouk.R;
import logging.Logger2;
import app.lottery.prefs.LotteryPrefs;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_feedback , container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupTexts reads views through getView(), which is non-null only after onCreateView has
		// returned the inflated layout, so it runs here rather than in onCreateView.
		setupTexts();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.debug("resuming about fragment");
	}
	
	private void setupTexts(){
		((Button) getView().findViewById(R.id.feedback_send)).setOnClickListener(this);
		((Button) getView().findViewById(R.id.feedback_back)).setOnClickListener(this);
		// View ids are offset by one from the strings: feedback_preamble1 shows feedback_title,
		// feedback_preamble2 shows string feedback_preamble1, and so on up to feedback_preamble10
		// showing feedback_preamble9.
		TextView tv1 = (TextView) getView().findViewById(R.id.feedback_preamble1);
		TextView tv2 = (TextView) getView().findViewById(R.id.feedback_preamble2);
		TextView tv3 = (TextView) getView().findViewById(R.id.feedback_preamble3);
		TextView tv4 = (TextView) getView().findViewById(R.id.feedback_preamble4);
		TextView tv5 = (TextView) getView().findViewById(R.id.feedback_preamble5);
		TextView tv6 = (TextView) getView().findViewById(R.id.feedback_preamble6);
		TextView tv7 = (TextView) getView().findViewById(R.id.feedback_preamble7);
		TextView tv8 = (TextView) getView().findViewById(R.id.feedback_preamble8);
		TextView tv9 = (TextView) getView().findViewById(R.id.feedback_preamble9);
		TextView tv10 = (TextView) getView().findViewById(R.id.feedback_preamble10);
		
		// API 24 and later need the two-argument fromHtml, where legacy mode keeps the older
		// parsing; earlier releases only have the single-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			// Do something for api ≥ 24
			tv1.setText(Html.fromHtml(getString(R.string.feedback_title), Html.FROM_HTML_MODE_LEGACY));
			tv2.setText(Html.fromHtml(getString(R.string.feedback_preamble1),Html.FROM_HTML_MODE_LEGACY));
			tv3.setText(Html.fromHtml(getString(R.string.feedback_preamble2),Html.FROM_HTML_MODE_LEGACY));
			tv4.setText(Html.fromHtml(getString(R.string.feedback_preamble3),Html.FROM_HTML_MODE_LEGACY));
			tv5.setText(Html.fromHtml(getString(R.string.feedback_preamble4),Html.FROM_HTML_MODE_LEGACY));
			tv6.setText(Html.fromHtml(getString(R.string.feedback_preamble5),Html.FROM_HTML_MODE_LEGACY));
			tv7.setText(Html.fromHtml(getString(R.string.feedback_preamble6),Html.FROM_HTML_MODE_LEGACY));
			tv8.setText(Html.fromHtml(getString(R.string.feedback_preamble7),Html.FROM_HTML_MODE_LEGACY));
			tv9.setText(Html.fromHtml(getString(R.string.feedback_preamble8),Html.FROM_HTML_MODE_LEGACY));
			tv10.setText(Html.fromHtml(getString(R.string.feedback_preamble9),Html.FROM_HTML_MODE_LEGACY));
		} else {
			tv1.setText(Html.fromHtml(getString(R.string.feedback_title)));
			tv2.setText(Html.fromHtml(getString(R.string.feedback_preamble1)));
			tv3.setText(Html.fromHtml(getString(R.string.feedback_preamble2)));
			tv4.setText(Html.fromHtml(getString(R.string.feedback_preamble3)));
			tv5.setText(Html.fromHtml(getString(R.string.feedback_preamble4)));
			tv6.setText(Html.fromHtml(getString(R.string.feedback_preamble5)));
			tv7.setText(Html.fromHtml(getString(R.string.feedback_preamble6)));
			tv8.setText(Html.fromHtml(getString(R.string.feedback_preamble7)));
			tv9.setText(Html.fromHtml(getString(R.string.feedback_preamble8)));
			tv10.setText(Html.fromHtml(getString(R.string.feedback_preamble9)));	
		}
		
		BarcodeScanProcessor.errorCount = 1;
	}
	
	private void sendFeedback()
	{
		PackageInfo pinfo;
		// Stays null if the package lookup fails, and string concatenation then writes the text
		// null as the app version.
		String version = null;
		try {
			pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.error(e.toString());
		}
		
		String subject = "Scanner Feedback for " + getString(R.string.app_name);
		
		// Pro installs replace the subject with the pro app name; otherwise the standard app name
		// is kept.
		if (LotteryPrefs.isProVersion(getActivity())) {
			subject = "Scanner Feedback for " + getString(R.string.app_name_pro);
		}

		String osver = android.os.Build.VERSION.RELEASE;
		String model = android.os.Build.MODEL;
		String make = android.os.Build.MANUFACTURER;
		String info = "Diagnostic Information\n" + "Android OS Version: " + osver + "\nDevice Model: "+ model + "\nDevice Manufacturer: "+ make + "\nApp Version: " + version + "\n";
		
		info = info + getString(R.string.feedback_preamble10);
		
		info += "\n\n\n";
		EmailSender.send(getActivity(), new String[] {"support@feedback.example"}, subject, info);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.feedback_back:
				Logger2.debug("pressing back button");
			    // Back pops the top back-stack entry, resets errorCount to 0 and re-enables the
			    // activity's menu_addcheck view.
			    getActivity().getSupportFragmentManager().popBackStack();
			    BarcodeScanProcessor.errorCount = 0;
			    getActivity().findViewById(R.id.menu_addcheck).setEnabled(true);
				break;
				
			case R.id.feedback_send:
				sendFeedback();
				break;	
				
			default:
				break;
		}
	}
}
