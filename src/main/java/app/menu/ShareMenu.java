/*
 * Inflates the menu_main layout once and lets the host choose which buttons appear, and each show
 * method also makes this object that button's click listener. onClick maps the clicked view id to
 * an action and then notifies the ActionListener. The actions replace the fragment container with
 * an About, Help or Subscription page, launch UpgradeActivity or LoadingActivity, or open a share
 * chooser. Launching LoadingActivity is throttled for ten seconds by a static flag.
 */
package app.menu;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.AboutFragment;
import app.fragments.HelpFragment;
import app.fragments.SubscriptionFragment;
import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;

public class ShareMenu implements View.OnClickListener
{
	public static enum MenuItem
	{
		Share, About, Help, Upgrade, Settings, Update, AppGallery, SelectAll
	}

	/**
	 * Notified at the end of every onClick, after the chosen button's action has been started.
	 */
	public interface ActionListener
	{
		void onMenuAction();
	}

	private final View root;
	private final FragmentActivity activity;
	/**
	 * Static, so the ten-second throttle in openLoading spans every ShareMenu instance, and a menu
	 * built during the wait still refuses.
	 */
	static boolean cooldown;
	private final ActionListener listener;

	public ShareMenu(FragmentActivity activity, ActionListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		// Inflated without a parent, so the caller must attach getView() to a container or window
		// itself.
		this.root = activity.getLayoutInflater().inflate(R.layout.menu_main, null, false);
	}

	private void showFragment(Fragment fragment, String name)
	{
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The same pair serves enter/exit and popEnter/popExit, so pressing Back plays the same
		// slide as opening.
		transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_up_fade_out, R.anim.slide_up, R.anim.slide_up_fade_out);
		// Targets the host's fragment container, so the page replaces Home until back is pressed.
		transaction.replace(R.id.fragment_container, fragment, name);
		// Without the back-stack entry the replaced fragment would be dropped and Back would not
		// return to it.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void shareApp()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "http://market.android.com/details?id=ie.welsavik.mylottouk");
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}

	private void openUpgrade()
	{
		Intent intent = new Intent(activity, UpgradeActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * A tap at 0 s starts LoadingActivity with fromResults true, a tap at 4 s only shows the
	 * toast, and a tap at 11 s starts it again.
	 */
	private void openLoading()
	{
		if( !cooldown )
		{
			cooldown = true;
			Intent intent = new Intent(activity, LoadingActivity.class);
			intent.putExtra("fromResults", true);
			activity.startActivity(intent);
			// The no-argument Handler binds to the calling thread's looper, so the reset runs on
			// the UI thread that handled the click.
			new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						cooldown = false;
					}
				}, 10000);
		}
		else
		{
			Toast.makeText(activity, "Please wait 10 seconds", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The update and optional buttons have no label view here, so only the buttons themselves are
	 * hidden.
	 */
	public void hideButtons()
	{
		root.findViewById(R.id.aboutButton).setVisibility(View.GONE);
		root.findViewById(R.id.aboutText).setVisibility(View.GONE);
		root.findViewById(R.id.updateButton).setVisibility(View.GONE);
		root.findViewById(R.id.helpButton).setVisibility(View.GONE);
		root.findViewById(R.id.helpText).setVisibility(View.GONE);
		root.findViewById(R.id.upgradeButton).setVisibility(View.GONE);
		root.findViewById(R.id.upgradeText).setVisibility(View.GONE);
		root.findViewById(R.id.shareButton).setVisibility(View.GONE);
		root.findViewById(R.id.shareText).setVisibility(View.GONE);
		root.findViewById(R.id.settingsButton).setVisibility(View.GONE);
		root.findViewById(R.id.settingsText).setVisibility(View.GONE);
		root.findViewById(R.id.optionalButton).setVisibility(View.GONE);
	}

	public void showAboutButton()
	{
		View view = root.findViewById(R.id.aboutButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		root.findViewById(R.id.aboutText).setVisibility(View.VISIBLE);
	}

	public void showOptionalButton()
	{
		// For pro users this returns before anything changes, so the button keeps whatever
		// visibility it already had.
		if( LotteryPrefs.isProVersion(activity) )
			return;
		View view = root.findViewById(R.id.optionalButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
	}

	public void showHelpButton()
	{
		View view = root.findViewById(R.id.helpButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		root.findViewById(R.id.helpText).setVisibility(View.VISIBLE);
	}

	public void showSettingsButton()
	{
		View view = root.findViewById(R.id.settingsButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		root.findViewById(R.id.settingsText).setVisibility(View.VISIBLE);
	}

	public void showShareButton()
	{
		View view = root.findViewById(R.id.shareButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		root.findViewById(R.id.shareText).setVisibility(View.VISIBLE);
	}

	public void showUpdateButton()
	{
		View view = root.findViewById(R.id.updateButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
	}

	public void showUpgradeButton()
	{
		if( LotteryPrefs.isProVersion(activity) )
			return;
		View view = root.findViewById(R.id.upgradeButton);
		view.setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		root.findViewById(R.id.upgradeText).setVisibility(View.VISIBLE);
	}

    @Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			case R.id.aboutButton:
				showAbout();
				break;
			case R.id.optionalButton:
				onOptionalAction();
				break;
			case R.id.helpButton:
				showHelp();
				break;
			case R.id.updateButton:
				openLoading();
				break;
			case R.id.upgradeButton:
				openUpgrade();
				break;
			case R.id.settingsButton:
				showSettings();
				break;
			case R.id.shareButton:
				shareApp();
				break;
		}
		// Runs for every click, including ids that match no case and update taps refused by the
		// cooldown.
		listener.onMenuAction();
	}

	private void showAbout()
	{
		showFragment(new AboutFragment(), "About");
	}
    private void onOptionalAction()
    {
		// This button has no action of its own.
    }

	private void showHelp()
	{
		showFragment(new HelpFragment(), "Help");
	}

	/**
	 * Opens SubscriptionFragment, tagged "Settings" so the fragment manager can find it under that
	 * name.
	 */
	private void showSettings()
	{
		showFragment(new SubscriptionFragment(), "Settings");
	}

	public View getView()
	{
		return root;
	}


}
