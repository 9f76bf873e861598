/*
 * Reports whether the active network is connected, using the application context; a missing
 * connectivity service or no active network both give false.
 */
package app.menu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ie.welsavik.mylottouk.settings.LotteryApplication;

/** Whether the device has a connected network. */
public class Connectivity
{
	public static boolean isConnected()
	{
		ConnectivityManager manager = (ConnectivityManager) LotteryApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
