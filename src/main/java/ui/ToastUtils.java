/*
 * Every public method ends in make, which builds a plain TextView with white text on the tone's
 * colour and wraps it in a new Toast. The resource overloads first resolve the string through
 * context.getString. Nothing is shown here.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts in four tones (plain, success, error, warning); the caller sets gravity and shows. */
public class ToastUtils
{
	public static Toast makeToast(Context context, int stringRes, int duration, boolean withIcon)
	{
		return makeToast(context, context.getString(stringRes), duration, withIcon);
	}

	/**
	 * Behaves exactly like the int makeToast overload.
	 */
	public static Toast makeToastFromRes(Context context, int stringRes, int duration, boolean withIcon)
	{
		return makeToast(context, stringRes, duration, withIcon);
	}

	public static Toast makeToast(Context context, String message, int duration, boolean withIcon)
	{
		// withIcon false passes 0 as the drawable, which leaves the text without an icon.
		return make(context, message, duration, withIcon ? android.R.drawable.ic_dialog_info : 0, Color.DKGRAY);
	}

	public static Toast success(Context context, String message, int duration, boolean withIcon)
	{
		return make(context, message, duration, withIcon ? android.R.drawable.checkbox_on_background : 0, Color.rgb(56, 142, 60));
	}

	public static Toast error(Context context, String message, int duration, boolean withIcon)
	{
		return make(context, message, duration, withIcon ? android.R.drawable.ic_delete : 0, Color.rgb(211, 47, 47));
	}

	public static Toast warning(Context context, String message, int duration, boolean withIcon)
	{
		return make(context, message, duration, withIcon ? android.R.drawable.ic_dialog_alert : 0, Color.rgb(255, 160, 0));
	}

	private static Toast make(Context context, String message, int duration, int icon, int colour)
	{
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(colour);
		// Converts 12 density-independent pixels to screen pixels and truncates to int: density
		// 2.0 gives 24, and density 1.5 gives 18.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setCompoundDrawablePadding(pad);
		// The icon sits to the left of the text, spaced from it by the same padding.
		text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(duration);
		return toast;
	}
}
