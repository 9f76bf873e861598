/*
 * init has an empty body, so calling it with any Context changes nothing.
 */
package startup;

import android.content.Context;

/** First step of app start. Nothing else in the app needs setting up before LotteryApplication's own work. */
public class AppInitializer
{
	public static void init(Context app)
	{
	}
}
