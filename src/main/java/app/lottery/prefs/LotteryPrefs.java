/*
 * Stores the app's settings and update bookkeeping in Android SharedPreferences through static
 * getter and setter pairs, most of which open a private preferences file by name, edit one key and
 * commit it synchronously. Most values live in the shared "pref" file; draw schedules get one file
 * per game, named by the game's string form, and widget summaries get one "widget.pref.*" file per
 * game. The update-time setters skip a zero time, and loadDrawData gathers those times into a
 * LottoUpdate. For any key never written, loadDrawData falls back to the static date fields,
 * converted by parseDateMillis. Each getter picks its own default, so a value read before its
 * setter has ever run is that default.
 */
package app.lottery.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.util.Random;

import app.lotto.update.DrawSummary;
import app.lotto.update.Game;
import app.lotto.update.LottoUpdate;
import logging.Logger2;
import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;
import parser.BaseParser;

/**
 * Holds no instance state; each method that touches storage reopens its file from the Context it
 * is given, so calls need no set-up order beyond a live Context.
 */
public class LotteryPrefs {
  
  // default update dates used while nothing has been stored yet
  public static String lottoDate = "2024-08-03";
  /**
   * These date fields are public and mutable, and loadDrawData reads them on every call, so
   * reassigning one changes later fallbacks but never a time already stored under its key.
   */
  public static String thunderDate = "2024-08-03";
  public static String euromillionsDate = "2024-08-02";
  public static String eurohotpicksDate = "2024-08-02";
  public static String healthDate = "2024-08-03";
  public static String setForLifeDate = "2024-08-01";
  public static String torsaFenDate = "2024-08-03";
  
  /**
   * Fallback for the "pref.update.frequency" string in both getUpdateFrequency and loadDrawData,
   * so changing it changes what both return until setUpdateFrequency stores a value.
   */
  public static String defaultFrequency = "2024-08-03";
  
  /**
   * Returns 9325 until setDatabaseVersion has stored a value; loadDrawData copies this result into
   * the LottoUpdate it builds.
   */
  public static int getDatabaseVersion(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "lottery.database.version", 9325);
  }
  
  /**
   * commit writes to disk on the calling thread before returning, so the new version is on disk
   * before the debug line is logged.
   */
  public static void setDatabaseVersion(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("lottery.database.version", value);
    // don't forget to apply the edits
    editor.commit();
    Logger2.debug("Setting pref database to ver: " + value);
  }
  
  /**
   * Returns 30 when nothing has been stored under "setting.draws.available".
   */
  public static int getDrawsAvailable(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("setting.draws.available",
        30);
  }
  
  public static void setDrawsAvailable(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("setting.draws.available", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Writes "pref.update.eurohotpicks.prize", the key loadDrawData reads into
   * eurohotpicksPrizesUpdated.
   */
  public static void setEuroGarnoTroPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      // Returning here leaves any earlier stored time in place. This includes the 0 that
      // parseDateMillis returns for an unparsable date, so loadDrawData keeps reading the last
      // good value.
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.eurohotpicks.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.eurohotpicks", the key loadDrawData reads into eurohotpicksNumbersUpdated,
   * so this pairs with setEuroGarnoTroPrizeTime for that game's numbers.
   */
  public static void setEuroGarnoTroUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.eurohotpicks", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.euromillions.prize", read by loadDrawData into euroPrizesUpdated; a 0 is
   * skipped like in the other time setters.
   */
  public static void setEuroMillionsPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.euromillions.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.euromillions", read by loadDrawData into euroNumbersUpdated with
   * euromillionsDate as fallback.
   */
  public static void setEuroMillionsUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.euromillions", time);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Same zero-skipping pattern as the other update setters; the stored time becomes
   * torsaFenNumbersUpdated in loadDrawData.
   */
  public static void setTorsaFenLunchUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.fortynineslunch", time);
    // don't forget to apply the edits
    editor.commit();
  }

  
  public static void setUpdateFrequency(Context ctx, String frequency) {
    // Returning on null keeps the stored frequency. Android treats putString with a null value as
    // removing the key, which would send getUpdateFrequency back to defaultFrequency.
    if (frequency == null) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("pref.update.frequency", frequency);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Reads the same key with the same default as loadDrawData's lastUpdated, so the two always
   * agree.
   */
  public static String getUpdateFrequency(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(
        "pref.update.frequency", LotteryPrefs.defaultFrequency);
  }
  
  
  /**
   * Returns 1 until setGeneratorLines stores a value.
   */
  public static int getGeneratorLines(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "setting.generator.lines", 1);
  }
  
  public static void setGeneratorLines(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("setting.generator.lines", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Writes "pref.update.health.prize", read by loadDrawData into healthPrizesUpdated with
   * healthDate as fallback.
   */
  public static void setHealthPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.health.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.health", read by loadDrawData into healthNumbersUpdated.
   */
  public static void setHealthUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.health", time);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Writes "pref.update.garnotro.prize"; loadDrawData reads it into garnotroPrizesUpdated.
   */
  public static void setGarnoTroPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.garnotro.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.garnotro"; loadDrawData reads it into garnotroNumbersUpdated.
   */
  public static void setGarnoTroUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.garnotro", time);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Returns true until setFirstLaunch stores false; a fresh install or cleared data therefore
   * reads as a first launch.
   */
  public static boolean isFirstLaunch(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("pref.firstlaunch",
        true);
  }
  
  /**
   * Like isFirstLaunch but under its own key "pref.firstline", so the two flags are set and
   * cleared independently.
   */
  public static boolean isFirstLine(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("pref.firstline", true);
  }
  
  /**
   * Stores the flag isFirstLaunch reads; committing synchronously means the value is on disk
   * before this returns.
   */
  public static void setFirstLaunch(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("pref.firstlaunch", value);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Stores the flag isFirstLine reads.
   */
  public static void setFirstLine(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("pref.firstline", value);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Defaults to true, so the euro jackpot setting counts as on until setEuroJackpotOn stores
   * false.
   */
  public static boolean isEuroJackpotOn(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(
        "setting.jackpot.euro.on", true);
  }

  public static void setEuroJackpotOn(Context ctx, boolean on) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.jackpot.euro.on", on);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Stored as an int, so amounts are limited to the int range; getEuroJackpotAmount returns
   * 10000000 until this is called.
   */
  public static void setEuroJackpotAmount(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("setting.jackpot.euro.amount", value);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Defaults to true until setLottoJackpotOn stores otherwise.
   */
  public static boolean isLottoJackpotOn(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(
        "setting.jackpot.lotto.on", true);
  }

  public static void setLottoJackpotOn(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.jackpot.lotto.on", value);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Returns 10000000 when "setting.jackpot.euro.amount" is absent.
   */
  public static int getEuroJackpotAmount(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "setting.jackpot.euro.amount", 10000000);
  }

  /**
   * Returns 100 when no time has been stored, and logs the value on every read.
   */
  public static long getAdLastShown(Context ctx) {
    long msec = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong(
        "setting.adlastshown.secs", 100);
    Logger2.debug("getting ad as shown at this time " + msec);
    return msec;
  }

  /**
   * Logs before writing, so the log line appears even if the commit then fails.
   */
  public static void setAdLastShown(Context ctx, long msecs) {
    Logger2.debug("setting ad as shown at this time " + msecs);

    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("setting.adlastshown.secs", msecs);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Returns 2000000 when setLottoJackpotAmount has never run.
   */
  public static int getLottoJackpotAmount(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "setting.jackpot.lotto.amount", 2000000);
  }
  /**
   * Uses a key separate from getAdLastShown, so the two times are tracked independently; also
   * returns 100 when unset.
   */
  public static long getBannerAdLastShown(Context ctx) {
    long msec = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong(
        "setting.banneradlastshown.secs", 100);
    return msec;
  }

  /**
   * Stores the time getBannerAdLastShown reads; unlike setAdLastShown it logs nothing.
   */
  public static void setBannerAdLastShown(Context ctx, long msecs) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("setting.banneradlastshown.secs", msecs);
    // don't forget to apply the edits
    editor.commit();
  }


  
  /**
   * Stores the value getLottoJackpotAmount reads; int range applies as for the euro amount.
   */
  public static void setLottoJackpotAmount(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("setting.jackpot.lotto.amount", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Writes "pref.update.lotto.prize", read by loadDrawData into lottoPrizesUpdated with lottoDate
   * as fallback.
   */
  public static void setLottoPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.lotto.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Writes to a file named by the game's toString, which must match the name loadSchedule opens
   * with game.toString for the schedule to round-trip.
   */
  public static void saveSchedule(Context ctx, DrawSchedule schedule) {
    SharedPreferences settings = ctx.getSharedPreferences(schedule.getGame().toString(),
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // All seven weekday keys are written, so after one save every key exists and loadSchedule's
    // per-game true defaults no longer apply to this game.
    editor.putBoolean(Weekday.MONDAY.toString(), schedule.isDrawDay(Weekday.MONDAY));
    editor.putBoolean(Weekday.TUESDAY.toString(), schedule.isDrawDay(Weekday.TUESDAY));
    editor.putBoolean(Weekday.WEDNESDAY.toString(), schedule.isDrawDay(Weekday.WEDNESDAY));
    editor.putBoolean(Weekday.THURSDAY.toString(), schedule.isDrawDay(Weekday.THURSDAY));
    editor.putBoolean(Weekday.FRIDAY.toString(), schedule.isDrawDay(Weekday.FRIDAY));
    editor.putBoolean(Weekday.SATURDAY.toString(), schedule.isDrawDay(Weekday.SATURDAY));
    editor.putBoolean(Weekday.SUNDAY.toString(), schedule.isDrawDay(Weekday.SUNDAY));
    // Same key name as loadSchedule reads; since each game has its own file, games do not
    // overwrite each other's notification flag.
    editor.putBoolean("pref.notification.ison", schedule.isNotificationOn());
    // One commit for all eight keys writes the whole schedule in a single edit.
    editor.commit();
  }

  /**
   * Writes "pref.update.lotto", read by loadDrawData into lottoNumbersUpdated.
   */
  public static void setLottoUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.lotto", time);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Stores the flag isProForLifeVersion reads; it is separate from setProVersion's key.
   */
  public static void setProForLifeVersion(Context ctx, boolean prolife) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.pro.for.life.version", prolife);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Returns false when never set.
   */
  public static boolean isProForLifeVersion(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(
        "setting.pro.for.life.version", false);
  }

  /**
   * Stores the flag isProVersion reads, under a key distinct from the for-life flag.
   */
  public static void setProVersion(Context ctx, boolean pro) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.pro.version", pro);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Returns false when never set.
   */
  public static boolean isProVersion(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("setting.pro.version",
        false);
  }
  
  /**
   * Stores the count getSavedLines reads.
   */
  public static void setSavedLines(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("setting.saved.lines", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Returns 5 when nothing is stored.
   */
  public static int getSavedLines(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("setting.saved.lines", 5);
  }

  /**
   * Stores whatever value the caller passes; this method does no counting itself.
   */
  public static void setScannerUsed(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("scanner.used", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Returns 0 when nothing is stored.
   */
  public static int getScannerUsed(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("scanner.used", 0);
  }


  /**
   * Loads the draw days and notification setting stored for a game.
   * 
   * @param ctx ctx
   * @param game game
   * @return DrawSchedule
   */
  public static DrawSchedule loadSchedule(Context ctx, LotteryGame game) {
    // The game is set before any reads so the returned schedule names its game even when the file
    // is empty.
    DrawSchedule schedule = new DrawSchedule();
    schedule.setGame(game);

    // Opens the per-game file that saveSchedule writes, named by game.toString.
    SharedPreferences settings = ctx.getSharedPreferences(game.toString(), Context.MODE_PRIVATE);

    // by default every day and the notification are unchecked
    boolean saturday;
    boolean sunday;
    boolean monday;
    boolean tuesday;
    boolean wednesday;
    boolean thursday;
    boolean friday;
    boolean notificationOn;
    // First pass reads every key with a false default; for a game no override matches, absent keys
    // stay unchecked.
    monday = settings.getBoolean(Weekday.MONDAY.toString(), false);
    tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), false);
    wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), false);
    thursday = settings.getBoolean(Weekday.THURSDAY.toString(), false);
    friday = settings.getBoolean(Weekday.FRIDAY.toString(), false);
    saturday = settings.getBoolean(Weekday.SATURDAY.toString(), false);
    sunday = settings.getBoolean(Weekday.SUNDAY.toString(), false);
    notificationOn = settings.getBoolean("pref.notification.ison", false);


    // override for certain games
    if (game == LotteryGame.LOTTO) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
    }

    // EURO and EUROHOTPICKS default to the same pair of days, Tuesday and Friday, each with
    // notification on.
    if (game == LotteryGame.EURO) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
    }
    
    if (game == LotteryGame.EUROHOTPICKS) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
    }
    
    // THUNDER defaults to four days: Tuesday, Wednesday, Friday and Saturday.
    if (game == LotteryGame.THUNDER) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
    }
    // GARNOTRO uses the same default days as LOTTO.
    if (game == LotteryGame.GARNOTRO) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
    }
    // HEALTH, TORSAFEN_LUNCH and TORSAFEN_TEA default every weekday to true, so an empty file
    // yields a seven-day schedule.
    if (game == LotteryGame.HEALTH) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      monday = settings.getBoolean(Weekday.MONDAY.toString(), true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      thursday = settings.getBoolean(Weekday.THURSDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
      sunday = settings.getBoolean(Weekday.SUNDAY.toString(), true);
    }
    
    // SETFORLIFE defaults to Monday and Thursday only.
    if (game == LotteryGame.SETFORLIFE) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      monday = settings.getBoolean(Weekday.MONDAY.toString(), true);
      thursday = settings.getBoolean(Weekday.THURSDAY.toString(), true);
    }

    if (game == LotteryGame.TORSAFEN_LUNCH) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      monday = settings.getBoolean(Weekday.MONDAY.toString(), true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      thursday = settings.getBoolean(Weekday.THURSDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
      sunday = settings.getBoolean(Weekday.SUNDAY.toString(), true);
    }
    
    if (game == LotteryGame.TORSAFEN_TEA) {
      notificationOn = settings.getBoolean("pref.notification.ison", true);
      monday = settings.getBoolean(Weekday.MONDAY.toString(), true);
      tuesday = settings.getBoolean(Weekday.TUESDAY.toString(), true);
      wednesday = settings.getBoolean(Weekday.WEDNESDAY.toString(), true);
      thursday = settings.getBoolean(Weekday.THURSDAY.toString(), true);
      friday = settings.getBoolean(Weekday.FRIDAY.toString(), true);
      saturday = settings.getBoolean(Weekday.SATURDAY.toString(), true);
      sunday = settings.getBoolean(Weekday.SUNDAY.toString(), true);
    }
    
    // The resolved values, stored or defaulted, are copied into the schedule only after every
    // override has run, so the order of the if blocks does not matter.
    schedule.setNotificationOn(notificationOn);
    schedule.setDrawDay(Weekday.MONDAY, monday);
    schedule.setDrawDay(Weekday.TUESDAY, tuesday);
    schedule.setDrawDay(Weekday.WEDNESDAY, wednesday);
    schedule.setDrawDay(Weekday.THURSDAY, thursday);
    schedule.setDrawDay(Weekday.FRIDAY, friday);
    schedule.setDrawDay(Weekday.SATURDAY, saturday);
    schedule.setDrawDay(Weekday.SUNDAY, sunday);

    return schedule;
  }


  /**
   * Return epoch millis of a date, or 0 if it can't be parsed.
   */
  public static long parseDateMillis(String date) {
    // Starts at 0 so a failed parse returns 0, which the time setters then skip.
    long millis = 0;
    try {
      // Uses the shared format held by BaseParser, so the accepted text is whatever pattern that
      // format has; getTime gives milliseconds since the epoch.
      millis = BaseParser.dateFormat.parse(date).getTime();
    } catch (ParseException e) {
      // Only ParseException is caught; the error is logged and 0 is returned.
      Logger2.error(e.toString());
    }
    return millis;
  }


  /**
   * loadDrawData.
   * 
   * @param ctx ctx
   */
  public static LottoUpdate loadDrawData(Context ctx) {
    // All times are read from the same "pref" file the update and prize setters write to.
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);

    // times not stored yet default to the hard coded dates

    long lottoNumbersUpdated = settings.getLong("pref.update.lotto", parseDateMillis(lottoDate));
    long euroNumbersUpdated = settings
        .getLong("pref.update.euromillions", parseDateMillis(euromillionsDate));
    long eurohotpicksNumbersUpdated = settings.getLong("pref.update.eurohotpicks", parseDateMillis(
        eurohotpicksDate));
    // Key written by setThunderUpdate; thunderDate is used when it is absent.
    long thunderNumbersUpdated = settings
        .getLong("pref.update.thunder", parseDateMillis(thunderDate));
    // Garnotro numbers fall back to lottoDate, and so do garnotro prizes below.
    long garnotroNumbersUpdated = settings
        .getLong("pref.update.garnotro", parseDateMillis(lottoDate));
    // Keys written by setHealthUpdate and setSetForLifeUpdate respectively.
    long healthNumbersUpdated = settings.getLong("pref.update.health", parseDateMillis(healthDate));
    long setForLifeNumbersUpdated = settings.getLong("pref.update.setforlife", parseDateMillis(
        setForLifeDate));
    // This is the key setTorsaFenLunchUpdate writes. No forty-nines prize time is read in this
    // method.
    long torsaFenNumbersUpdated = settings.getLong("pref.update.fortynineslunch", parseDateMillis(
        torsaFenDate));

    // Each prize key here is the one written by the matching *PrizeTime setter, with the same
    // fallback date as that game's numbers key.
    long lottoPrizesUpdated = settings.getLong("pref.update.lotto.prize", parseDateMillis(
        lottoDate));
    long euroPrizesUpdated = settings
        .getLong("pref.update.euromillions.prize", parseDateMillis(euromillionsDate));
    long eurohotpicksPrizesUpdated = settings.getLong("pref.update.eurohotpicks.prize",
        parseDateMillis(
            eurohotpicksDate));
    long thunderPrizesUpdated = settings
        .getLong("pref.update.thunder.prize", parseDateMillis(thunderDate));
    long garnotroPrizesUpdated = settings.getLong("pref.update.garnotro.prize", parseDateMillis(
        lottoDate));
    long healthPrizesUpdated = settings.getLong("pref.update.health.prize", parseDateMillis(
        healthDate));
    long setForLifePrizesUpdated = settings.getLong("pref.update.setforlife.prize", parseDateMillis(
        setForLifeDate));


    // Same key and default as getUpdateFrequency, so lastUpdated equals what that getter would
    // return.
    String lastUpdated = settings.getString("pref.update.frequency", defaultFrequency);
    // The LottoUpdate is filled one setter at a time from the values read above; none of these
    // calls touch storage.
    LottoUpdate update = new LottoUpdate();
    update.setLottoNumbersUpdated(lottoNumbersUpdated);
    Logger2.debug("setting lotto date to " + lottoNumbersUpdated);
    update.setEuroNumbersUpdated(euroNumbersUpdated);
    update.setEurohotpicksNumbersUpdated(eurohotpicksNumbersUpdated);
    update.setThunderNumbersUpdated(thunderNumbersUpdated);
    update.setGarnotroNumbersUpdated(garnotroNumbersUpdated);
    update.setHealthNumbersUpdated(healthNumbersUpdated);
    update.setSetForLifeNumbersUpdated(setForLifeNumbersUpdated);
    update.setTorsaFenNumbersUpdated(torsaFenNumbersUpdated);

    // Seven prize times are copied, one for each prize key read above.
    update.setLottoPrizesUpdated(lottoPrizesUpdated);
    update.setEuroPrizesUpdated(euroPrizesUpdated);
    update.setEurohotpicksPrizesUpdated(eurohotpicksPrizesUpdated);
    update.setThunderPrizesUpdated(thunderPrizesUpdated);
    update.setGarnotroPrizesUpdated(garnotroPrizesUpdated);
    update.setHealthPrizesUpdated(healthPrizesUpdated);
    update.setSetForLifePrizesUpdated(setForLifePrizesUpdated);

    update.setLastUpdated(lastUpdated);
    // getDatabaseVersion opens "pref" again; its 9325 default applies when setDatabaseVersion has
    // never run.
    update.setDbVersion(getDatabaseVersion(ctx));

    return update;
  }

  
  /**
   * Defaults to true, so sound is on until setSoundOn stores false.
   */
  public static boolean isSoundOn(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("setting.sound", true);
  }
  
  public static void setSoundOn(Context ctx, boolean sound) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.sound", sound);
    // don't forget to apply the edits
    editor.commit();
  }
  /**
   * Writes "pref.update.setforlife.prize", read by loadDrawData into setForLifePrizesUpdated.
   */
  public static void setSetForLifePrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.setforlife.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.setforlife", read by loadDrawData into setForLifeNumbersUpdated with
   * setForLifeDate as fallback.
   */
  public static void setSetForLifeUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.setforlife", time);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Returns true until setShowRateDialog stores false.
   */
  public static boolean isShowRateDialog(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(
        "setting.show.rate.dialog", true);
  }
  
  public static void setShowRateDialog(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.show.rate.dialog", value);
    // don't forget to apply the edits
    editor.commit();
  }
  /**
   * Writes "pref.update.thunder.prize", read by loadDrawData into thunderPrizesUpdated.
   */
  public static void setThunderPrizeTime(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.thunder.prize", time);
    // don't forget to apply the edits
    editor.commit();
  }


  /**
   * Writes "pref.update.thunder", read by loadDrawData into thunderNumbersUpdated.
   */
  public static void setThunderUpdate(Context ctx, long time) {
    // a zero time is never stored
    if (time == 0) {
      return;
    }
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("pref.update.thunder", time);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Returns "0" until assignRandomTopicGroup runs; since that method only writes "1" to "24", "0"
   * can be told apart from any assigned group.
   */
  public static String getTopicGroup(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("setting.topic.group",
        "0");
  }

  
  /**
   * Returns 0 when nothing is stored.
   */
  public static int getTimesUsed(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("times.used", 0);
  }

  /**
   * Stores the value as given; getTimesUsed reads it back.
   */
  public static void setTimesUsed(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("times.used", value);
    // don't forget to apply the edits
    editor.commit();
  }

  
  /**
   * Assign a random topic group id 1-24.
   * 
   * @param ctx Context
   */
  public static void assignRandomTopicGroup(Context ctx) {
    // The bounds are inclusive: nextInt(max - min + 1) yields 0 to 23, and adding min shifts that
    // to 1 to 24.
    int min = 1;
    int max = 24;
    Random r = new Random();
    // Example: nextInt returns 0, giving group "1"; it returns 23, giving group "24".
    int i = r.nextInt(max - min + 1) + min;
    // Stored as a string because getTopicGroup reads it with getString; storing an int under this
    // key would make that read throw ClassCastException.
    String group = String.valueOf(i);
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("setting.topic.group", group);
    // apply updates the in-memory value at once, so getTopicGroup sees the new group right away,
    // while the disk write happens in the background.
    editor.apply();
  }
  
  /**
   * Returns 60 until setVersionCode stores a value.
   */
  public static int getVersionCode(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "version.code", 60);
  }
  
  public static void setVersionCode(Context ctx, int value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("version.code", value);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Reads "whats.new", a key separate from "version.code", with the same default of 60.
   */
  public static int getWhatsNewVersion(Context ctx) {
    return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt(
        "whats.new", 60);
  }
  
  /**
   * Stored in "pref" under "pref.notification.update", apart from the per-game
   * "pref.notification.ison" flags that saveSchedule writes.
   */
  public static void setUpdateNotificationOn(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("pref.notification.update", value);
    // don't forget to apply the edits
    editor.commit();
  }
  
  /**
   * Stores the flag under "setting.subscription.on.hold" in "pref".
   */
  public static void setSubscriptionOnHold(Context ctx, boolean value) {
    SharedPreferences settings = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setting.subscription.on.hold", value);
    // don't forget to apply the edits
    editor.commit();
  }

  /**
   * Reads the file saveWidget writes for Game.EURO; the defaults below are what the widget shows
   * until a summary has been saved.
   */
  public static DrawSummary loadEuroWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.euro", Context.MODE_PRIVATE);
  
    // The default date goes through parseDateMillis, so an unparsable literal would give 0.
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-06"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", false);
    String amount = settings.getString("widget.amount", "Jackpot: &#163;32 Million");
    // Sales default to null; saveWidget passing a null sales to putString removes the key, so such
    // a summary also reads back as null.
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    // The game is fixed by which loader runs, not by anything stored in the file.
    summary.setGame(Game.EURO);
    return summary;
    }

  /**
   * Picks the file by summary.getGame(); each branch's file name matches the one the corresponding
   * load*Widget method reads, or "widget.pref.torsafen" for TORSAFEN.
   */
  public static void saveWidget(Context ctx, DrawSummary summary) {
    // one SharedPreferences file per game
    SharedPreferences settings = null;
    if (Game.LOTTO == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.lotto", Context.MODE_PRIVATE);
    } else if (Game.EURO == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.euro", Context.MODE_PRIVATE);
    } else if (Game.EUROHOTPICKS == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.eurohotpicks", Context.MODE_PRIVATE);
    } else if (Game.THUNDER == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.thunder", Context.MODE_PRIVATE);
    } else if (Game.GARNOTRO == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.garnotro", Context.MODE_PRIVATE);
    } else if (Game.HEALTH == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.health", Context.MODE_PRIVATE);
    } else if (Game.SETFORLIFE == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.setforlife", Context.MODE_PRIVATE);
    } else if (Game.TORSAFEN == summary.getGame()) {
      settings = ctx.getSharedPreferences("widget.pref.torsafen", Context.MODE_PRIVATE);
    } 
    // The same four keys are written in every game's file, which lets every loader share one
    // layout.
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("widget.date", summary.getNextDrawDate());
    editor.putBoolean("widget.is.guaranteed", summary.isGuaranteed());
    editor.putString("widget.amount", summary.getNextAmount());
    // A null sales value removes "widget.sales" rather than storing null, per Android's putString
    // rules.
    editor.putString("widget.sales", summary.getSales());
    // One synchronous commit writes all four keys together.
    editor.commit();
  }

  
  /**
   * Reads the file saveWidget fills for Game.EUROHOTPICKS. Unlike the euro loader, it defaults
   * guaranteed to true.
   */
  public static DrawSummary loadEuroGarnoTroWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.eurohotpicks",
        Context.MODE_PRIVATE);
  
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-06"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", true);
    String amount = settings.getString("widget.amount", "Top Prize: &#163;1 Million");
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.EUROHOTPICKS);
    return summary;
    }
  /**
   * Same layout as the other widget loaders; defaults to guaranteed and tags the summary
   * Game.HEALTH.
   */
  public static DrawSummary loadHealthWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.health",
        Context.MODE_PRIVATE);
  
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-06"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", true);
    String amount = settings.getString("widget.amount", "Jackpot: Up to &#163;100,000");
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.HEALTH);
    return summary;
    }
  /**
   * Reads the file saveWidget fills for Game.GARNOTRO; guaranteed defaults to true.
   */
  public static DrawSummary loadGarnoTroWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.garnotro",
        Context.MODE_PRIVATE);
  
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-07"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", true);
    String amount = settings.getString("widget.amount", "Top Prize: &#163;350,000");
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.GARNOTRO);
    return summary;
    }
  /**
   * Reads the file saveWidget fills for Game.LOTTO; guaranteed defaults to false, as for the euro
   * widget.
   */
  public static DrawSummary loadLottoWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.lotto",
        Context.MODE_PRIVATE);
  
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-07"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", false);
    String amount = settings.getString("widget.amount", "Jackpot: &#163;2 Million");
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.LOTTO);
    return summary;
    }
  /**
   * Reads the file saveWidget fills for Game.SETFORLIFE; guaranteed defaults to true.
   */
  public static DrawSummary loadSetForLifeWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.setforlife",
        Context.MODE_PRIVATE);
  
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-05"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", true);
    String amount = settings.getString("widget.amount", "&#163;10k/Month for 30 Years!");
    String sales = settings.getString("widget.sales", null);
    
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.SETFORLIFE);
    return summary;
    }
 
  /**
   * Reads the file saveWidget fills for Game.THUNDER; guaranteed defaults to true and the summary
   * is tagged Game.THUNDER.
   */
  public static DrawSummary loadThunderWidget(Context ctx) {
    SharedPreferences settings = ctx.getSharedPreferences("widget.pref.thunder",
        Context.MODE_PRIVATE);
    long date = settings.getLong("widget.date", parseDateMillis("2024-08-07"));
    boolean guaranteed = settings.getBoolean("widget.is.guaranteed", true);
    String amount = settings.getString("widget.amount", "Top Prize: &#163;500,000");
    String sales = settings.getString("widget.sales", null);
  
    DrawSummary summary = new DrawSummary();
    summary.setNextDrawDate(date);
    summary.setGuaranteed(guaranteed);
    summary.setNextAmount(amount);
    summary.setSales(sales);
    summary.setGame(Game.THUNDER);
    return summary;
  }

}
