/*
 * Builds a header bar with a back arrow, title and hidden action button, then installs it as the
 * action bar's custom view. Calls must run init, bindViews, applyTheme, then show, which setup
 * does in that order; bindViews adds into the bar init made, and applyTheme colours the views
 * bindViews made. The back and action buttons start hidden and appear only through showBackButton
 * and setOnActionClickListener.
 */
package app.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header bar of the add-line and scan-report screens (the action bar's custom view): a back
 * button, a title and an action button (lucky dip on the add-line screen).
 */
public class GameTabsView
{
	private final Activity activity;
	private LinearLayout bar;
	private TextView back, title, action;

	public GameTabsView(Activity activity)
	{
		this.activity = activity;
	}

	public void init()
	{
		bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void bindViews()
	{
		back = text("\u2190");
		back.setOnClickListener(v -> activity.onBackPressed());
		back.setVisibility(View.GONE);
		title = text("");
		action = text("\u2684");
		action.setVisibility(View.GONE);
		bar.addView(back);
		// Zero width with weight 1 lets the title take all the room between back and action.
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(action);
	}

	private TextView text(String s)
	{
		TextView view = new TextView(activity);
		view.setText(s);
		view.setTextSize(18);
		view.setPadding(16, 4, 16, 4);
		return view;
	}

	public void applyTheme()
	{
		for (TextView view : new TextView[] {back, title, action}) {
			view.setTextColor(Color.WHITE);
		}
	}

	public void show()
	{
		// Without an action bar nothing is shown.
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			actionBar.show();
		}
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public void setOnActionClickListener(View.OnClickListener listener)
	{
		// Setting a listener also reveals the button; hideTabs hides it again but keeps the
		// listener.
		action.setVisibility(View.VISIBLE);
		action.setOnClickListener(listener);
	}

	/** init, bindViews, applyTheme and show in one call. */
	public void setup()
	{
		init();
		bindViews();
		applyTheme();
		show();
	}

	public void hideTabs()
	{
		action.setVisibility(View.GONE);
	}

	public void showBackButton()
	{
		back.setVisibility(View.VISIBLE);
	}

	public void setHeaderText(String text)
	{
		setTitle(text);
	}
}
