/*
 * SAX handler that reads the update document element by element, recording per-game "numbers" and
 * "prizes" timestamps into a single LottoUpdate and, when a Context is set, saving a DrawSummary
 * for each game element through LotteryPrefs.saveWidget. Dates go through parseDate, which turns
 * failures into 0, so one bad attribute never aborts the parse. Elements are matched by their
 * local name, ignoring case; unrecognised names fall through every branch and are skipped. Callers
 * set the context, run parse, then read getUpdate, which returns the same instance that was filled
 * during parsing.
 */
package app.lotto.update;

import android.content.Context;

import app.lottery.prefs.LotteryPrefs;
import util.BooleanParser;
import logging.Logger2;
import parser.BaseParser;

import java.text.ParseException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import xml.BaseSaxHandler;

/**
 * Holds one LottoUpdate for the handler's lifetime; parsing a second document into the same
 * handler writes over fields of the same object.
 */
class LottoXmlHandler extends BaseSaxHandler {
    private final LottoUpdate update = new LottoUpdate();
    private Context context;

    /**
     * Returns epoch milliseconds. A bad or missing date is logged and turned into 0, so it does
     * not stop the rest of the document.
     */
    private long parseDate(Attributes attributes, String attribute) {
        String val = attributes.getValue(attribute);
        Logger2.debug("Server date: " + val);

        long timeInMilis;
        try {
            // A missing attribute gives val == null, and parsing null throws NullPointerException,
            // which the catch below also handles.
            Date date = BaseParser.DATE_FORMAT.parse(val);
            Logger2.debug("Parsed date: " + date);
            timeInMilis = date.getTime();
        } catch (ParseException | NullPointerException ex) {
            Logger2.error(ex.toString());
            timeInMilis = 0;
        }
        return timeInMilis;
    }

    @Override
    public void startElement(String aName, String gameName, String qName, Attributes attributes)
            throws SAXException {

        // The second parameter is the element's local name; for example <LOTTO ...> and <lotto
        // ...> both land here.
        if (gameName.equalsIgnoreCase("lotto")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setLottoNumbersUpdated(numbers);
            update.setLottoPrizesUpdated(prizes);
            Context context = getContext();
            if (context != null) {
                saveGameResult(attributes, Game.LOTTO);
            }
        } else if (gameName.equalsIgnoreCase("euromillions")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setEuroNumbersUpdated(numbers);
            update.setEuroPrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.EURO);
            }
        } else if (gameName.equalsIgnoreCase("eurohotpicks")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setEurohotpicksNumbersUpdated(numbers);
            update.setEurohotpicksPrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.EUROHOTPICKS);
            }
        } else if (gameName.equalsIgnoreCase("thunder")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setThunderNumbersUpdated(numbers);
            update.setThunderPrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.THUNDER);
            }
        } else if (gameName.equalsIgnoreCase("garnotro")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setGarnotroNumbersUpdated(numbers);
            update.setGarnotroPrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.GARNOTRO);
            }
        } else if (gameName.equalsIgnoreCase("health")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setHealthNumbersUpdated(numbers);
            update.setHealthPrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.HEALTH);
            }
        } else if (gameName.equalsIgnoreCase("setforlife")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            long prizes = parseDate(attributes, "prizesUpdated");
            update.setSetForLifeNumbersUpdated(numbers);
            update.setSetForLifePrizesUpdated(prizes);
            if (getContext() != null) {
                saveGameResult(attributes, Game.SETFORLIFE);
            }
        } else if (gameName.equalsIgnoreCase("torsafen")) {
            long numbers = parseDate(attributes, "numbersUpdated");
            update.setTorsaFenNumbersUpdated(numbers);
            if (getContext() != null) {
                saveGameResult(attributes, Game.TORSAFEN);
            }
        } else if (gameName.equalsIgnoreCase("frequency")) {
            String lastUpdated = attributes.getValue("lastUpdated");
            update.setLastUpdated(lastUpdated);
            Context context = getContext();
        } else if (gameName.equalsIgnoreCase("database")) {
            String version = attributes.getValue("version");
            // A missing version attribute passes null into BooleanParser.parseInt.
            update.setDbVersion(BooleanParser.parseInt(version));
            long date = parseDate(attributes, "db_date");
            update.setDbDate(date);
        }
    }

    /**
     * Builds one DrawSummary from the attributes of the current game element and stores it for the
     * given game. nextDrawDate goes through parseDate, so it becomes 0 when missing or malformed;
     * nextAmount and sales are stored as raw strings and are null when absent. Called only after
     * the caller has checked that the context is non-null.
     */
    private void saveGameResult(Attributes attributes, Game game) {
        DrawSummary summary = new DrawSummary();
        long nextDrawDate = parseDate(attributes, "nextDrawDate");
        String nextAmount = attributes.getValue("nextAmount");
        String sales = attributes.getValue("sales");
        // The raw attribute, possibly null, is converted by BooleanParser.
        boolean guaranteed = BooleanParser.parseBoolean(attributes.getValue("guaranteed"));
        summary.setNextDrawDate(nextDrawDate);
        summary.setGuaranteed(guaranteed);
        summary.setSales(sales);
        summary.setNextAmount(nextAmount);
        summary.setGame(game);
        LotteryPrefs.saveWidget(getContext(), summary);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Read after parse; before parsing every field still holds its default.
     */
    public LottoUpdate getUpdate() {
        return update;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
