/*
 * Brings the local lottery database up to date with a fetched LottoUpdate, on a background thread.
 * doInBackground runs updateDatabases, which first reads each game's latest local draw and prize
 * dates through the pager classes. If the fetched dbVersion is higher, it resets the database, and
 * it clamps the saved timestamps in LotteryPrefs down to what the tables hold. It then compares
 * each saved timestamp with the fetched one and calls the matching save method for every game that
 * is behind; that method fetches rows from a repository, bulk-inserts them and reports whether any
 * rows came back. A saved timestamp advances only after a non-empty save, and the first-launch
 * flag is cleared last.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import database.LotteryDatabase;
import lottery3.EuroGarnoTroDraw;
import lottery3.EuroGarnoTroRepository;
import torsafen.TorsaFenDraw;
import torsafen.TorsaFenRepository;
import app.frequency.FrequencyRow;
import app.frequency.FrequencyStats;
import health.data.HealthDraw;
import health.data.HealthLotteryRepository;
import app.garnotro.HotPickDraw;
import app.garnotro.GarnoTroRepository;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import lottery.DrawRepository;
import lottery.EuroDraw;
import app.lottery.LottoDraw;
import app.paging.DrawsPager;
import app.paging.ForecastPager;
import app.paging.FrequencyPager;
import app.paging.HistoryPager;
import app.paging.NumbersPager;
import app.paging.PrizesPager;
import app.paging.ResultsPager;
import app.paging.StatsPager;
import app.lottery.prefs.LotteryPrefs;
import prizes.PrizeTier;
import query.DbDeleteBuilder;
import query.DbInsertBuilder;
import query.QueryResult;
import setforlife.SetForLifeDraw;
import setforlife.SetForLifeDrawLoader;
import lottery.thunderball.ThunderballDraw;
import lottery.thunderball.ThunderballRepository;
import app.lotto.update.LottoUpdate;
import app.lotto.update.LottoUpdateFetcher;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Declared with Integer progress values, which updateDatabases publishes as percentages from 10 to
 * 100, and with no result value.
 */
public class LotterySyncTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Used by doInBackground and by the save methods for their LotteryPrefs first-launch checks;
     * updateDatabases takes its own context argument, but the save methods still read this field.
     */
    private final Context context;
    /**
     * Per-game date sources, built at the start of updateDatabases and built again after a
     * database reset so that their date lists match the current tables; index 0 of each list is
     * treated as the latest local date.
     */
    private NumbersPager lottoDates;
    private DrawsPager euroDates;
    private ResultsPager euroGarnoTroDates;
    private ForecastPager thunderDates;
    private PrizesPager garnoTroDates;
    private HistoryPager healthDates;
    private StatsPager torsaFenDates;
    private FrequencyPager setForLifeDates;

    public LotterySyncTask(Context context) {
        this.context = context;
    }

    /**
     * Compares the stored LastUpdated value with the fetched one using equals, so any difference,
     * older or newer, counts as a change; it reloads prefs on each call instead of using the
     * caller's snapshot.
     */
    private boolean isFrequencyChanged(LottoUpdate xml) {
        return !LotteryPrefs.loadDrawData(context).getLastUpdated().equals(xml.getLastUpdated());
    }

    /**
     * Pattern shared by the save methods: build a Calendar from the passed timestamp, take the
     * full set on first launch or only the records for that date otherwise, convert each to
     * ContentValues, insert them in one statement and return true only when at least one row came
     * back. updateDatabases passes the saved prefs snapshot, so the date is the locally stored
     * timestamp, not the server one.
     */
    private boolean saveEuroDraws(LottoUpdate xml) {
        DrawRepository repository = new DrawRepository();
        List<EuroDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getEuroNumbersUpdated());

        // isFirstLaunch stays true until updateDatabases finishes, so during the first run every
        // save method takes the full-fetch branch.
        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDraws();
        else
            draws = repository.fetchDrawsForDate(calendar.getTime());

        // Rows are converted one by one with toContentValues; an empty fetch gives an empty list.
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (EuroDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            list.add(cv);
        }
        // The insert runs even when the list is empty; the return value, not the insert, decides
        // whether the caller moves the saved timestamp forward.
        QueryResult result = DbInsertBuilder.insert(
                EuroDraw.getSchema().getTableName(), list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        // Returning false leaves the saved euro numbers timestamp where it was, so the next run
        // asks for the same date again.
        return !list.isEmpty();
    }

    /**
     * Same flow as saveEuroDraws, for EuroGarnoTroDraw rows keyed by the euro hot picks numbers
     * timestamp.
     */
    private boolean saveEuroGarnoTroDraws(LottoUpdate xml) {
        EuroGarnoTroRepository repository = new EuroGarnoTroRepository();

        List<EuroGarnoTroDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getEurohotpicksNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDrawNumbers();
        else
            draws = repository.fetchDrawNumbersForDate(calendar.getTime());

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (EuroGarnoTroDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            list.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                EuroGarnoTroDraw.createTable().getTableName(), list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !list.isEmpty();
    }

    /**
     * Euro hot picks prize tiers come from EuroGarnoTroRepository and are written to a table named
     * by a string literal, not through a schema object as the draw methods do.
     */
    private boolean saveEuroGarnoTroPrizes(LottoUpdate xml) {
        EuroGarnoTroRepository repository = new EuroGarnoTroRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getEurohotpicksPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            list.add(prize.toContentValues());
        }
        QueryResult result = DbInsertBuilder.insert(
                "table_prize_eurohotpicks", list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !list.isEmpty();
    }

    /**
     * Shares DrawRepository with saveEuroDraws but uses the euro prizes timestamp and the
     * table_prize_euro table.
     */
    private boolean saveEuroPrizes(LottoUpdate xml) {
        DrawRepository repository = new DrawRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getEuroPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            list.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert(
                "table_prize_euro", list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !list.isEmpty();
    }

    /**
     * Same flow, but this repository's methods are fetchLatest and fetchByDate; on first launch
     * fetchLatest supplies the initial rows.
     */
    private boolean saveTorsaFenDraws(LottoUpdate xml) {
        TorsaFenRepository repository = new TorsaFenRepository();

        List<TorsaFenDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getTorsaFenNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchLatest();
        else
            draws = repository.fetchByDate(calendar.getTime());

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (TorsaFenDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            list.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                TorsaFenDraw.buildSchema().getTableName(), list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !list.isEmpty();
    }

    /**
     * The incremental fetch date here comes from the UpdateFrequency pref, not from the passed
     * LottoUpdate. Existing rows are deleted before the insert, so each number and ballset pair
     * holds the fetched row instead of a duplicate.
     */
    private boolean saveFrequencyEntries(LottoUpdate xml) {
        FrequencyStats model = new FrequencyStats();
        List<FrequencyRow> frequencyEntries;

        if (LotteryPrefs.isFirstLaunch(context))
            frequencyEntries = model.fetchStatistics();
        else
            frequencyEntries = model.fetchStatisticsForDate(LotteryPrefs.getUpdateFrequency(context));

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (FrequencyRow entry : frequencyEntries) {
            values.add(entry.toContentValues());
            // Runs one DELETE per fetched entry, matching number and ballset with values quoted by
            // sqlEscapeString; for example, an entry with number 7 and ballset 2 deletes rows
            // where number ='7' and ballset ='2', and the batch insert below then adds the new
            // row.
            QueryResult deleteResult = DbDeleteBuilder.delete(FrequencyRow.createTableDefinition().getTableName(),
                    "number =" + DatabaseUtils.sqlEscapeString(String.valueOf(entry.getNumber()))
                            + " and ballset =" + DatabaseUtils.sqlEscapeString(String.valueOf(entry.getBallset())));
            LotteryDatabase.INSTANCE_LOTTERY.execute(deleteResult);
        }

        // The insert runs only after every delete; with no entries nothing is deleted, and false
        // is returned.
        QueryResult result = DbInsertBuilder.insert(FrequencyRow.createTableDefinition().getTableName(), values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);
        return !values.isEmpty();
    }

    /**
     * Health draws follow the same flow, using the health numbers timestamp and the table named by
     * HealthDraw.schema().
     */
    private boolean saveHealthDraws(LottoUpdate xml) {
        HealthLotteryRepository repository = new HealthLotteryRepository();
        List<HealthDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getHealthNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDrawNumbers();
        else
            draws = repository.fetchDrawNumbersForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (HealthDraw draw : draws) {
            values.add(draw.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert(HealthDraw.schema().getTableName(), values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !values.isEmpty();
    }

    /**
     * Health prize tiers, fetched by the health prizes timestamp and inserted into
     * table_prize_health.
     */
    private boolean saveHealthPrizes(LottoUpdate xml) {
        HealthLotteryRepository repository = new HealthLotteryRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getHealthPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            values.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert("table_prize_health", values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !values.isEmpty();
    }

    /**
     * GarnoTroRepository yields HotPickDraw rows, inserted into the table named by
     * HotPickDraw.createTableSchema().
     */
    private boolean saveGarnoTroDraws(LottoUpdate xml) {
        GarnoTroRepository repository = new GarnoTroRepository();

        List<HotPickDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getGarnotroNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDraws();
        else
            draws = repository.fetchDrawsForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (HotPickDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            values.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                HotPickDraw.createTableSchema().getTableName(), values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !values.isEmpty();
    }

    /**
     * GarnoTro prize tiers, fetched by the garnotro prizes timestamp and inserted into
     * table_prize_garnotro.
     */
    private boolean saveGarnoTroPrizes(LottoUpdate xml) {
        GarnoTroRepository repository = new GarnoTroRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getGarnotroPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            values.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert("table_prize_garnotro", values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);
        return !values.isEmpty();
    }

    /**
     * Uses the fully qualified app.lottery DrawRepository, because the imported DrawRepository
     * from the lottery package serves the euro methods.
     */
    private boolean saveLottoDraws(LottoUpdate xml) {
        app.lottery.DrawRepository repository = new app.lottery.DrawRepository();
        List<LottoDraw> draws;
        Calendar calendar = Calendar.getInstance();
        // Uses getLottoNumbersUpdated, the same value updateDatabases compares before calling
        // this method.
        calendar.setTimeInMillis(xml.getLottoNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDraws();
        else
            draws = repository.fetchDrawsForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (LottoDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            values.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                LottoDraw.createTableSchema().getTableName(), values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !values.isEmpty();
    }

    /**
     * Lotto prize tiers come from the same app.lottery repository and go into table_prize_lotto.
     */
    private boolean saveLottoPrizes(LottoUpdate xml) {
        app.lottery.DrawRepository repository = new app.lottery.DrawRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getLottoPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            values.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert("table_prize_lotto", values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);
        return !values.isEmpty();
    }

    /**
     * SetForLifeDrawLoader supplies both the draws and the prizes for this game.
     */
    private boolean saveSetForLifeDraws(LottoUpdate xml) {
        SetForLifeDrawLoader repository = new SetForLifeDrawLoader();
        List<SetForLifeDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getSetForLifeNumbersUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDraws();
        else
            draws = repository.fetchDrawsForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (SetForLifeDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            values.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                SetForLifeDraw.getSchema().getTableName(), values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !values.isEmpty();
    }

    /**
     * The prizes timestamp read here may be the fixed start value that updateDatabases writes when
     * the table had no local prize rows.
     */
    private boolean saveSetForLifePrizes(LottoUpdate xml) {
        SetForLifeDrawLoader repository = new SetForLifeDrawLoader();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getSetForLifePrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            values.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert("table_prize_setforlife", values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);
        return !values.isEmpty();
    }

    /**
     * Thunderball draws; this is the only save method that logs on entry.
     */
    private boolean saveThunderDraws(LottoUpdate xml) {
        ThunderballRepository repository = new ThunderballRepository();
        List<ThunderballDraw> draws;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getThunderNumbersUpdated());
        Logger2.log("updatingThunder ");

        if (LotteryPrefs.isFirstLaunch(context))
            draws = repository.fetchDraws();
        else
            draws = repository.fetchDrawsForDate(calendar.getTime());

        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (ThunderballDraw draw : draws) {
            ContentValues cv = draw.toContentValues();
            list.add(cv);
        }
        QueryResult result = DbInsertBuilder.insert(
                ThunderballDraw.buildSchema().getTableName(), list);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);

        return !list.isEmpty();
    }

    /**
     * Thunderball prize tiers, fetched by the thunder prizes timestamp and inserted into
     * table_prize_thunder.
     */
    private boolean saveThunderPrizes(LottoUpdate xml) {
        ThunderballRepository repository = new ThunderballRepository();
        List<PrizeTier> prizes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(xml.getThunderPrizesUpdated());

        if (LotteryPrefs.isFirstLaunch(context))
            prizes = repository.fetchPrizes();
        else
            prizes = repository.fetchPrizesForDate(calendar.getTime());

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        for (PrizeTier prize : prizes) {
            values.add(prize.toContentValues());
        }

        QueryResult result = DbInsertBuilder.insert("table_prize_thunder", values);
        LotteryDatabase.INSTANCE_LOTTERY.execute(result);
        return !values.isEmpty();
    }

    /**
     * Runs the whole sync on the calling thread in this order: fetch, read local dates, optional
     * version reset, clamp the saved timestamps, incremental saves per game, frequency update,
     * then clear the first-launch flag.
     */
    public void updateDatabases(Context context) {
        // xml is the fetched snapshot and saved is the locally stored one; each later decision
        // compares a field of one with the same field of the other.
        LottoUpdate xml = new LottoUpdateFetcher().fetch(context);
        LottoUpdate saved = LotteryPrefs.loadDrawData(context);

        // Each pager is created here to read the dates now in the database, before any reset or
        // insert changes them.
        lottoDates = new NumbersPager();
        euroDates = new DrawsPager();
        euroGarnoTroDates = new ResultsPager();
        thunderDates = new ForecastPager();
        garnoTroDates = new PrizesPager();
        healthDates = new HistoryPager();
        setForLifeDates = new FrequencyPager();
        torsaFenDates = new StatsPager();
        List<Long> localLottoDraws = lottoDates.getDates();
        List<Long> localLottoPrizes = lottoDates.getPrizeDates();
        List<Long> localEuroDraws = euroDates.getDates();
        List<Long> localEuroPrizes = euroDates.getPrizeDates();
        List<Long> localEuroGarnoTroDraws = euroGarnoTroDates.getDates();
        List<Long> localEuroGarnoTroPrizes = euroGarnoTroDates.getPrizeDates();
        List<Long> localThunderDraws = thunderDates.getDates();
        List<Long> localThunderPrizes = thunderDates.getPrizeDates();
        List<Long> localGarnoTroDraws = garnoTroDates.getDates();
        List<Long> localGarnoTroPrizes = garnoTroDates.getPrizeDates();
        List<Long> localHealthDraws = healthDates.getDates();
        List<Long> localHealthPrizes = healthDates.getPrizeDates();
        List<Long> localSetForLifeDraws = setForLifeDates.getDates();
        List<Long> localSetForLifePrizes = setForLifeDates.getPrizeDates();
        // TorsaFen has only draw keys and no prize dates.
        List<Long> localTorsaFenLunchDates = torsaFenDates.getKeys();

        // Logs the two LastUpdated values that the frequency step compares at the end.
        Logger2.logInfo("Frequency saved date: " + saved.getLastUpdated());
        Logger2.logInfo("Frequency downloaded date: " + xml.getLastUpdated());

        // Only a higher fetched dbVersion triggers the reset; an equal or lower version is only
        // logged.
        if (xml.getDbVersion() > saved.getDbVersion()) {
            Logger2.log("resetting: latest-" + xml.getDbVersion() + ", local-" + saved.getDbVersion());
            Logger2.log("Updating database to: " + xml.getDbVersion() + " using date");
            // Reinitialises the database, calls deleteLottoDatabaseFromDate with the fetched lotto
            // numbers timestamp, then stores the fetched version in prefs.
            LotteryApplication.initLottoDatabase(context);
            LotteryApplication.deleteLottoDatabaseFromDate(context, xml.getLottoNumbersUpdated());
            LotteryPrefs.setDatabaseVersion(context, xml.getDbVersion());
            //update the last draw and prize dates
            lottoDates = new NumbersPager();
            euroDates = new DrawsPager();
            euroGarnoTroDates = new ResultsPager();
            thunderDates = new ForecastPager();
            garnoTroDates = new PrizesPager();
            healthDates = new HistoryPager();
            setForLifeDates = new FrequencyPager();
            torsaFenDates = new StatsPager();
            // The dates are read again because the earlier lists describe the tables as they were
            // before the reset.
            localLottoDraws = lottoDates.getDates();
            localLottoPrizes = lottoDates.getPrizeDates();
            localEuroDraws = euroDates.getDates();
            localEuroPrizes = euroDates.getPrizeDates();
            localEuroGarnoTroDraws = euroGarnoTroDates.getDates();
            localEuroGarnoTroPrizes = euroGarnoTroDates.getPrizeDates();
            localThunderDraws = thunderDates.getDates();
            localThunderPrizes = thunderDates.getPrizeDates();
            localGarnoTroDraws = garnoTroDates.getDates();
            localGarnoTroPrizes = garnoTroDates.getPrizeDates();
            localHealthDraws = healthDates.getDates();
            localHealthPrizes = healthDates.getPrizeDates();
            localSetForLifeDraws = setForLifeDates.getDates();
            localSetForLifePrizes = setForLifeDates.getPrizeDates();
            localTorsaFenLunchDates = torsaFenDates.getKeys();
            // Each prefs timestamp is set from index 0 of its list. The lotto, euro, euro hot
            // picks, thunder, garnotro and health lists are read with no size check, so those
            // tables must have at least one row after the reset.
            Logger2.log("Last lotto date straight after deletion " + localLottoDraws.get(0));
            LotteryPrefs.setLottoUpdate(context, localLottoDraws.get(0));
            LotteryPrefs.setLottoPrizeTime(context, localLottoPrizes.get(0));
            LotteryPrefs.setEuroMillionsUpdate(context, localEuroDraws.get(0));
            LotteryPrefs.setEuroMillionsPrizeTime(context, localEuroPrizes.get(0));
            LotteryPrefs.setEuroGarnoTroUpdate(context, localEuroGarnoTroDraws.get(0));
            LotteryPrefs.setEuroGarnoTroPrizeTime(context, localEuroGarnoTroPrizes.get(0));
            LotteryPrefs.setThunderUpdate(context, localThunderDraws.get(0));
            LotteryPrefs.setThunderPrizeTime(context, localThunderPrizes.get(0));
            LotteryPrefs.setGarnoTroUpdate(context, localGarnoTroDraws.get(0));
            LotteryPrefs.setGarnoTroPrizeTime(context, localGarnoTroPrizes.get(0));
            LotteryPrefs.setHealthUpdate(context, localHealthDraws.get(0));
            LotteryPrefs.setHealthPrizeTime(context, localHealthPrizes.get(0));
            // Set for life and TorsaFen may have no local rows, so their prefs are written only
            // when a date exists.
            if (localSetForLifeDraws.size() > 0)
                LotteryPrefs.setSetForLifeUpdate(context, localSetForLifeDraws.get(0));
            if (localSetForLifePrizes.size() > 0)
                LotteryPrefs.setSetForLifePrizeTime(context, localSetForLifePrizes.get(0));
            if (localTorsaFenLunchDates.size() > 0)
                LotteryPrefs.setTorsaFenLunchUpdate(context, localTorsaFenLunchDates.get(0));

            // Reloads the snapshot so that the clamping below compares against the dates just
            // written.
            saved = LotteryPrefs.loadDrawData(context);
        } else {
            Logger2.log("latest database version is " + xml.getDbVersion());
            Logger2.log("local database version is " + saved.getDbVersion());
        }
        //Checks if the saved update dates are later than the latest records in the database.
        if (saved.getLottoNumbersUpdated() > localLottoDraws.get(0)) {
            Logger2.log("lotto update greater than saved lotto date");
            LotteryPrefs.setLottoUpdate(context, localLottoDraws.get(0));
        }
        // Example of each clamp: the saved lotto prizes timestamp is 2000 and the latest local
        // prize date is 1500, so the pref drops to 1500; with a fetched value of 2000, the later
        // check 1500 < 2000 fetches the missing prizes. When the saved value is not later, the
        // pref is left as it is.
        if (saved.getLottoPrizesUpdated() > localLottoPrizes.get(0))
            LotteryPrefs.setLottoPrizeTime(context, localLottoPrizes.get(0));
        if (saved.getEuroNumbersUpdated() > localEuroDraws.get(0))
            LotteryPrefs.setEuroMillionsUpdate(context, localEuroDraws.get(0));
        if (saved.getEuroPrizesUpdated() > localEuroPrizes.get(0))
            LotteryPrefs.setEuroMillionsPrizeTime(context, localEuroPrizes.get(0));
        if (saved.getEurohotpicksNumbersUpdated() > localEuroGarnoTroDraws.get(0))
            LotteryPrefs.setEuroGarnoTroUpdate(context, localEuroGarnoTroDraws.get(0));
        if (saved.getEurohotpicksPrizesUpdated() > localEuroGarnoTroPrizes.get(0))
            LotteryPrefs.setEuroGarnoTroPrizeTime(context, localEuroGarnoTroPrizes.get(0));
        else
            Logger2.log("Euro garnotro" + saved.getEurohotpicksNumbersUpdated());
        if (saved.getThunderNumbersUpdated() > localThunderDraws.get(0))
            LotteryPrefs.setThunderUpdate(context, localThunderDraws.get(0));
        if (saved.getThunderPrizesUpdated() > localThunderPrizes.get(0))
            LotteryPrefs.setThunderPrizeTime(context, localThunderPrizes.get(0));
        if (saved.getGarnotroNumbersUpdated() > localGarnoTroDraws.get(0))
            LotteryPrefs.setGarnoTroUpdate(context, localGarnoTroDraws.get(0));
        if (saved.getGarnotroPrizesUpdated() > localGarnoTroPrizes.get(0))
            LotteryPrefs.setGarnoTroPrizeTime(context, localGarnoTroPrizes.get(0));
        else
            Logger2.log("garnotro" + saved.getGarnotroNumbersUpdated());
        if (saved.getHealthNumbersUpdated() > localHealthDraws.get(0)) {
            Logger2.log("health update greater than saved health date");
            LotteryPrefs.setHealthUpdate(context, localHealthDraws.get(0));
        }
        if (saved.getHealthPrizesUpdated() > localHealthPrizes.get(0))
            LotteryPrefs.setHealthPrizeTime(context, localHealthPrizes.get(0));
        //Without local set for life records a fixed start date is used.
        if (localSetForLifeDraws.size() > 0) {
            // Same clamp as above, applied only when the local list has a first element.
            if (saved.getSetForLifeNumbersUpdated() > localSetForLifeDraws.get(0)) {
                Logger2.log("setforlife update greater than saved set for life date");
                LotteryPrefs.setSetForLifeUpdate(context, localSetForLifeDraws.get(0));
            }
        } else
            LotteryPrefs.setSetForLifeUpdate(context, 1551657600000L);
        // A prize table with no rows gets the same fixed start value, so the incremental fetch
        // below starts from it.
        if (localSetForLifePrizes.size() > 0) {
            if (saved.getSetForLifePrizesUpdated() > localSetForLifePrizes.get(0))
                LotteryPrefs.setSetForLifePrizeTime(context, localSetForLifePrizes.get(0));
        } else
            LotteryPrefs.setSetForLifePrizeTime(context, 1551657600000L);
        // No fallback here: with no TorsaFen keys, the saved timestamp is left as it is.
        if (localTorsaFenLunchDates.size() > 0)
            if (saved.getTorsaFenNumbersUpdated() > localTorsaFenLunchDates.get(0)) {
                Logger2.log("torsafen lunch update greater than saved torsafen lunch date");
                LotteryPrefs.setTorsaFenLunchUpdate(context, localTorsaFenLunchDates.get(0));
            }
        //Pass new updated drawdetails including database version recorded from above.
        saved = LotteryPrefs.loadDrawData(context);
        Logger2.log("Server database version " + xml.getDbVersion());
        Logger2.log("Device database version " + saved.getDbVersion());
        // Progress advances through 10, 25, 40, 55, 68, 75, 82, 92 and 100 as the game blocks
        // complete.
        publishProgress(10);
        Logger2.log("local lotto Date: " + saved.getLottoNumbersUpdated());
        Logger2.log("xml lotto Date: " + xml.getLottoNumbersUpdated());
        // Each block fetches only when the saved timestamp is older; for example, saved 1500 and
        // fetched 2000 calls saveLottoDraws and, if it returned rows, stores 2000. Equal values
        // skip the block.
        if (saved.getLottoNumbersUpdated() < xml.getLottoNumbersUpdated()) {
            // saved, not xml, is passed, so the repository is asked for records from the locally
            // stored date.
            if (saveLottoDraws(saved))
                LotteryPrefs.setLottoUpdate(context, xml.getLottoNumbersUpdated());
        }
        if (saved.getLottoPrizesUpdated() < xml.getLottoPrizesUpdated()) {
            if (saveLottoPrizes(saved))
                LotteryPrefs.setLottoPrizeTime(context, xml.getLottoPrizesUpdated());
        }
        publishProgress(25);
        // The outer if has no braces, so the inner if is its only statement; it behaves the same
        // as the braced blocks.
        if (saved.getEuroNumbersUpdated() < xml.getEuroNumbersUpdated())
            if (saveEuroDraws(saved)) {
                LotteryPrefs.setEuroMillionsUpdate(context, xml.getEuroNumbersUpdated());
            }
        if (saved.getEuroPrizesUpdated() < xml.getEuroPrizesUpdated()) {
            if (saveEuroPrizes(saved)) {
                LotteryPrefs.setEuroMillionsPrizeTime(context, xml.getEuroPrizesUpdated());
            }
        }
        if (saved.getEurohotpicksNumbersUpdated() < xml.getEurohotpicksNumbersUpdated()) {
            if (saveEuroGarnoTroDraws(saved)) {
                LotteryPrefs.setEuroGarnoTroUpdate(context, xml.getEurohotpicksNumbersUpdated());
            }
        }
        if (saved.getEurohotpicksPrizesUpdated() < xml.getEurohotpicksPrizesUpdated()) {
            if (saveEuroGarnoTroPrizes(saved)) {
                LotteryPrefs.setEuroGarnoTroPrizeTime(context, xml.getEurohotpicksPrizesUpdated());
            }
        }
        publishProgress(40);

        if (saved.getThunderNumbersUpdated() < xml.getThunderNumbersUpdated()) {
            if (saveThunderDraws(saved)) {
                LotteryPrefs.setThunderUpdate(context, xml.getThunderNumbersUpdated());
            }
        } else
            Logger2.logInfo("not updating Thunder ");
        if (saved.getThunderPrizesUpdated() < xml.getThunderPrizesUpdated()) {
            if (saveThunderPrizes(saved)) {
                LotteryPrefs.setThunderPrizeTime(context, xml.getThunderPrizesUpdated());
            }
        }
        publishProgress(55);
        if (saved.getGarnotroNumbersUpdated() < xml.getGarnotroNumbersUpdated()) {
            if (saveGarnoTroDraws(saved)) {
                LotteryPrefs.setGarnoTroUpdate(context, xml.getGarnotroNumbersUpdated());
            }
        } else {
            Logger2.logInfo("not updating GarnoTro ");
        }
        if (saved.getGarnotroPrizesUpdated() < xml.getGarnotroPrizesUpdated()) {
            if (saveGarnoTroPrizes(saved)) {
                LotteryPrefs.setGarnoTroPrizeTime(context, xml.getGarnotroPrizesUpdated());

            }
        } else {
            Logger2.logInfo("not updating GarnoTro Prizes ");
        }
        publishProgress(68);
        if (saved.getHealthNumbersUpdated() < xml.getHealthNumbersUpdated())
            if (saveHealthDraws(saved)) {
                LotteryPrefs.setHealthUpdate(context, xml.getHealthNumbersUpdated());
            }
        if (saved.getHealthPrizesUpdated() < xml.getHealthPrizesUpdated()) {
            if (saveHealthPrizes(saved)) {
                LotteryPrefs.setHealthPrizeTime(context, xml.getHealthPrizesUpdated());
            }
        }
        publishProgress(75);
        if (saved.getSetForLifeNumbersUpdated() < xml.getSetForLifeNumbersUpdated()) {
            if (saveSetForLifeDraws(saved)) {
                LotteryPrefs.setSetForLifeUpdate(context, xml.getSetForLifeNumbersUpdated());
            }
        }
        if (saved.getSetForLifePrizesUpdated() < xml.getSetForLifePrizesUpdated()) {
            if (saveSetForLifePrizes(saved)) {
                LotteryPrefs.setSetForLifePrizeTime(context, xml.getSetForLifePrizesUpdated());
            }
        }
        publishProgress(82);
        Logger2.log("local 49s Date: " + saved.getTorsaFenNumbersUpdated());
        Logger2.log("xml 49s Date: " + xml.getTorsaFenNumbersUpdated());
        // The TorsaFen pref is written through setTorsaFenLunchUpdate, the setter the clamping
        // step also uses.
        if (saved.getTorsaFenNumbersUpdated() < xml.getTorsaFenNumbersUpdated()) {
            if (saveTorsaFenDraws(saved)) {
                LotteryPrefs.setTorsaFenLunchUpdate(context, xml.getTorsaFenNumbersUpdated());
            }
        }
        publishProgress(92);
        // The frequency table has no per-game timestamp; any change in LastUpdated triggers
        // saveFrequencyEntries.
        if (isFrequencyChanged(xml)) {
            Logger2.log("checking need update Frequency in InitTask ");
            // The second test repeats the inequality against the snapshot; the pref advances only
            // when entries were saved.
            if (saveFrequencyEntries(saved)
                    && !saved.getLastUpdated().equals(xml.getLastUpdated()))
                LotteryPrefs.setUpdateFrequency(context, xml.getLastUpdated());
        }
        publishProgress(100);
        // Cleared only after every step; if updateDatabases throws before this line, the flag
        // keeps its previous value for the next run.
        LotteryPrefs.setFirstLaunch(context, false);
    }

    /**
     * Ignores params and returns null; all the work happens in updateDatabases, using the context
     * given to the constructor.
     */
    @Override
    protected Void doInBackground(Void... params) {
        updateDatabases(context);
        return null;
    }
}
