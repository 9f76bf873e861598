/*
 * Gives the device's ANDROID_ID and runs the purchase check. CheckPurchaseTask posts the device,
 * product and token to the server off the main thread. Then, on the main thread, it records the
 * check time in the pref preferences and passes a state code to the listener.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.HashMap;

import billing.PurchaseStateListener;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import util.HttpHelper;

/** The device id used for purchases, and the server check of a subscription purchase. */
public class DeviceIdHelper
{
	static final String CHECK_URL = "https://orders.example/api/checkPurchase.php";
	static final String LAST_CHECK = "purchase.last.check";

	public static String getDeviceId()
	{
		Context ctx = LotteryApplication.getAppContext();
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** When the last purchase check finished, in ms (0 if never). */
	public static Long getLastCheckTime()
	{
		return prefs().getLong(LAST_CHECK, 0L);
	}

	private static SharedPreferences prefs()
	{
		return LotteryApplication.getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * Posts (productId, token) to the purchase-check server and reports its state; no product
	 * means no purchase (-1), an unreachable server means no details (0).
	 */
	public static class CheckPurchaseTask extends AsyncTask<String, Void, JSONObject>
	{
		private final PurchaseStateListener listener;
		private String productId;

		public CheckPurchaseTask(PurchaseStateListener listener)
		{
			this.listener = listener;
		}

		@Override
		protected JSONObject doInBackground(String... args)
		{
			// A null product skips the request and yields null, which onPostExecute maps to state
			// -1.
			productId = args[0];
			if (productId == null) {
				return null;
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("device_id", getDeviceId());
			params.put("product_id", productId);
			params.put("token", args[1]);
			params.put("app_id", "ie.welsavik.mylottouk");
			JSONObject reply = HttpHelper.makeHttpRequest(CHECK_URL, "POST", params);
			// A null reply becomes an empty object, so onPostExecute can tell it apart from a
			// skipped check.
			return reply != null ? reply : new JSONObject();
		}

		@Override
		protected void onPostExecute(JSONObject reply)
		{
			long now = System.currentTimeMillis();
			// The time is stored even when no product was checked, so getLastCheckTime advances on
			// every run.
			prefs().edit().putLong(LAST_CHECK, now).apply();
			// The server's state wins; without one, {} gives 0 and any other reply gives -1, so
			// {"message":"x"} gives -1.
			int state = reply == null ? -1 : reply.optInt("state", reply.length() == 0 ? 0 : -1);
			String detail = reply == null ? "" : reply.optString("message", "");
			listener.onSubscriptionStateChanged(state, detail, now, productId);
		}
	}
}
