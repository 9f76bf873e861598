package startup;

import android.content.Context;

/** First step of app start: keeps the application context for code that runs before any screen. */
public class AppInitializer
{
	private static Context context;

	public static void init(Context app)
	{
		context = app.getApplicationContext();
	}
}
