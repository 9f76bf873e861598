/*
 * TextView subclass whose constructors all funnel into the three-argument one, which applies a
 * font shared by every instance.
 */
package ie.welsavik.mylottouk.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the app's rounded font (asset Nanami-Rounded-Medium.otf, when present). */
public class FontTextView extends TextView
{
	private static Typeface font;

	public FontTextView(Context context)
	{
		this(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if (font == null) {
			try {
				// Loaded only once. createFromAsset throws when the asset is missing, and the
				// fallback is cached too, so no retry follows.
				font = Typeface.createFromAsset(context.getAssets(), "Nanami-Rounded-Medium.otf");
			} catch (RuntimeException e) {
				font = Typeface.DEFAULT;
			}
		}
		setTypeface(font);
	}
}
