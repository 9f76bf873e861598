/*
 * Builds a custom action-bar view with up arrow, title, subtitle, options and menu buttons, and
 * lets screens switch each part on or off; the many one-line methods just forward to reset,
 * setTitle, showSelector or setSelectorClickListener. The chosen ShareMenu items are kept in
 * menuItems and turned into buttons only when openMenu runs. When the activity is a
 * FragmentActivity, a lifecycle callback and a back stack listener keep one snapshot of the bar
 * per back stack entry and run the matching one when entries pop, so each screen gets back the bar
 * it had.
 */
package app.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The screen's header bar, shown as the action bar's custom view: a title (optionally with a
 * selector arrow), a subtitle, an options button, and the menu button that opens ShareMenu with
 * the items the current screen chose. Several spellings of one operation are kept for callers.
 * A screen sets the bar when its view is made; one shown over it (in another container) changes
 * the bar, so the bar as it was is kept for each back stack entry and shown again when it pops.
 */
public class ActionBarController
{
	/** Set when saved data changed and result screens should reload. */
	public static boolean dataChanged;

	private final Activity activity;
	private final TextView title, subtitle, options, menu, up;
	private final List<ShareMenu.MenuItem> menuItems = new ArrayList<>();
	private boolean selector;
	private String titleText = "";
	private PopupWindow popup;
	private View.OnClickListener titleListener, optionsListener;
	/**
	 * One snapshot per back stack entry, most recent on top; each is the bar as it was before that
	 * entry's screen set it.
	 */
	private final Deque<Runnable> headersUnderBackStack = new ArrayDeque<>();
	/**
	 * Captured when any fragment attaches, before its screen changes the bar; it is not cleared
	 * after use.
	 */
	private Runnable headerBeforeScreen;
	/**
	 * Entries already accounted for in headersUnderBackStack, kept in step with the fragment
	 * manager's count by the listener.
	 */
	private int backStackDepth;

	public ActionBarController(Activity activity)
	{
		this.activity = activity;
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(activity);
		texts.setOrientation(LinearLayout.VERTICAL);
		up = text(22);
		up.setText("\u2190");
		up.setOnClickListener(v -> activity.onBackPressed());
		bar.addView(up);
		title = text(18);
		subtitle = text(13);
		texts.addView(title);
		texts.addView(subtitle);
		bar.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		options = text(22);
		options.setText("\u22EE");
		menu = text(22);
		menu.setText("\u2630");
		menu.setOnClickListener(v -> openMenu());
		bar.addView(options);
		bar.addView(menu);
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}
		// Starts plain, with an empty title, before any screen configures it.
		reset();
		if (activity instanceof FragmentActivity) {
			FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
			fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
				@Override
				public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
					headerBeforeScreen = header(); // before the new screen sets the bar
				}
			}, false);
			fm.addOnBackStackChangedListener(() -> {
				// Each newly added entry gets the snapshot taken at the last attach, or the
				// current bar when no attach has happened yet; several entries added together all
				// get the same snapshot.
				for (; backStackDepth < fm.getBackStackEntryCount(); backStackDepth++) {
					headersUnderBackStack.push(headerBeforeScreen != null ? headerBeforeScreen : header());
				}
				for (; backStackDepth > fm.getBackStackEntryCount(); backStackDepth--) {
					Runnable header = headersUnderBackStack.pop();
					// Only the snapshot of the entry just above the new top is shown. Popping from
					// depth 3 to 1 pops at 3 (3-1=2, skipped) and at 2 (2-1=1, run), so the bar
					// under the remaining entry is restored.
					if (backStackDepth - 1 == fm.getBackStackEntryCount()) {
						header.run();
					}
				}
			});
		}
	}

	/** The bar as it is now, to be shown again by running the result. */
	private Runnable header()
	{
		String text = titleText;
		boolean dropDown = selector;
		CharSequence sub = subtitle.getText();
		int[] shown = {subtitle.getVisibility(), options.getVisibility(), menu.getVisibility(), up.getVisibility()};
		View.OnClickListener onTitle = titleListener, onOptions = optionsListener;
		// Values are copied now, the menu list included, so later changes to the live bar don't
		// alter this snapshot.
		List<ShareMenu.MenuItem> items = new ArrayList<>(menuItems);
		return () -> {
			// selector is restored before setTitle so the arrow suffix matches the restored state.
			selector = dropDown;
			setTitle(text);
			subtitle.setText(sub);
			setSelectorClickListener(onTitle);
			setOptionsClickListener(onOptions);
			menuItems.clear();
			menuItems.addAll(items);
			subtitle.setVisibility(shown[0]);
			options.setVisibility(shown[1]);
			menu.setVisibility(shown[2]);
			up.setVisibility(shown[3]);
		};
	}

	private TextView text(int sp)
	{
		TextView view = new TextView(activity);
		view.setTextSize(sp);
		view.setTextColor(Color.WHITE);
		view.setPadding(16, 4, 16, 4);
		return view;
	}

	/** Plain bar: title only, no subtitle, selector, options or menu. */
	public void reset()
	{
		selector = false;
		subtitle.setVisibility(View.GONE);
		options.setVisibility(View.GONE);
		setOptionsClickListener(null);
		menu.setVisibility(View.GONE);
		setSelectorClickListener(null);
		up.setVisibility(View.GONE);
		// Re-applied after selector is cleared so the arrow suffix drops and the text stays.
		setTitle(titleText);
	}

	public void resetActions() { reset(); }

	public void resetActionBar() { reset(); }

	public void clear() { reset(); }

	public void beginMenu() { reset(); }

	public void setTitle(String text)
	{
		// null becomes empty; titleText keeps the bare text, so the arrow suffix is never stored
		// and can be added or dropped later.
		titleText = text == null ? "" : text;
		title.setText(selector ? titleText + " \u25BE" : titleText);
	}

	public void setHeading(String text) { setTitle(text); }

	public void setMenuTitle(String text) { setTitle(text); }

	public void setSubPageTitle(String text) { setTitle(text); }

	public void setHomeTitle(String text) { setTitle(text); }

	public void setSubtitle(String text)
	{
		subtitle.setText(text);
	}

	public void showSubtitle()
	{
		subtitle.setVisibility(View.VISIBLE);
	}

	/** Marks the title as a drop-down that picks the game. */
	public void showSelector()
	{
		selector = true;
		setTitle(titleText);
	}

	public void showGameSelector() { showSelector(); }

	public void showTitleSelector() { showSelector(); }

	public void showDropDown() { showSelector(); }

	public void setSelectorClickListener(View.OnClickListener listener)
	{
		// Also kept so header snapshots can restore it.
		titleListener = listener;
		title.setOnClickListener(listener);
	}

	public void setGameSelectorListener(View.OnClickListener listener) { setSelectorClickListener(listener); }

	public void setTitleClickListener(View.OnClickListener listener) { setSelectorClickListener(listener); }

	public void showOptionsButton()
	{
		options.setVisibility(View.VISIBLE);
	}

	public void setOptionsClickListener(View.OnClickListener listener)
	{
		optionsListener = listener;
		options.setOnClickListener(listener);
	}

	/** Home screen: the menu button is shown. */
	public void showHomeMode()
	{
		menu.setVisibility(View.VISIBLE);
	}

	/** A page under home: the up arrow goes back. */
	public void showSubPageMode()
	{
		up.setVisibility(View.VISIBLE);
	}

	public void showMenuItems(ShareMenu.MenuItem... items)
	{
		menuItems.clear();
		menuItems.addAll(Arrays.asList(items));
		menu.setVisibility(View.VISIBLE);
	}

	public void clearMenuItems()
	{
		menuItems.clear();
		menu.setVisibility(View.GONE);
	}

	public void endMenu()
	{
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void refreshMenu()
	{
		// Shows the button only when items exist; openMenu does nothing on an empty list anyway.
		menu.setVisibility(menuItems.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** Opens ShareMenu with the chosen items below the bar; any action closes it. */
	public void openMenu()
	{
		if (menuItems.isEmpty()) {
			return;
		}
		// Requires the activity to be a FragmentActivity; the cast throws ClassCastException
		// otherwise.
		ShareMenu shareMenu = new ShareMenu((FragmentActivity) activity, () -> endMenu());
		shareMenu.hideButtons();
		for (ShareMenu.MenuItem item : menuItems) {
			switch (item) {
				case About: shareMenu.showAboutButton(); break;
				case Help: shareMenu.showHelpButton(); break;
				case Settings: shareMenu.showSettingsButton(); break;
				case Share: shareMenu.showShareButton(); break;
				case Update: shareMenu.showUpdateButton(); break;
				case Upgrade: shareMenu.showUpgradeButton(); break;
				default: shareMenu.showOptionalButton(); break;
			}
		}
		// -2 is WRAP_CONTENT for width and height, and true makes the popup focusable.
		popup = new PopupWindow(shareMenu.getView(), -2, -2, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0, 0);
	}

	/** Scan result bar: status text shown as the title. */
	public void setStatusText(String text)
	{
		setTitle(text);
	}

	public void clearState() { reset(); }

	/**
	 * Empties the title but leaves selector as it is, so the arrow stays when the selector is on.
	 */
	public void resetState() { setTitle(""); }

	public void refreshState() { title.invalidate(); }
}
