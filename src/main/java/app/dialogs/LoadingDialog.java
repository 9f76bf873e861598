/*
 * Shows a non-cancellable progress dialog and later dismisses it; each show replaces the kept
 * dialog, and dismiss before any show does nothing.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

/** A spinner dialog with a message, shown while a background load runs. */
public class LoadingDialog
{
	private ProgressDialog dialog;

	public void show(Activity activity, String message)
	{
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss()
	{
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
