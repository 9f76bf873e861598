/*
 * Fetches the server's latest update document and turns it into a LottoUpdate. It builds an HTTPS
 * request carrying the current time and the database version stored in LotteryPrefs, opens it
 * through HttpClient, and hands the stream to a LottoXmlHandler. The handler is given the context
 * before parsing, so per-game draw summaries get saved as elements are read.
 */
package app.lotto.update;

import android.content.Context;
import android.net.Uri;

import app.lottery.prefs.LotteryPrefs;
import logging.Logger2;
import network.HttpClient;

import java.io.InputStream;
import java.util.Calendar;

public class LottoUpdateFetcher {
    public LottoUpdate fetch(Context context) {
        // current time as hour-minute-second, empty if there is no calendar
        StringBuilder suffixBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            suffixBuilder.append(calendar.get(Calendar.HOUR_OF_DAY)).append("-");
            suffixBuilder.append(calendar.get(Calendar.MINUTE)).append("-");
            suffixBuilder.append(calendar.get(Calendar.SECOND));
        }
        // Sends the locally stored database version so the server can compare it with its own.
        String dbVersion = Integer.toString(LotteryPrefs.loadDrawData(context).getDbVersion());

        Uri.Builder buid = new Uri.Builder();
        buid.scheme("https");
        buid.authority("updates.drawfeed.example");
        buid.appendPath("uk");
        buid.appendPath("latestUpdate.php");
        buid.appendQueryParameter("t", suffixBuilder.toString());
        buid.appendQueryParameter("dbver", dbVersion);
        buid.appendQueryParameter("ver", "4.0.5");

        LottoUpdate lottoUpdate;

        buid.build();
        Logger2.info("Loading url: " + buid.toString());
        InputStream is = HttpClient.openStream(buid);

        LottoXmlHandler handler = new LottoXmlHandler();
        // Must be set before parse, because the handler saves a DrawSummary per game only when it
        // has a context.
        handler.setContext(context);
        handler.parse(is);

        lottoUpdate = handler.getUpdate();
        return lottoUpdate;
    }
}
