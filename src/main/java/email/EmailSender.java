/*
 * Builds an ACTION_SENDTO intent with a mailto URI, so the chooser lists apps that handle mailto.
 * A chooser titled Send email is always shown, and send is an alias.
 */
package email;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the user's mail app with recipients, subject and body filled in. */
public class EmailSender
{
	public static void sendEmail(Activity activity, String[] to, String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, "Send email"));
	}

	public static void send(Activity activity, String[] to, String subject, String body)
	{
		sendEmail(activity, to, subject, body);
	}
}
