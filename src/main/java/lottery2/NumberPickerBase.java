/*
 * Builds an Android panel of numbered ball checkboxes that a user fills to make one lottery line.
 * Subclasses set the number range, ball background, title, status text and completion rule.
 * createCheckBoxes lays out the balls and makes this object their listener, so onCheckedChanged
 * stops the user checking more than pickCount boxes. reset must clear the panel before it is built
 * again. applyPreset either checks a generated set at once or first asks, in a one-to-five choice
 * dialog, how many to generate, and applyNumbers marks the matching boxes; buildTickets then reads
 * the checked boxes back into a Ticket.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.BooleanParser;
import logging.Logger2;

public abstract class NumberPickerBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Number of boxes that makes a line complete; subclasses lower it in their constructors, so
     * any array sized from it must be re-created there too.
     */
    protected int pickCount = 6;
    final List<String> pickerLabels =Arrays.asList("1", "2", "3", "4","5");  // Don't know if this the best way to populate a list...
    /**
     * Maps a row of the draw-count dialog to the count passed to LotteryPicks; its five entries
     * line up with the five labels showPickerDialog lists, so row index 2 yields 3.
     */
    final List<Integer> pickerValues =Arrays.asList(1,2,3,4,5);  // Don't know if this the best way to populate a list...

    protected int[] picks = new int[pickCount];
    /**
     * While false, onCheckedChanged ignores changes, letting code set boxes without the
     * selection-limit logic running.
     */
    protected boolean listening = true;
    public int selectedValue = 1;
    /**
     * Strings from the last LotteryPicks call, matched against box labels by applyNumbers; null
     * until a preset or dialog choice fills it.
     */
    List<String> currentNumbers = null;

    /**
     * Evaluated while the base constructor runs, before subclass constructor bodies and subclass
     * field initialisers, so getMaxNumber overrides must not rely on subclass instance state; the
     * range is then fixed for the panel's life.
     */
    int maxNumber = getMaxNumber();
    public static final String[] pickLabels = new String[]{
        "A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.",
        "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.",
        "U.", "V.", "W.", "X.", "Y.", "Z.","A1.", "B1.", "C1.", "D1.",
        "E1.", "F1.", "G1.", "H1.", "I1.", "J1.","K1.", "L1.", "M1.", "N1.",
        "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.","U1.", "V1.", "W1.", "X1.",
        "Y1.", "Z1."
    };

    /**
     * The number checkboxes of this panel.
     */
    protected final List<CompoundButton> checkBoxes;
    /**
     * Returns the pickerValues index holding selectedValue, or 0 when none matches, so the dialog
     * then preselects its first row.
     */
    private int findSelectedIndex() {
        int selIdx = 0;
        int selectedVal = selectedValue;
        for (int i = 0; i < pickerValues.size(); i++) {
            if (pickerValues.get(i) == (selectedVal)) {
                selIdx = i;
                break;
            }
        }
        return selIdx;
    }

    public NumberPickerBase(Activity context) {
        this.activity = context;
        checkBoxes = new ArrayList<CompoundButton>();
    }

    /**
     * The activity that contains this panel.
     */
    protected final Activity activity;
    /**
     * Unchecks every box, then checks each box whose trimmed label equals an entry of
     * currentNumbers, which must be non-null. Because listening stays on, every change runs
     * onCheckedChanged: with pickCount 5, clearing a full selection re-enables all boxes when the
     * count drops to four, and checking a fifth again disables the rest.
     */
    private void applyNumbers() {
        for(int i =0;i<currentNumbers.size();i++){
            Logger2.log("lotto "+i+": "+currentNumbers.get(i));
        }
        // uncheck all
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(false);
        }

        // Matching is by exact text, so generated values must be plain decimals like the labels
        // createCheckBoxes writes.
        for (int i = 0; i < checkBoxes.size(); i++) {
            for (int j = 0; j < currentNumbers.size(); j++) {
                if (checkBoxes.get(i).getText().toString().trim().equals(currentNumbers.get(j))) {
                    checkBoxes.get(i).setChecked(true);
                }
            }
        }
    }
    /**
     * Tapping a row stores its count in selectedValue, regenerates currentNumbers with the
     * generator chosen by mode, closes the dialog and applies the numbers; e.g. the third row with
     * mode 4 calls pickFromFortyNineOrFiftyNine(3). Any other mode leaves currentNumbers as it
     * was.
     */
    private void showPickerDialog(final int mode){
        String[] times = new String[] { "1","2","3","4","5"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.LotteryDialogTheme));
        builder.setTitle(R.string.enter_draws);
        builder.setSingleChoiceItems(times, findSelectedIndex(), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {

               selectedValue = pickerValues.get(which);
               if(mode == 4){
                   currentNumbers = LotteryPicks.pickFromFortyNineOrFiftyNine(selectedValue);
               }else if(mode == 2){
                   currentNumbers = LotteryPicks.pickFiftyNumbers(selectedValue);
               }else if(mode == 7){
                   currentNumbers = LotteryPicks.pickFortyNineNumbers(selectedValue);
               }
               dialog.dismiss();
               applyNumbers();
           }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Without this, a second createCheckBoxes would append new rows and list entries after the old
     * ones.
     */
    public void reset() {

        // remove all the children from the list
        checkBoxes.clear();
        LinearLayout rowlay = (LinearLayout) getActivity().findViewById(R.id.checkBoxes);
        rowlay.removeAllViews();
        LinearLayout pow = (LinearLayout)getActivity().findViewById(R.id.powCheckBoxes);
        pow.removeAllViews();
        pow.setBackgroundDrawable(null);
    }

    /**
     * Create checkboxes for 1..maxNumber, with listener for detecting when the
     * user has selected the maximum number.
     */
    public void createCheckBoxes() {
        // Balls go into rows of eight, a row being attached at each multiple of eight and at the
        // last number, so 49 balls give six full rows and a seventh holding only 49. checkBoxes
        // index i-1 carries number i, which buildTickets relies on.
        LinearLayout rowlay = (LinearLayout)getActivity().findViewById(R.id.checkBoxes);
        LinearLayout row = new LinearLayout(getActivity());
        // Set the layout parameters of the linear layout!
        LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        row.setLayoutParams(rowLayout);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for (int i = 1; i <= maxNumber; i++) {
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            btnLayoutParams.setMargins(3,3,3,3);
            CheckBox checkbox = (CheckBox) layoutInflater.inflate(R.layout.ball_checkbox, null);
            // Set the layout parameters of the button!
            checkbox.setLayoutParams(btnLayoutParams);
            checkbox.setText(Integer.toString(i));

            checkbox.setBackgroundResource(getBackgroundRes());
            checkbox.setOnCheckedChangeListener(this);
            row.addView(checkbox);
            checkBoxes.add(checkbox);
            if(( i % 8 == 0)|| (i==maxNumber)){
                rowlay.addView(row);
                row = new LinearLayout(getActivity());
                // Set the layout parameters of the linear layout!
                rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowLayout);
            }
        }
    }

    protected abstract int getBackgroundRes();

    protected int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    // When user has selected the maximum number of numbers,
    // disable all other checkboxes.
    public void disableUnchecked() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (!checkBoxes.get(i).isChecked()) {
                checkBoxes.get(i).setEnabled(false);
            }
        }
    }

    protected void enableListener(){
        listening = true;
    }

    public void enableAll() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setEnabled(true);
        }
    }

    public abstract String getStatusMessage();
    public int getMissingCount(){
        return pickCount - getCheckedCount();
    }

    public abstract String getTitle();
    protected abstract int getMaxNumber();

    /**
     * Builds one Ticket from the first maxNumber boxes, adding each checked label as a number with
     * a FALSE flag, then padding with 99 up to five numbers; three checked balls give n1, n2, n3,
     * 99, 99. createCheckBoxes must have run first.
     */
    public List<Ticket> buildTickets() {
        List<Ticket> tix = new ArrayList<Ticket>();
        for(int r =0; r < 1; r++) {
            // each ticket has 1 row
            Ticket t = new Ticket();
            for(int i=0;i<maxNumber;i++) {
                if (checkBoxes.get(i).isChecked()) {
                    t.addEntry(BooleanParser.parseInt(checkBoxes.get(i).getText().toString().trim(), -1), Boolean.FALSE);
                }
            }
            while(t.getNumbers().size() < 5){
                t.addEntry(99, Boolean.FALSE);
            }
            tix.add(t);
        }
        return tix;

    }

    protected Activity getActivity() {
        return activity;
    }

    public boolean isComplete() {
        return getCheckedCount() == pickCount;
    }

    /**
     * When the checked count reaches pickCount every unchecked box is disabled, and when it falls
     * to pickCount - 1 all are re-enabled; with pickCount 6, checking the sixth ball locks the
     * rest and unchecking any one reopens them. Other counts leave enabled states alone.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(!listening)
            return;
        if (getCheckedCount() == pickCount) {
            enableListener();
            Logger2.log("all numbers entered");
            disableUnchecked();
        } else if (getCheckedCount() == (pickCount - 1)) {
            enableAll();
        }
    }

    /**
     * Indexes 0, 1, 3, 5 and 6 generate one set and apply it at once; 2, 4 and 7 open the count
     * dialog with that index as its mode. Any other value does nothing.
     */
    public void applyPreset(int which_set){
        if (which_set == 0) {

            currentNumbers = LotteryPicks.pickSixOfFortyNineOrFiftyNine(1);
            applyNumbers();

        } else if (which_set == 1) {

            currentNumbers = LotteryPicks.pickFiveOfFiftyRows(1);
            applyNumbers();

        } else if (which_set ==2) {
            showPickerDialog(2);
        } else if (which_set == 3) {
            currentNumbers = LotteryPicks.pickFiveOfThirtyNine(1);
            applyNumbers();
        } else if (which_set==4) {
            showPickerDialog(4);
        } else if (which_set == 5) {
            currentNumbers = LotteryPicks.pickFiveOfFiftyPlays(1);
            applyNumbers();
        } else if (which_set ==6) {
            currentNumbers = LotteryPicks.pickFiveOfFortySeven(1);
            applyNumbers();
        } else if (which_set == 7) {
            showPickerDialog(7);
        }
    }

}
