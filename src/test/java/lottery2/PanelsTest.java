/*
 * Drives number-entry panels, subclasses of NumberPickerBase, under Robolectric on a bare activity
 * whose content holds the two containers the panels look up by id. Each test opens a panel with
 * reset then createCheckBoxes, ticks boxes through the panel's checkBoxes list, where index i
 * stands for number i + 1, and checks isComplete, the missing count, enabled state, the status
 * text and the numbers in the ticket buildTickets produces, where 99 fills each unpicked slot.
 */
package lottery2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import ie.welsavik.mylottouk.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Number-entry panels: grid size, pick limit, completeness, lucky dip within range, padding. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    private Activity activity;
    private LinearLayout rows;

    @Before
    public void setUp() {
        // The activity is taken through its lifecycle so views can be attached and dialogs shown
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        rows = new LinearLayout(activity);
        // The panels put their number rows in the container with this id; the tests walk it to
        // count and click boxes.
        rows.setId(R.id.checkBoxes);
        LinearLayout pow = new LinearLayout(activity);
        pow.setId(R.id.powCheckBoxes);
        root.addView(rows);
        root.addView(pow);
        activity.setContentView(root);
    }

    /**
     * The containers are shared, and some tests open several panels in turn into them, so each
     * panel is reset before its boxes are built.
     */
    private NumberPickerBase open(NumberPickerBase panel) {
        panel.reset();
        panel.createCheckBoxes();
        return panel;
    }

    /**
     * Collects CheckBoxes depth-first in layout order, descending into nested groups, so list
     * indexes follow the rows as laid out; the tests count them and click extra-ball boxes by
     * index.
     */
    private static List<CheckBox> boxes(ViewGroup group, List<CheckBox> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof CheckBox) out.add((CheckBox) v);
            else if (v instanceof ViewGroup) boxes((ViewGroup) v, out);
        }
        return out;
    }

    @Test
    public void pickLimitDisablesTheRestAndMakesTheLineComplete() {
        NumberPickerBase panel = open(new Pick5Of50SimplePanel(activity));
        assertEquals(50, panel.checkBoxes.size());
        // Ticks indexes 0, 10, 20, 30, which are numbers 1, 11, 21, 31: four of five, so one is
        // missing.
        for (int i = 0; i < 4; i++) panel.checkBoxes.get(i * 10).setChecked(true);
        assertFalse(panel.isComplete());
        assertEquals(1, panel.getMissingCount());
        // Index 45 is number 46, the fifth pick; at the limit every unticked box is disabled.
        panel.checkBoxes.get(45).setChecked(true);
        assertTrue(panel.isComplete());
        assertFalse("unticked boxes are disabled at the limit", panel.checkBoxes.get(1).isEnabled());
        panel.checkBoxes.get(0).setChecked(false);
        assertTrue("one below the limit re-enables", panel.checkBoxes.get(1).isEnabled());
        // After box 0 was cleared the line holds 11, 21, 31, 46 and one unpicked slot, which the
        // ticket fills with 99 at the end.
        List<Integer> numbers = panel.buildTickets().get(0).getNumbers();
        assertEquals(5, numbers.size());
        assertEquals(Integer.valueOf(99), numbers.get(4));
    }

    @Test
    public void partialLineIsPaddedWithUnpickedSlots() {
        NumberPickerBase panel = open(new Pick5Of49Panel(activity));
        // Indexes 2 and 16 are numbers 3 and 17; the three missing picks become 99, so a partial
        // line still has five entries.
        panel.checkBoxes.get(2).setChecked(true);
        panel.checkBoxes.get(16).setChecked(true);
        List<Integer> numbers = panel.buildTickets().get(0).getNumbers();
        assertEquals("[3, 17, 99, 99, 99]", numbers.toString());
    }

    @Test
    public void luckyDipFillsEachGameWithinItsRange() {
        NumberPickerBase[] panels = {new Pick6Of49Panel(activity), new Pick5PlusStarsPanel(activity),
                new ThunderballGame(activity), new Pick5Of50SimplePanel(activity), new LifeBallGame(activity)};
        // presets[p] is passed to applyPreset for panel p, and extra[p] is how many boxes that
        // panel adds to the number rows beyond its 1..max grid, e.g. 3 for the stars panel and 1
        // for Thunderball and LifeBall.
        int[] presets = {0, 1, 3, 5, 6};
        int[] extra = {0, 3, 1, 0, 1};
        for (int p = 0; p < panels.length; p++) {
            NumberPickerBase panel = open(panels[p]);
            String name = panel.getClass().getSimpleName();
            int max = panel.getMaxNumber();
            // Counts every CheckBox under the rows container, so the grid and any extra-ball boxes
            // must add up to max + extra[p].
            assertEquals(name + " grid plus extra boxes in the number rows", max + extra[p],
                    boxes(rows, new ArrayList<CheckBox>()).size());
            panel.applyPreset(presets[p]);
            assertTrue(name + " complete after lucky dip", panel.isComplete());
            List<Integer> picked = panel.buildTickets().get(0).getNumbers();
            int last = 0;
            // Only the first pickCount entries are main numbers; they must rise strictly and stay
            // within 1..max, which also rules out leftover 99 padding whenever max is below 99.
            for (int i = 0; i < panel.pickCount; i++) {
                assertTrue(name + " " + picked, picked.get(i) > last && picked.get(i) <= max);
                last = picked.get(i);
            }
        }
    }

    /** A line with an extra ball is complete only with it (picked in its dialog, the chosen one disabled there);
     *  the HotPicks/49s panels take any 1..5 numbers. */
    @Test
    public void extraBallsCompleteTheLineAndAnyCountPanelsTakeOneToFive() {
        NumberPickerBase euro = open(new Pick5PlusStarsPanel(activity));
        // Ticks indexes 0, 9, 18, 27, 36, i.e. numbers 1, 10, 19, 28, 37: all five main numbers,
        // yet the line stays incomplete without its two extra balls.
        for (int i = 0; i < 5; i++) euro.checkBoxes.get(i * 9).setChecked(true);
        assertFalse(euro.isComplete());
        List<CheckBox> all = boxes(rows, new ArrayList<CheckBox>());
        for (int star = 0; star < 2; star++) {
            // Indexes 51 and 52 in layout order are the two extra-ball boxes; clicking one opens a
            // dialog whose window holds the choices, found by label through AddLineTest.find.
            all.get(51 + star).performClick();
            View table = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // On the second dialog the value chosen first, 3, must be disabled so the two extra
            // balls differ; on the first pass the condition is false and the assertion passes.
            assertFalse(star == 1 && ie.welsavik.mylottouk.activities.AddLineTest.find(table, "3").isEnabled());
            ie.welsavik.mylottouk.activities.AddLineTest.find(table, star == 0 ? "3" : "12").performClick();
            // The line turns complete only once the second extra ball is picked.
            assertEquals(star == 1, euro.isComplete());
        }
        Ticket line = euro.buildTickets().get(0);
        // The ticket keeps the main numbers and the two extra balls apart, the balls in the order
        // chosen.
        assertEquals("[1, 10, 19, 28, 37] 3 12", line.getNumbers() + " " + line.getStar1() + " " + line.getStar2());

        // These three panels take any 1..5 numbers rather than an exact count, so a single tick
        // completes the line.
        for (NumberPickerBase any : new NumberPickerBase[] {new Pick5Of50Panel(activity), new Pick5Of49DrawPanel(activity), new Pick5Of49Panel(activity)}) {
            open(any);
            assertFalse(any.isComplete());
            assertEquals("Select at least 1 number", any.getStatusMessage());
            // Index 48 is number 49, inside each of the three grids.
            any.checkBoxes.get(48).setChecked(true);
            assertTrue(any.isComplete());
            // Indexes 0..3 add four more for five in all, which disables the remaining boxes such
            // as index 10.
            for (int i = 0; i < 4; i++) any.checkBoxes.get(i).setChecked(true);
            assertFalse("a sixth number is refused", any.checkBoxes.get(10).isEnabled());
        }
    }

    @Test
    public void titlesNameTheirGame() {
        // Thunderball's title comes from string resources, while LifeBall's is compared with a
        // literal.
        assertEquals(activity.getString(R.string.thunderball_title), new ThunderballGame(activity).getTitle());
        assertEquals("Set For Life", new LifeBallGame(activity).getTitle());
    }
}
