/*
 * Checks how TicketResultsAdapter scores saved lines against one shown draw. The checks cover the
 * prize tier chosen by match count, the separate count of two-number matches, the win dialog, how
 * recycled rows are reset, and how unpicked and extra-ball slots are handled. Every line is bound
 * once through getView before totals are read. Prize amounts come from fixed test tiers, so each
 * total points back to one tier index.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.garnotro.HotPickDraw;
import app.lottery.LottoDraw;
import ie.welsavik.mylottouk.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import lottery.thunderball.ThunderballDraw;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import prizes.PrizeTier;
import tickets.SavedLine;

/** Saved lines checked against the shown draw: tier per match count, Match 2 ticket, unpicked slots. */
@RunWith(RobolectricTestRunner.class)
public class TicketResultsAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Nine tiers, each paying 100 plus its index, with index 5 named "Match 2". A total of 104
     * therefore means tier 4 paid, and a sum of two wins could never be below 200.
     */
    private static List<PrizeTier> tiers() {
        List<PrizeTier> tiers = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            PrizeTier t = new PrizeTier();
            t.setName(i == 5 ? "Match 2" : "Tier " + i);
            t.setPrizeAmount(100 + i);
            tiers.add(t);
        }
        return tiers;
    }

    /**
     * Eight number strings in the order setLine takes them, plus a fixed label.
     */
    private static SavedLine line(String... n) {
        SavedLine l = new SavedLine();
        l.setLine(n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7]);
        l.setLabel("A.");
        return l;
    }

    /**
     * Binds every line once through getView so wins are worked out before the caller reads
     * getTotalPrize or getBonusCount.
     */
    private TicketResultsAdapter check(int game, Object draw, SavedLine... lines) {
        TicketResultsAdapter adapter = new TicketResultsAdapter(activity, new ArrayList<>(Arrays.asList(lines)),
                Collections.singletonList(draw), tiers(), null, game, activity, false);
        for (int i = 0; i < lines.length; i++) {
            adapter.getView(i, null, new FrameLayout(activity));
        }
        return adapter;
    }

    @Test
    public void lottoPaysThreeMatchesAndCountsMatchTwoTicket() {
        LottoDraw d = new LottoDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setBall6(6); d.setBonus(7);
        TicketResultsAdapter a = check(0, d, line("1", "2", "3", "20", "30", "40", "0", "0"),
                line("1", "2", "11", "12", "13", "14", "0", "0"), line("1", "11", "12", "13", "14", "7", "0", "0"));
        assertEquals(104, a.getTotalPrize(), 0.001);
        assertEquals(1, a.getBonusCount());
        // Tapping the win icon on the paid row opens a dialog whose title carries that row's
        // amount.
        a.getView(0, null, new FrameLayout(activity)).findViewById(R.id.winIconImageView).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Amount won: \u00A3104!", dialog.getTitleText());
        a.getView(1, null, new FrameLayout(activity));
        assertEquals(104, a.getTotalPrize(), 0.001); // rebinds add nothing
        assertEquals(1, a.getBonusCount());
    }

    @Test
    public void rowRecycledForLosingLineDropsWinAndHighlights() {
        LottoDraw d = new LottoDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setBall6(6); d.setBonus(7);
        TicketResultsAdapter a = check(0, d, line("1", "2", "3", "20", "30", "40", "0", "0"),
                line("11", "12", "13", "20", "30", "40", "0", "0"));
        // Row 0 is a win. Rebinding the same view for the losing row 1 must clear the win icon and
        // restore the plain ball background, or a recycled row would keep the old highlights.
        View row = a.getView(0, null, new FrameLayout(activity));
        a.getView(1, row, new FrameLayout(activity));
        ImageView icon = row.findViewById(R.id.winIconImageView);
        assertNull(icon.getDrawable());
        assertEquals(R.drawable.ball_bg, shadowOf(row.findViewById(R.id.ball1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void lottoMatchTwoWithoutSixthTierShowsFreeTicket() {
        LottoDraw d = new LottoDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setBall6(6); d.setBonus(7);
        d.setDate(1723766400000L); // 2024-08-16, a draw that pays Match 2
        // Only tiers 0 to 4 are passed, so no tier is named "Match 2", and a two-number match
        // shows the free-ticket text in the dialog instead.
        TicketResultsAdapter a = new TicketResultsAdapter(activity, new ArrayList<>(Collections.singletonList(
                line("1", "2", "11", "12", "13", "14", "0", "0"))), Collections.singletonList(d), tiers().subList(0, 5),
                null, 0, activity, false);
        a.getView(0, null, new FrameLayout(activity)).findViewById(R.id.winIconImageView).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Amount won: \u00A32 " + activity.getString(R.string.free_lotto_ticket) + "!", dialog.getTitleText());
    }

    @Test
    public void hotPicksLineWithUnpickedSlotsWinsOnItsPicks() {
        HotPickDraw d = new HotPickDraw();
        d.setBall1(3); d.setBall2(17); d.setBall3(20); d.setBall4(21); d.setBall5(22); d.setBall6(23);
        // For game 4 the 99s are unpicked slots. Both picks, 3 and 17, match, so the line pays 103
        // from tier 3, and its unpicked third slot shows X.
        TicketResultsAdapter a = check(4, d, line("3", "17", "99", "99", "99", "0", "0", "0"));
        assertEquals(103, a.getTotalPrize(), 0.001);
        TextView row = (TextView) a.getView(0, null, new FrameLayout(activity)).findViewById(R.id.ball3);
        assertEquals("X", row.getText().toString());
    }

    @Test
    public void thunderballAloneWins() {
        ThunderballDraw d = new ThunderballDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setThunderball(9);
        TicketResultsAdapter a = check(3, d, line("30", "31", "32", "33", "34", "0", "9", "0"),
                line("1", "2", "31", "32", "33", "0", "8", "0"));
        assertEquals(108, a.getTotalPrize(), 0.001);
    }
}
