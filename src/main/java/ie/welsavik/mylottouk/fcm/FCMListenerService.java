/*
 * Receives Firebase Cloud Messaging data messages, drops any whose group differs from the device's
 * saved topic group, and posts an Android notification for the rest when the user's settings allow
 * it. onMessageReceived reads the payload keys, parses the jackpot and colour, then branches on
 * "type" and "game". Results messages check the game's DrawSchedule through isEnabledForDay,
 * jackpot messages compare the payload jackpot with the user's threshold, and any other type
 * becomes a general notification. Each show method builds a notification on its own channel,
 * registers that channel on Android O and later, attaches the tap intent from createContentIntent
 * and posts under a fixed id per game.
 */
package ie.welsavik.mylottouk.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import logging.Logger2;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.lottery.prefs.LotteryPrefs;
import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;

public class FCMListenerService extends FirebaseMessagingService {

	String fallbackText = "";

	/**
	 * Posts a health results notification, called from onMessageReceived with id 105; the accent
	 * colour comes from colorInt while the channel light is green.
	 */
	private void showHealthNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing health results notification!");

		// The channel id string is also passed as the channel's visible name when the channel is
		// created below.
		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_health);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// setDefaults(1) is Notification.DEFAULT_SOUND, so only the default sound is taken from
		// the system; the vibrate pattern means wait 500 ms, then vibrate 500 ms.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		// Channels exist only from Android O. Creating a channel again with an existing id does
		// not throw; the system keeps the importance and light colour first registered, so later
		// changes here do not reach devices that already have the channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.GREEN);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		// Because the id is fixed per game, a newer message for the same game replaces the earlier
		// notification instead of adding a second one.
		manager.notify(id, notification);

	}

	/**
	 * GarnoTro results arrive with id 104 and share the red accent used for lotto.
	 */
	private void showGarnoTroNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing garnotro results notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_garnotro);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		// The red light colour set here applies only the first time this channel id is registered
		// on the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.RED);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);

	}

	/**
	 * Posts both jackpot notifications. The id selects the channel: 200 (lotto) uses the lotto
	 * jackpot channel with a red light, and any other id, such as 201 for euro, uses the shared
	 * jackpot channel with a yellow light. Unlike the other show methods, the small icon comes
	 * from the caller.
	 */
	private void showJackpotNotification(String message, String title, int id, int colorInt, int iconID) {

		Logger2.log("showing jackpot notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_jackpot);
		int lightColor = Color.YELLOW;
		// Channel and light colour are reassigned together, so the lotto jackpot keeps its own
		// channel setting apart from the euro one.
		if (id == 200) {
			CHANNEL_ID = getString(R.string.lottery_notifications_channel_lotto_jackpot);
			lightColor = Color.RED;
		}

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(iconID)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(lightColor);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);

	}

	/**
	 * Posts lotto results under id 100; the channel light is yellow even though the accent passed
	 * in is red.
	 */
	private void showLottoNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing lotto results notification!");

		// The manager is fetched before the channel id here, unlike the other show methods; the
		// order has no effect.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_lotto);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.YELLOW);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);
	}

	/**
	 * Posts Set For Life results under id 106 on its own channel with a green light.
	 */
	private void showSetForLifeNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing set for life results notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_setforlife);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.GREEN);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);
	}

	/**
	 * Posts Thunderball results under id 103 on its own channel with a blue light.
	 */
	private void showThunderballNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing thunder results notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_thunder);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.BLUE);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);

	}

	/**
	 * Each notification opens LoadingActivity in a fresh task, clearing any existing one. All of
	 * them share this one pending intent, so it is not one-shot: tapping one leaves the others
	 * working. FLAG_IMMUTABLE is added from Android S onward, where a PendingIntent must state its
	 * mutability.
	 */
	private PendingIntent createContentIntent() {
		Intent openIntent = new Intent(this, LoadingActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK together
		// with it drops whatever task the app already had, so the loading screen always starts
		// from scratch.
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			// Request code 0 and the same intent on every call mean the system hands back one
			// matching PendingIntent for all notifications instead of a separate one per game.
			return PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getActivity(this, 0, openIntent, 0);
		}
	}

	/**
	 * Works out today's weekday in the Europe/Dublin zone and asks the schedule whether
	 * notifications are on for it. A null answer from the schedule gives false.
	 */
	private boolean isEnabledForCurrentDay(DrawSchedule loadSchedule) {

		Boolean onForDay = false;

		// Find todays date:
		Calendar c = Calendar.getInstance();
		// The pattern "EEEE" gives the full weekday name, which Weekday.fromName then maps to a
		// Weekday value.
		SimpleDateFormat formattedDate = new SimpleDateFormat("EEEE");
		formattedDate.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		Weekday day = null;
		// Only a NullPointerException from the lookup is caught; in that case day stays null and
		// the null is still passed to isEnabledOn below.
		try {
			day = Weekday.fromName(formattedDate.format(c.getTime()));
			Logger2.log("Formatted day:" + formattedDate.format(c.getTime()));
		} catch (NullPointerException e) {
			Logger2.error("NullPointerException for getDay:" + e.toString());
		}
		Logger2.log("onForCurrentDay Day: " + day);
		Logger2.log("onForCurrentDay Notif: " + loadSchedule.isEnabledOn(day));

		// isEnabledOn is called again here after being logged, and its Boolean result is copied
		// only when non-null, so a missing entry leaves the default false.
		if (loadSchedule.isEnabledOn(day) != null) {
			onForDay = loadSchedule.isEnabledOn(day);
		}

		return onForDay;
	}

	/**
	 * Check if notifications are enabled for the specific day of the notification
	 * @param loadSchedule The notification schedule for the game
	 * @param notificationDay The day name from the notification
	 * @return true if notifications are enabled for that day
	 */
	private boolean isEnabledForDay(DrawSchedule loadSchedule, String notificationDay) {
		if (notificationDay == null) {
			// If no day specified, use current day behavior
			return isEnabledForCurrentDay(loadSchedule);
		}

		// Any exception from the name lookup or the schedule, not only a null day, sends the check
		// back to today's weekday.
		try {
			Weekday dayOfWeek = Weekday.fromName(notificationDay);
			Boolean onForDay = loadSchedule.isEnabledOn(dayOfWeek);
			Logger2.log("Checking notification for day: " + notificationDay + " - enabled: " + onForDay);
			// A schedule with no entry for that day counts as disabled, matching
			// isEnabledForCurrentDay.
			return onForDay != null ? onForDay : false;
		} catch (Exception e) {
			Logger2.error("Error checking day: " + e.toString());
			// Fall back to current day behavior
			return isEnabledForCurrentDay(loadSchedule);
		}
	}

	/**
	 * Posts results for the "eurohotpicks" game under id 102 on its own channel with a yellow
	 * light.
	 */
	private void showEuroGarnoTroNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing eurohotpicks results notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_eurohotpicks);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.YELLOW);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);

	}

	/**
	 * Posts EuroMillions results under id 101 on its own channel with a yellow light.
	 */
	private void showEuroNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing euro results notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_euro);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.YELLOW);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);

	}

	/**
	 * Serves both 49s draws: lunchtime with id 107 and teatime with id 108. They share one
	 * channel, but their separate ids let both notifications be shown at once.
	 */
	private void showTorsaFenNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing 49s results notification!");

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_torsafen);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 }).setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			mChannel.setLightColor(Color.BLUE);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);
	}

	/**
	 * Posts any message whose type is neither "results" nor "jackpot", always under id 300 with
	 * the colour from the payload. It uses default priority and importance, a different icon and
	 * no channel light colour.
	 */
	private void showGeneralNotification(String message, String title, int id, int colorInt) {

		Logger2.log("showing general notification!");

		String CHANNEL_ID = getString(R.string.lottery_notifications_channel_general);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setSmallIcon(R.mipmap.ic_lottery_notification_2)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setDefaults(1)
				.setColor(colorInt)
				.setVibrate(new long[] { 500, 500 })
				.setAutoCancel(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// With IMPORTANCE_DEFAULT the general channel sounds but does not pop up on screen,
			// unlike the game channels created with IMPORTANCE_HIGH.
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			manager.createNotificationChannel(mChannel);
		}

		builder.setContentIntent(createContentIntent());

		Notification notification = builder.build();
		manager.notify(id, notification);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		// These fixed accent colours are what the results and jackpot notifications use; the
		// payload's "colour" value reaches only the general notification.
		int red = Color.argb(0, 244, 21, 21);
		int yellow = Color.argb(0, 255, 222, 0);
		int orange = Color.argb(0, 244, 155, 1);
		int blue = Color.argb(0, 29, 160, 236);
		int green = Color.argb(0, 0, 183, 199);
		int purple = Color.argb(0, 155, 29, 236);
		int turquoise = Color.argb(0, 0, 212, 225);
		int navy = Color.argb(0, 17, 39, 132);

		Logger2.log("red: "+red);
		Logger2.log("yellow: "+yellow);
		Logger2.log("orange: "+orange);
		Logger2.log("blue: "+blue);
		Logger2.log("green: "+green);
		Logger2.log("purple: "+purple);

		Logger2.log("Received FCM message");

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Locale current = Locale.getDefault();
			current.getLanguage();

			Log.d("FCMListenerService", "Message data payload: " + remoteMessage.getData());

			String message = remoteMessage.getData().get("message");
			String title = remoteMessage.getData().get("title");
			String game = remoteMessage.getData().get("game");
			String type = remoteMessage.getData().get("type");
			String group = remoteMessage.getData().get("group");
			String jackpot = remoteMessage.getData().get("jackpot");
			String colour = remoteMessage.getData().get("colour");
			String day = remoteMessage.getData().get("day");
			String date = remoteMessage.getData().get("date");

			// A missing group key gives null, which never equals the saved group, so such messages
			// are dropped here before any other key is looked at.
			String savedGroup = LotteryPrefs.getTopicGroup(LotteryApplication.getAppContext());

			if (!savedGroup.equals(group)) {
				Logger2.log("Received message is for group: " + group + ", but we want only group: " + savedGroup
						+ ". Not showing");
				return;
			} else {
				Logger2.log("Received message for group: " + group + " matches this device's group: " + savedGroup
						+ ". Showing!");
			}

			// This default is used only when the payload has no "jackpot" key. A value that is not
			// a whole number, or that is too big for an int, makes parseInt throw and ends
			// handling of the message.
			int jVal = 2000000;
			if (jackpot != null) {
				jVal = Integer.parseInt(jackpot);
			}

			// convert color to int:
			int colorInt;
			if (colour != null) {
				// A "#" value is read as hex through a long, so eight hex digits with the top bit
				// set still fit once cast. For example "#80FF0000" parses to 2164195328 and
				// becomes the int -2130771968, while "#FF0000" gives 16711680.
				if (colour.startsWith("#")) {
					colorInt = (int) Long.parseLong(colour.substring(1), 16);
				} else {
					// Without a leading "#", the colour must be a decimal int, and anything else
					// throws.
					colorInt = Integer.parseInt(colour);
				}
			} else {
				colorInt = red;
			}
			// Both "1" and "#1" parse to 1, so either value stops the message here before any
			// notification is built.
			if (colorInt == 1) {
				Logger2.log("Received message sent to old gcm token... ignore");
				return;
			}

			if (message == null) {
				message = "Touch to view the latest results!";
			}

			// The type key must be present because equals is called on it directly. Within each
			// branch, a game string not listed below is silently ignored.
			if (type.equals("results")) {

				Logger2.log("Results notification received for " +game+ " on " +day+ " (" +date+ ")");

				if (game.equals("lotto")) {
					if (title == null) {
						title = "Lotto";
					}
					Logger2.log("Lotto Results notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.LOTTO);
					// The game's overall switch is checked first, and && skips the day check when
					// the game is off. A null day falls through to today's weekday in
					// isEnabledForDay.
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showLottoNotification(message, title, 100, red);
					} else {
						Log.i("FCMListenerService", "Lotto Notifications not enabled for " + day);
					}
				} else if (game.equals("euro")) {
					if (title == null) {
						title = "EuroMillions";
					}
					Logger2.log("Euro notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.EURO);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showEuroNotification(message, title, 101, yellow);
					} else {
						Log.i("FCMListenerService", "Euro Notifications not enabled for " + day);
					}
				} else if (game.equals("eurohotpicks")) {
					if (title == null) {
						title = "Euro GarnoTro";
					}
					Logger2.log("Euro GarnoTro notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.EUROHOTPICKS);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showEuroGarnoTroNotification(message, title, 102, orange);
					} else {
						Log.i("FCMListenerService", "Euro GarnoTro Notifications not enabled for " + day);
					}
				} else if (game.equals("thunder")) {
					if (title == null) {
						title = "Thunderball";
					}
					Logger2.log("Thunderball notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.THUNDER);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showThunderballNotification(message, title, 103, purple);
					} else {
						Log.i("FCMListenerService", "Thunderball Notifications not enabled for " + day);
					}
				} else if (game.equals("garnotro")) {

					if (title == null) {
						title = "GarnoTro";
					}
					Logger2.log("GarnoTro notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.GARNOTRO);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showGarnoTroNotification(message, title, 104, red);
					} else {
						Log.i("FCMListenerService", "GarnoTro Notifications not enabled for " + day);
					}
				} else if (game.equals("health")) {

					if (title == null) {
						title = "Health";
					}
					Logger2.log("Health notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.HEALTH);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showHealthNotification(message, title, 105, turquoise);
					} else {
						Log.i("FCMListenerService", "Health Notifications not enabled for " + day);
					}

				} else if (game.equals("setforlife")) {
					if (title == null) {
						title = "Set For Life";
					}
					Logger2.log("Set For Life notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.SETFORLIFE);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showSetForLifeNotification(message, title, 106, turquoise);
					} else {
						Log.i("FCMListenerService", "Set For Life Notifications not enabled for " + day);
					}

				} else if (game.equals("torsafen_lunch")) {// -- TORSAFEN
					// -- Lunchtime
					if (title == null) {
						title = "49s Lunchtime";
					}

					Logger2.log("Lunchtime notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.TORSAFEN_LUNCH);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						// Lunchtime and teatime load different schedules but share one show method
						// and channel, told apart only by ids 107 and 108.
						showTorsaFenNotification(message, title, 107, navy);
					} else {
						Log.i("FCMListenerService", "49s Lunch Notifications not enabled for " + day);
					}
				} else if (game.equals("torsafen_tea")) { // -- Teatime

					if (title == null) {
						title = "49s Teatime";
					}

					Logger2.log("Teatime notification received");

					// Check game is enabled:
					DrawSchedule loadSchedule = LotteryPrefs.loadSchedule(this, LotteryGame.TORSAFEN_TEA);
					if (loadSchedule.isEnabled() && isEnabledForDay(loadSchedule, day)) {
						showTorsaFenNotification(message, title, 108, navy);
					} else {
						Log.i("FCMListenerService", "49s Tea Notifications not enabled for " + day);
					}
				}

			} else if (type.equals("jackpot")) {
				// For jackpots the payload message is always replaced by a string resource, while
				// the title is used as received and gets no default.
				if (game.equals("lotto")) { // JACKPOTS
					/*
					 * Shown only when lotto jackpot notifications are on and the jackpot
					 * reaches the user's jackpot setting.
					 */

					Logger2.log("Lotto Jackpot notification received");
					message = getString(R.string.jackpot_notification_text);

					int myjackpot_value = LotteryPrefs.getLottoJackpotAmount(this);

					boolean jackpot_enabled = LotteryPrefs.isLottoJackpotOn(this);

					// Shows when the user's threshold is at or below the jackpot. For example, a
					// setting of 5000000 with a payload "4000000" fails the check and takes the
					// first log branch below.
					if (jackpot_enabled && myjackpot_value <= jVal) {

						showJackpotNotification(message, title, 200, red, R.drawable.ic_notification);

					} else {

						// This only decides the log text: a threshold above the jackpot is
						// reported as such, and otherwise the jackpot toggle must be off.
						if (myjackpot_value > jVal) {
							Log.i("FCMListenerService",
									"Lotto Jackpot Notifications not on showing as jackpot (" + jVal
											+ ") is below setting: " + myjackpot_value);
						} else {
							Log.i("FCMListenerService", "Lotto Jackpot Notifications not on");
						}
					}
				} else if (game.equals("euro")) {

					// Min Jackpot fixed to 10M
					Logger2.log("Euro Jackpot notification received");
					message = getString(R.string.jackpot_notification_text);
					int myjackpot_value = LotteryPrefs.getEuroJackpotAmount(this);

					// The euro jackpot is raised to at least 10000000 before the comparison. With
					// no jackpot key, the default 2000000 becomes 10000000, and a user threshold
					// of 10000000 then passes.
					if (jVal < 10000000) {// min is 10M
						jVal = 10000000;
					}

					boolean jackpot_enabled = LotteryPrefs.isEuroJackpotOn(this);
					if (jackpot_enabled && myjackpot_value <= jVal) {

						showJackpotNotification(message, title, 201, yellow, R.drawable.ic_notification);

					} else {

						if (myjackpot_value > jVal) {
							Log.i("FCMListenerService",
									"Euro Jackpot Notifications not on showing as jackpot (" + jVal
											+ ") is below setting: " + myjackpot_value);
						} else {
							Log.i("FCMListenerService", "Euro Jackpot Notifications not on");
						}
					}
				}

			} else { // GENERIC NOTIFICATIONS :

				// Any type other than "results" or "jackpot" ends here, including a missing game
				// key; a jackpot message for any game besides lotto or euro shows nothing.
				showGeneralNotification(message, title, 300, colorInt);

			}

		}
	}
}
