/*
 * Adds two lucky-star slots to the ball panel: five main numbers from 1 to 50 use the base
 * checkboxes, while the stars are separate checkboxes appended after a "+" on the last ball row.
 * Checking a star opens a dialog of number buttons, and the chosen value is shown on the box and
 * stored in star1 or star2, where 0 means not chosen. The star boxes are not in checkBoxes, so
 * base counts and limits ignore them, and listening is cleared whenever code changes a star box so
 * its listener does not reopen the dialog.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.BooleanParser;

public class Pick5PlusStarsPanel extends NumberPickerBase {
    /**
     * Pattern "##" prints the value without padding, so 5 becomes "5".
     */
    private static final DecimalFormat formatter = new DecimalFormat("##");
    /**
     * Chosen star values; 0 means the slot is empty, which getStatusMessage and isComplete test
     * for.
     */
    private int star1 = 0;
    private int star2 = 0;
    CheckBox star1Box;
    CheckBox star2Box;

    public Pick5PlusStarsPanel(Activity context) {
        super(context);
// number of selections allowed per draw
        pickCount = 5;
        picks = new int[pickCount];
    }

    private Button createNumberButton(final String label) {
        Button angleBtn =  (Button) LayoutInflater.from(getActivity()).inflate(R.layout.number_button, null);
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        tableRowParams.setMargins(0, 0, 1, 1);
        angleBtn.setLayoutParams(tableRowParams);
        angleBtn.setText(label);

        return angleBtn;
    }
    private void setStar(int selectedValue, StarSlot slot) {
        if(StarSlot.STAR1== slot){
            star1 = selectedValue;
        }else if(StarSlot.STAR2==slot){
            star2 = selectedValue;
        }
    }
    /**
     * Builds a modal dialog of buttons 1 to 13 in rows of six; rows are attached to the table
     * after buttons 6 and 12, so the shown rows hold 1 to 12. A click writes the label onto the
     * star box, records the value for the slot and closes the dialog; setCancelable(false) means
     * only a number or the cancel button closes it.
     */
    private void showStarPicker(final CompoundButton starButton, final StarSlot slot) {
        View buttonTable = LayoutInflater.from(getActivity()).inflate(R.layout.number_table, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.LotteryTheme));
        builder.setView(buttonTable);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TableLayout buttonsitePicker = (TableLayout) buttonTable.findViewById(R.id.buttonsPad);

        buttonsitePicker.removeAllViews();
        TableRow tr = new TableRow(getActivity());


        for (int i = 1;i<=13;i++) {
            String label = formatter.format(i);
            Button angleBtn = createNumberButton(label);
            final int value = i;

            angleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starButton.setText(label);
                    setStar(value, slot);
                    dialog.dismiss();
                }
            });
            // A value held by either slot is disabled, so the two stars cannot be equal.
            if(i==star1 || i==star2){
                if(i==star1 || i==star2){
                    angleBtn.setEnabled(false);
                }
                tr.addView(angleBtn);
            }else{
                tr.addView(angleBtn);
                // add blank button for 13 to make table display properly
                if(i==13){
                    angleBtn.setEnabled(false);
                    angleBtn.setText(null);
                }
            }
            if(i%6==0){
                buttonsitePicker.addView(tr);
                tr = new TableRow(getActivity());
            }
        }

        Button buttonCancel = (Button) buttonTable.findViewById(R.id.buttonCancelNumber);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no star was picked yet (text still "?"), the box is unchecked with listening
                // off so its listener does not reopen the dialog; an earlier pick stays checked.
                if(starButton.getText().equals("?")){
                    listening = false;
                    starButton.setChecked(false);
                    listening = true;
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    @Override
    public void createCheckBoxes(){
        // The base builds the balls first, so the extras land on its last row; for 50 balls that
        // row holds 49 and 50.
        super.createCheckBoxes();

        LinearLayout rowlay = (LinearLayout)getActivity().findViewById(R.id.checkBoxes);
        LinearLayout lastrow = (LinearLayout)rowlay.getChildAt(rowlay.getChildCount() - 1);
        
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
            btnLayoutParams.setMargins(3,3,3,3);
            // add a "+" label to separate the 5 numbers from the two star values
            CheckBox plusLabel = (CheckBox) layoutInflater.inflate(R.layout.ball_checkbox, null);
            plusLabel.setLayoutParams(btnLayoutParams);
            plusLabel.setText(" + ");
            // A disabled checkbox with no background, serving only as a separator.
            plusLabel.setBackgroundDrawable(null);
            plusLabel.setEnabled(false);
            lastrow.addView(plusLabel);
            // create first lucky star slot
            star1Box = (CheckBox) layoutInflater.inflate(R.layout.ball_checkbox, null);
            // Set the layout parameters of the button!
            star1Box.setLayoutParams(btnLayoutParams);
            star1Box.setText(R.string.star1);
            star1Box.setBackgroundResource(R.drawable.lucky_star);
            // Tapping a star always ends with it checked and the picker open: an uncheck is
            // reverted so the user changes the value rather than clearing it.
            star1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                    if(!listening)
                        return;
                    if (buttonView.isChecked()) {
                        showStarPicker(buttonView, StarSlot.STAR1);
                    }else{
                        buttonView.setChecked(true);
                        showStarPicker(buttonView, StarSlot.STAR1);
                    }
                }

            });
            lastrow.addView(star1Box);

            // create 2nd lucky star slot
            star2Box = (CheckBox) layoutInflater.inflate(R.layout.ball_checkbox, null);
            // Set the layout parameters of the button!
            star2Box.setLayoutParams(btnLayoutParams);
            // Both slots start with the same placeholder text, which the cancel handler checks
            // for.
            star2Box.setText(R.string.star1);
            star2Box.setBackgroundResource(R.drawable.lucky_star);
            star2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                    if(!listening)
                        return;
                    if (buttonView.isChecked()) {
                        showStarPicker(buttonView, StarSlot.STAR2);
                    }else{
                        buttonView.setChecked(true);
                        showStarPicker(buttonView, StarSlot.STAR2);
                    }
                }

            });
            lastrow.addView(star2Box);
    }
    /**
     * Picks a prompt from the missing ball count and which stars are zero. Two balls missing with
     * only star1 set gives "Select 2 numbers and 1 lucky star"; all balls chosen with no stars
     * gives "Select 2 lucky stars"; with both stars set it falls to the plain count, e.g. "Select
     * 1 more number".
     */
    public String getStatusMessage(){
        String message = "";
        if((getMissingCount()==0) && (star1 == 0) && (star2 == 0)){
            message = "Select 2 lucky stars";
        }else if((getMissingCount()!=0) && (star1 == 0) && (star2 == 0)){
            message = "Select "+getMissingCount()+" numbers and 2 lucky stars";
        }else if ((star1==0 ) && (star2!=0 ) && (getMissingCount()==0)) {
            message = "Select 1 lucky star";
        }else if ((star2==0 ) && (star1!=0 ) && (getMissingCount()==0)) {
            message = "Select 1 lucky star";
        }else{

            if((star1==0) && (star2!=0) ){
                message = "Select "+getMissingCount()+" numbers and 1 lucky star";
            }else if ((star2==0) && (star1!=0) ) {
                message = "Select "+getMissingCount()+" numbers and 1 lucky star";
            }else{
                if (getMissingCount() == 1){
                    message = "Select 1 more number";
                }else{
                    message = "Select " + getMissingCount() + " more numbers";
                }
            }
        }
        return message;
    }

    /**
     * Unlike the base, adds no 99 padding: the ticket gets both star values and only the checked
     * ball numbers, read in order from the first 50 boxes.
     */
    public List<Ticket> buildTickets() {
        List<Ticket> tix = new ArrayList<Ticket>();
        for(int r =0; r < 1; r++) {
            // each ticket has 1 row
            Ticket t = new Ticket();
            t.setStar1(star1);
            t.setStar2(star2);

            for(int i=0;i<getMaxNumber();i++) {
                if (checkBoxes.get(i).isChecked()) {
                    t.addEntry(BooleanParser.parseInt(checkBoxes.get(i).getText().toString().trim(), -1), Boolean.FALSE);
                }
            }

            tix.add(t);
        }
        return tix;

    }

    /**
     * Ignores which_set and always generates five main numbers with pickFiveOfFiftyRows and two
     * stars with pickTwoOfTwelveRows. Ball changes run with listening on, so the base disables the
     * other balls once five are checked.
     */
    public void applyPreset(int which_set){

        List<String> numbers = LotteryPicks.pickFiveOfFiftyRows(1);
        List<String> starNumbers = LotteryPicks.pickTwoOfTwelveRows(1);

        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(false);
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            for (int j = 0; j < numbers.size(); j++) {
                if (checkBoxes.get(i).getText().toString().trim().equals(numbers.get(j))) {
                    checkBoxes.get(i).setChecked(true);
                }
            }
        }

        // Stars are set with listening off so their listeners do not open the picker; starNumbers
        // needs at least two numeric entries, or get or Integer.parseInt throws.
        listening = false;
        star1Box.setChecked(true);
        star1Box.setText(starNumbers.get(0));
        star1 = Integer.parseInt(starNumbers.get(0));
        star2Box.setChecked(true);
        star2Box.setText(starNumbers.get(1));
        star2 = Integer.parseInt(starNumbers.get(1));
        listening = true;
    }
    protected int getBackgroundRes(){
        return R.drawable.lucky_star_ball;
    }

    public String getTitle(){
        return getActivity().getResources().getString(R.string.combo_pick5_50plus2);
    }

    @Override
    protected int getMaxNumber() {
        return 50;
    }

    /**
     * Requires exactly five balls and both stars non-zero.
     */
    public boolean isComplete() {
        return (getCheckedCount() == pickCount) && ((star1 != 0) && (star2 != 0));
    }
    /**
     * Tells setStar which of the two star fields a picked value belongs to.
     */
    public enum StarSlot {
        STAR1,
        STAR2
    }
}
