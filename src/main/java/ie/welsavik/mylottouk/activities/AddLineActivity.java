/*
 * Lets the user pick numbers for one of eight games, chosen by an integer index in the launching
 * intent, and saves the resulting lines unless that game's stored lines have already reached the
 * saved-lines limit. onCreate builds one picker panel per game, selects the current one by index,
 * and wires up the options card, the tab header, and the add and close buttons. Pressing add runs
 * submitLines, then prepareLines, then saveLines, which reads every stored row, counts distinct
 * lines per game, inserts the new lines and finishes with a toast. For the index-7 game, one pass
 * builds lunch lines (type 7) and a second builds tea lines (type 8), and the option choices are
 * written back to shared preferences. For non-pro users on tall displays, a native ad is loaded in
 * onResume and held in a static field shared by every instance, which the close, back and save
 * paths destroy and clear.
 */
package ie.welsavik.mylottouk.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.LineDao;
import data.LineFactory;
import tickets.SavedLine;
import app.lottery.prefs.LotteryPrefs;
import app.menu.GameTabsView;
import app.menu.GameType;
import query.CursorCallback;
import ui.ToastUtils;
import logging.Logger2;
import lottery2.LifeBallGame;
import lottery2.NumberPickerBase;
import lottery2.Pick5Of49DrawPanel;
import lottery2.Pick5Of49Panel;
import lottery2.Pick5Of50Panel;
import lottery2.Pick5Of50SimplePanel;
import lottery2.Pick5PlusStarsPanel;
import lottery2.Pick6Of49Panel;
import lottery2.Ticket;
import lottery2.ThunderballGame;

/**
 * Each panel field below is created in onCreate, and currentGame holds exactly one of them;
 * saveLines compares currentGame by identity to choose the game name, the type code and which
 * stored-line count is checked against the limit.
 */
public class AddLineActivity extends BaseActivity implements View.OnClickListener {

    private NumberPickerBase currentGame;
    private Pick6Of49Panel lottoGame;
    private Pick5PlusStarsPanel euroMillionsGame;
    private Pick5Of50Panel euroGarnoTroGame;
    private ThunderballGame thunderGame;
    private Pick5Of49DrawPanel garnoTroGame;
    private Pick5Of50SimplePanel healthGame;
    private LifeBallGame setForLifeGame;
    private Pick5Of49Panel torsaFenGame;

    /**
     * Read from the intent extra keyed by GameType.GAME.name(), with 0 as the default; values 0 to
     * 7 select a panel, and any other value matches no case in onCreate's switch, leaving
     * currentGame null when setupCheckBoxes dereferences it.
     */
    private int gameIndex = 0;
    private LinearLayout adContainer;
    private Button actionButton;
    private CheckBox checkBox;
    private TextView priceView;

    private GameTabsView gameTabs;

    /**
     * Static, so one ad is shared across all instances of this activity; the loader listener sets
     * it, showNativeAd reads it, destroyNativeAd and onBackPressed destroy and null it, and
     * refreshNativeAd skips loading while it is non-null.
     */
    public static NativeAd nativeAd;

    // handles the native ad
    private boolean canShowNativeAd(NativeAd nativeAd) {
        // Headline, call to action and body are all required; icon, price, rating and advertiser
        // may be missing, because populateAdView hides their views instead.
        if (nativeAd.getHeadline() != null && nativeAd.getCallToAction() != null && nativeAd.getBody() != null) {
            Logger2.debug("can show native ad");
            return true;
        }
        Logger2.debug("cant show native ad");
        return false;
    }

    /**
     * Runs in onResume after refreshNativeAd, which has already returned early for pro users, so
     * for them this is the step that acts on the ad area.
     */
    private void applyProAdState () {
        if (LotteryPrefs.isProVersion(this)) {
            this.hideAd();
        }
    }

    /**
     * Nulling the static after destroying it lets a later refreshNativeAd load a fresh ad instead
     * of hiding the container.
     */
    private void destroyNativeAd () {
        if (nativeAd != null) {
            Logger2.debug("destroying native ad");
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void showNativeAd() {
        // The static is read once into a local, so the check and the population below work on the
        // same ad object.
        NativeAd localNativeAd = nativeAd;

        // container for whole ad
        adContainer = (LinearLayout) findViewById(R.id.adContainer);

        actionButton = (Button) findViewById(R.id.ad_action_button);

        checkBox = (CheckBox) findViewById(R.id.checkboxAd);

        FrameLayout adFrame = findViewById(R.id.fl_adplaceholder);

        // Inflated with no parent; it gets its layout parameters when it is added to adFrame
        // below.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);


        // If a required asset is missing, nothing is added and the container is left at whatever
        // visibility it had.
        if (canShowNativeAd(localNativeAd)) {
            //
            // USE THE LOCAL COPY OF THE STATIC
            //

            populateAdView(localNativeAd, adView);

            adFrame.removeAllViews();
            adFrame.addView(adView);

            fadeInAdContainer();

        } // can show native ad
    }

    /**
     * Both limits must hold: for example, a 2340 px tall display at density 2.75 is about 851 dp
     * and passes, while a 1280 px display at density 2.0 is 640 dp and fails on the dp limit.
     */
    private boolean isDisplayTallEnough() {

        DisplayMetrics displayMetrics = LotteryApplication.getAppContext().getResources().getDisplayMetrics();

        int heightInPixels = displayMetrics.heightPixels;

        // convert to dp

        float dpHeight = heightInPixels / (displayMetrics.density);

        Logger2.debug("display height dp is " + dpHeight);

        Logger2.debug("pixel height is " + heightInPixels);

        if (dpHeight > 676.0f && heightInPixels >= 1200) {
            return true;
        }

        return false;
    }

    /**
     * Used only by submitLines for the index-7 game, which needs at least one of its two draws
     * chosen before saving.
     */
    private boolean isLunchOrTeaSelected () {

        CheckBox lunch = (CheckBox) findViewById(R.id.lunchCheck);
        CheckBox tea = (CheckBox) findViewById(R.id.teaCheck);

        if (lunch.isChecked() || tea.isChecked()) {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id looked up later, including the options checkboxes,
        // which are read even for games that hide their card.
        setContentView(R.layout.activity_details);

        makeStatusBarTransparent();


        // All eight panels are constructed on every launch, even though only the one chosen below
        // is used.
        lottoGame = new Pick6Of49Panel(this);

        euroMillionsGame = new Pick5PlusStarsPanel(this);
        euroGarnoTroGame = new Pick5Of50Panel(this);
        thunderGame = new ThunderballGame(this);
        garnoTroGame = new Pick5Of49DrawPanel(this);
        healthGame = new Pick5Of50SimplePanel(this);
        setForLifeGame = new LifeBallGame(this);
        torsaFenGame = new Pick5Of49Panel(this);


        // The game to load has been passed in the activity intent
        Intent gameIntent = getIntent();
        gameIndex = gameIntent.getIntExtra(GameType.GAME.name(), 0);



        CardView checkboxes = (CardView) findViewById(R.id.card_options);

        // the options card is only used by 49s
        if (gameIndex == 7) {
            checkboxes.setVisibility(View.VISIBLE);
        }

        // set the current game as indicated by the gameIndex value passed in the intent
        switch (gameIndex) {
            case 0:
                currentGame = lottoGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_lotto), null);
                }

                break;
            case 1:
                currentGame = euroMillionsGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_euro), null);
                }

                break;
            case 2:
                currentGame = euroGarnoTroGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_eurohotpicks), null);
                }

                break;
            case 3:
                currentGame = thunderGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_thunderball), null);
                }

                break;
            case 4:
                currentGame = garnoTroGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_garnotro), null);
                }

                break;
            case 5:
                currentGame = healthGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_health), null);
                }

                break;
            case 6:
                currentGame = setForLifeGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_setforlife), null);
                }

                break;
            case 7:
                currentGame = torsaFenGame;
                if (MainFragmentActivity.analytics != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.header_49s), null);
                }

                break;
        }





        // These calls must run after the switch, because setupCheckBoxes and setupGameTabs
        // dereference currentGame.
        setupCheckBoxes();
        setupGameTabs();
        setupAddButton();
        setupCloseButton();
    }

    /**
     * Resets the panel and builds its number checkboxes, then restores the three option boxes from
     * the "pref" preferences for the index-7 game only.
     */
    private void setupCheckBoxes() {
        currentGame.reset();
        currentGame.createCheckBoxes();

        SharedPreferences settings = LotteryApplication.getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);

        CheckBox booster = (CheckBox) findViewById(R.id.bonusCheck);
        CheckBox lunch = (CheckBox) findViewById(R.id.lunchCheck);
        CheckBox tea = (CheckBox) findViewById(R.id.teaCheck);

        CardView checkboxes = (CardView) findViewById(R.id.card_options);

        if (currentGame == torsaFenGame) {


            // The defaults are 1, so on first use all three options start checked; saveLines
            // writes these same keys back, so the last saved choices reappear next time.
            booster.setChecked(settings.getInt("include_booster", 1) == 1);
            lunch.setChecked(settings.getInt("include_lunch", 1) == 1);
            tea.setChecked(settings.getInt("include_tea", 1) == 1);

            checkboxes.setVisibility(View.VISIBLE);

        } else {
            checkboxes.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the header tab view in the call order shown, titles it with the current game, and
     * maps its action button to the panel's preset for this gameIndex.
     */
    private void setupGameTabs() {

        gameTabs = new GameTabsView(this);

        gameTabs.init();

        gameTabs.bindViews();

        gameTabs.applyTheme();

        gameTabs.show();


        gameTabs.setTitle(currentGame.getTitle());

        gameTabs.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preset is chosen by the intent index, not by the panel's type.
                currentGame.applyPreset(gameIndex);
            }
        });
    }

    private void setupAddButton() {
        Button checkButton = findViewById(R.id.btnCheck);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The notice appears only for a complete selection while the first-line flag is
                // set; its button then saves and clears the flag, and an incomplete selection
                // falls through to submitLines, which shows the panel's status warning.
                if (LotteryPrefs.isFirstLine(AddLineActivity.this) && currentGame.isComplete()) {
                    showPleaseNote("Adding lines through the app does not enter you into a draw.\n\nYou can only claim a prize if you own a valid winning ticket.");
                } else {
                    submitLines();
                }

            }
        });
    }

    /**
     * Destroys the shared ad before finishing, so the ad object is released whichever way this
     * screen closes.
     */
    private void setupCloseButton() {
        Button close = findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroyNativeAd();
                finish();
            }
        });
    }

    /**
     * Registers each asset view on adView and then fills or hides it, with setNativeAd called
     * last, after every asset view is in place; a missing headline is GONE and frees its space,
     * while the other missing assets are INVISIBLE and keep theirs.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        // The price label is a plain view outside the registered assets, shown and hidden together
        // with the price.
        priceView = (TextView) adView.findViewById(R.id.ad_price_label);
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        } else {
            ((TextView) adView.getHeadlineView()).setVisibility(View.GONE);
        }

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // An empty price string is treated like a missing one, hiding both the value and its
        // label.
        if (nativeAd.getPrice() == null || nativeAd.getPrice().isEmpty()) {
            priceView.setVisibility(View.INVISIBLE);
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            Logger2.debug("price is " + nativeAd.getPrice());
            priceView.setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        nativeAd.getStore();

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Copies the panel's tickets into a new list, sorts the number list returned by each ticket,
     * and reverses the ticket order, so if buildTickets returns A, B and C, they are saved as C, B
     * and A, and C gets pickLabels[0].
     */
    private void prepareLines() {

        List<Ticket> tickets = new ArrayList<>();
        List<Ticket> source = currentGame.buildTickets();

        tickets.addAll(source);

        for (Ticket t : tickets) {
            Collections.sort(t.getNumbers());
        }

        Collections.reverse(tickets);

        // Other games pass false for both draws, so the tea pass in saveLines adds nothing and
        // only first-pass lines are saved.
        if (currentGame != torsaFenGame) {
            saveLines(tickets, false, false);
        } else {
            CheckBox lunch = (CheckBox) findViewById(R.id.lunchCheck);
            CheckBox tea = (CheckBox) findViewById(R.id.teaCheck);

            saveLines(tickets, lunch.isChecked(), tea.isChecked());
        }

    }

    /**
     * Builds SavedLine rows from the tickets in two passes, counts the stored rows per game,
     * inserts the new rows if the current game is under the limit, reports the result on the UI
     * thread, and, for the index-7 game, stores the option choices.
     */
    private void saveLines(final List<Ticket> tickets, boolean includeLunch, boolean includeTea) {
        final LineDao dao = new LineDao();
        List<SavedLine> lines = new ArrayList<SavedLine>();

        // One timestamp is shared by every first-pass line; each tea-pass line takes its own time
        // instead.
        long addTime = new Date().getTime();

        CheckBox booster = (CheckBox) findViewById(R.id.bonusCheck);


        // The editor is created up front but is applied only at the end, and only for the index-7
        // game.
        SharedPreferences settings = LotteryApplication.getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();




        for (int i = 0; i < tickets.size(); i++) {


            SavedLine line = LineFactory.fromTicket(tickets.get(i));

                // Type codes 0 to 6 match the intent index of each game, while the index-7 game
                // uses 7 for lunch lines and 8 for tea lines; the counting loop below relies on
                // the same codes.
                if (currentGame == lottoGame) {
                    line.setGameName(this.getString(R.string.lotto));
                    line.setGameType(0);
                } else if (currentGame == thunderGame) {
                    line.setGameName(this.getString(R.string.thunderball));
                    line.setGameType(3);
                } else if (currentGame == garnoTroGame) {
                    line.setGameName(this.getString(R.string.garnotro));
                    line.setGameType(4);

                } else if (currentGame == euroMillionsGame) {
                    line.setGameName(this.getString(R.string.euromillions));
                    line.setGameType(1);

                } else if (currentGame == euroGarnoTroGame) {
                    line.setGameName(this.getString(R.string.eurohotpicks));
                    line.setGameType(2);

                } else if (currentGame == healthGame) {
                    line.setGameName(this.getString(R.string.health));
                    line.setGameType(5);

                } else if (currentGame == setForLifeGame) {
                    line.setGameName(this.getString(R.string.setforlife));
                    line.setGameType(6);


                } else if (currentGame == torsaFenGame) {

                    // A lunch line is given type 7 here; without lunch, the line keeps whatever
                    // type LineFactory gave it and is dropped below.
                    line.setGameName(this.getString(R.string.torsafen));

                    // For 49s the game type is set here only when lunch is included (otherwise this
                    // line is not added). The booster bonus is stored per line as 1.
                    if (booster.isChecked()) {
                        line.setBonus(1);
                    }

                    if (includeLunch) {
                        Logger2.debug("adding line to lunchtime to be saved");
                        line.setGameType(7);
                    }
                }

                // Position i picks the label, so the ticket count must not exceed pickLabels'
                // length, or this index goes out of bounds.
                line.setLabel(NumberPickerBase.pickLabels[i]);
                line.setAddedTime(addTime);

                // A 49s line without lunch is saved by the tea pass only.
                if (currentGame != torsaFenGame || includeLunch) lines.add(line);


        }

        // second pass: the same tickets again for the tea draw
        for (int i = 0; i < tickets.size(); i++) {

            // This pass runs for every game, but its lines are kept only when includeTea is set,
            // which prepareLines does only for the index-7 game; for example, two tickets with
            // both draws checked give four rows, two of type 7 followed by two of type 8.
            SavedLine line = LineFactory.fromTicket(tickets.get(i));

            if (booster.isChecked()) {
                line.setBonus(1);
            }

            if (includeTea) {
                line.setGameName(this.getString(R.string.torsafen));
                Logger2.debug("adding line to tea to be saved");
                line.setGameType(8);
                line.setAddedTime(new Date().getTime());


                lines.add(line);

            }

        }



        // onRow fills savedLines with every stored row; the counting below reads the list right
        // after queryAll returns, so it sees only the rows delivered by then.
        final List<SavedLine> savedLines = new ArrayList<SavedLine>();
        dao.queryAll(new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor cursor) {
                SavedLine line = new SavedLine();
                line.readFromCursor(cursor);
                savedLines.add(line);
            }

            @Override
            public void onComplete() {
                Logger2.info("SIZE " + savedLines.size());
            }
        });

        // Each set holds number lists, so stored rows with identical numbers count once, and the
        // limit is compared against distinct combinations rather than rows.
        final Set<List<String>> lottoLines = new HashSet();
        final Set<List<String>> thunderLines = new HashSet();
        final Set<List<String>> euroLines = new HashSet();
        final Set<List<String>> eurohotpicksLines = new HashSet();
        final Set<List<String>> garnoTroLines = new HashSet();
        final Set<List<String>> healthLines = new HashSet();
        final Set<List<String>> setForLifePicksLines = new HashSet();
        final Set<List<String>> torsaFenLines = new HashSet();

        final Set<List<String>> teaLines = new HashSet();


        int numBonusLines = 0;

        int numLunchLines = 0;
        int numTeaLines = 0;

        // Types 0 to 6 are sorted by type code; any other row is examined only when the current
        // game is index 7, where bonus rows, lunch rows and tea rows are each counted.
        for (SavedLine line : savedLines) {
            if (line.getGameType() == 3) {
                thunderLines.add(line.getNumbers());
            } else if (line.getGameType() == 1) {
                euroLines.add(line.getNumbers());
            }  else if (line.getGameType() == 2) {
                eurohotpicksLines.add(line.getNumbers());

            }  else if (line.getGameType() == 4) {
                garnoTroLines.add(line.getNumbers());

            }  else if (line.getGameType() == 0) {
                lottoLines.add(line.getNumbers());

            } else if (line.getGameType() == 5) {
                healthLines.add(line.getNumbers());

            } else if (line.getGameType() == 6) {
                setForLifePicksLines.add(line.getNumbers());

            } else if (currentGame == torsaFenGame) {
                if (line.getBonus() == 1) {
                    numBonusLines++;
                    Logger2.debug("there are " + numBonusLines + " lines that include bonus");
                }

                if (line.getGameType() == 7) {
                    numLunchLines++;
                    torsaFenLines.add(line.getNumbers());
                    Logger2.debug("there are " + numLunchLines + " lines that are in lunch");
                }

                if (line.getGameType() == 8) {
                    numTeaLines++;
                    teaLines.add(line.getNumbers());
                    Logger2.debug("there are " + numTeaLines + " lines that are only tea");
                }
            }
        }

        // The check is strictly less than: with a limit of 10, nine distinct stored lotto lines
        // allow the insert and ten give "Saved Numbers Full"; only the stored count is compared,
        // so a whole batch is inserted once the count is under the limit.
        int maxLines = LotteryPrefs.getSavedLines(LotteryApplication.getAppContext());

        boolean lineWasSaved = false;

        if (currentGame == thunderGame && thunderLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_thunder", null);
            lineWasSaved = true;
            int thunderViewSize = thunderLines.size();
        } else if (currentGame == euroMillionsGame && euroLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_euro", null);
            lineWasSaved = true;
            int euroViewSize = euroLines.size();
        } else if (currentGame == euroGarnoTroGame && eurohotpicksLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_eurohotpicks", null);
            lineWasSaved = true;
            int eurohotpicksViewSize = eurohotpicksLines.size();
        } else if (currentGame == lottoGame && lottoLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_lotto", null);
            lineWasSaved = true;
            int lottoViewSize = lottoLines.size();
        } else if (currentGame == garnoTroGame && garnoTroLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_garnotro", null);
            lineWasSaved = true;
            int garnoTroViewSize = garnoTroLines.size();
        } else if (currentGame == healthGame && healthLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_health", null);
            lineWasSaved = true;
            int healthSize = healthLines.size();
        } else if (currentGame == setForLifeGame && setForLifePicksLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_setforlife", null);
            lineWasSaved = true;
            int setForLifeSize = setForLifePicksLines.size();
        } else if (currentGame == torsaFenGame && torsaFenLines.size() < maxLines) {
            dao.insertAll(lines);
            if (MainFragmentActivity.analytics != null) MainFragmentActivity.analytics.logEvent("added_line_torsafen", null);
            lineWasSaved = true;
            int torsaFenSize = torsaFenLines.size();
        }

        // Copied into a final local so the anonymous Runnable below can read it.
        final boolean wasSaved = lineWasSaved;


        // Toasts and finish run on the UI thread; if saveLines is already on that thread, Android
        // runs the Runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wasSaved) {

                    Toast toast = ToastUtils.success(AddLineActivity.this, "Line Saved.", Toast.LENGTH_SHORT, true);

                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.show();

                    // The shared ad is destroyed before finishing in both outcomes.
                    destroyNativeAd();
                    finish();

                    // These sizes were taken before the insert, so they count stored lines without
                    // the ones just added.
                    if (currentGame == thunderGame && thunderLines.size() >= 3) {
                        Logger2.debug("thunder view, size: " + thunderLines.size());

                    } else if (currentGame == euroMillionsGame && euroLines.size() >= 3) {
                        Logger2.debug("euro view, size: " + euroLines.size());

                    } else if (currentGame == euroGarnoTroGame && eurohotpicksLines.size() >= 3) {
                        Logger2.debug("euro view, size: " + eurohotpicksLines.size());

                    } else if (currentGame == lottoGame && lottoLines.size() >= 3) {
                        Logger2.debug("lotto view, size: " + lottoLines.size());
                    } else if (currentGame == garnoTroGame && garnoTroLines.size() >= 3) {
                        Logger2.debug("garnotro view, size: " + garnoTroLines.size());
                    } else if (currentGame == healthGame && healthLines.size() >= 3) {
                        Logger2.debug("health view, size: " + healthLines.size());
                    } else if (currentGame == setForLifeGame && setForLifePicksLines.size() >= 3) {
                        Logger2.debug("set for life view, size: " + setForLifePicksLines.size());
                    } else if (currentGame == torsaFenGame && torsaFenLines.size() >= 3) {
                        Logger2.debug("49s view, size: " + torsaFenLines.size());
                    }

                } else {

                    Toast toast = ToastUtils.error(AddLineActivity.this, "Saved Numbers Full.", Toast.LENGTH_SHORT, true);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    destroyNativeAd();
                    finish();
                }

            }
        });

        // Only the index-7 game persists its options, under the keys that setupCheckBoxes reads;
        // apply writes them asynchronously.
        if (currentGame == torsaFenGame) {

            if (booster.isChecked()) {
                editor.putInt("include_booster", 1);
            } else {
                editor.putInt("include_booster", 0);
            }

            if (includeLunch) {
                editor.putInt("include_lunch", 1);
            } else {
                editor.putInt("include_lunch", 0);
            }

            if (includeTea) {
                editor.putInt("include_tea", 1);
            } else {
                editor.putInt("include_tea", 0);
            }

            editor.apply();
        }
    }


    /**
     * The dialog is themed around BaseActivity's current activity and only dismisses itself; it is
     * used for the missing lunch/tea choice.
     */
    private void showSaveError(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.getCurrentActivity(), R.style.alertDialogCustom));

        builder.setTitle("Couldn't Save Line...")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The button dismisses the dialog, saves, and only then clears the first-line flag; dismissing
     * the dialog any other way leaves the flag set, so the notice shows again on the next add.
     */
    private void showPleaseNote(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.getCurrentActivity(), R.style.alertDialogCustom));

        builder.setTitle("Please Note")
                .setMessage(message)
                .setPositiveButton("I UNDERSTAND", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        submitLines();

                        LotteryPrefs.setFirstLine(AddLineActivity.this, false);
                    }
                });

        builder.create().show();
    }

    /**
     * Alpha is zeroed before the container is made visible, so it never flashes at full opacity;
     * after a 400 ms delay it fades in over 600 ms, reaching full opacity about one second after
     * the call.
     */
    private void fadeInAdContainer () {

        adContainer.setAlpha(0.0f);

        adContainer.setVisibility(View.VISIBLE);

        adContainer.animate()
                .alpha(1.0f)
                .setDuration(600)
                .setStartDelay(400);

    }

    /**
     * A complete selection is saved unless it is the index-7 game with neither draw chosen; an
     * incomplete one shows the panel's own status message as a warning toast.
     */
    private void submitLines () {
        if (currentGame.isComplete()) {
            if (currentGame == torsaFenGame && !isLunchOrTeaSelected()) {
                showSaveError("You must select Lunch or Tea (or both)");
            } else {
                prepareLines();
            }
        } else {

            Toast toast = ToastUtils.warning(this, currentGame.getStatusMessage(), Toast.LENGTH_SHORT, true);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }
    }


    /**
     * Pro users get no load; otherwise the container is hidden when an ad is already held, the
     * display is too short, or isRecentSdk fails, and only when none of these apply is a new ad
     * requested.
     */
    public void refreshNativeAd() {

        if (LotteryPrefs.isProVersion(this)) {

            Logger2.debug("PRO user - not loading native ad");
            return;
        }

        Logger2.debug("Free user");

        if (nativeAd != null || !isDisplayTallEnough() || !isRecentSdk()) {
            Logger2.debug("display is not tall enough, hiding ad");
            adContainer = (LinearLayout) findViewById(R.id.adContainer);
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            Logger2.debug("display is tall enough, recent SDK, loading medium ad");
            loadNativeAd();
        }
    }



    public void loadNativeAd(){

        // The loader is built against this activity; the ad unit id is passed as given.
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {

                        // When ads are disabled, the fresh ad is destroyed and not stored, so
                        // nativeAd keeps its previous value.
                        if (! LotteryApplication.isAdsEnabled()) {
                            Logger2.debug("native banner ad not loading - application not visible");

                            ad.destroy();
                            return;
                        }

                        // keep a reference for showNativeAd()
                        nativeAd = ad;
                    }
                });

        // A load failure is only logged, leaving the container as it was.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // showNativeAd reads the static field that onNativeAdLoaded has just set, not the
                // loader's result directly. When ads were disabled it keeps its previous value,
                // which may be null.
                if (nativeAd != null) {
                    showNativeAd();
                }

                Logger2.debug("native ad medium loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Logger2.debug("native ad medium failed to load: " + errorCode);
            }
        })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Always true, so refreshNativeAd's decision rests on the held ad and the display height
     * alone.
     */
    private boolean isRecentSdk() {
            return true;
    }

    public void makeStatusBarTransparent() {

        // The status bar colour set below takes effect only when the window draws system bar
        // backgrounds and the translucent status flag is cleared, hence these two flag changes
        // first.
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
    }

    /**
     * Releases the shared ad the same way destroyNativeAd does before the default back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (nativeAd != null) {
            Logger2.debug("destroying native ad");
            nativeAd.destroy();
            nativeAd = null;
        }

        super.onBackPressed();
    }

    /**
     * Releases nothing; the shared ad is destroyed only on the close, back and save paths.
     */
    @Override
    protected void onDestroy() {
        Logger2.debug("onDestroy AddLine");

        super.onDestroy();
    }

    /**
     * Runs on every resume, so returning to this screen with no ad held can start a new ad load.
     */
    @Override
    protected void onResume() {


        super.onResume();

        this.refreshNativeAd();
        this.applyProAdState();


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
