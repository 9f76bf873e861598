/*
 * Runs a five-from-39 pick with one extra ball. The base picker supplies the number boxes, and
 * this class appends a ball checkbox that opens a dialog of numbered buttons. A chosen button
 * stores its number in thunderball through selectBall, and that field, together with the base
 * checked count, drives the status text, the completeness check and the single Ticket from
 * buildTickets. The inherited listening flag is switched off whenever code changes a checkbox, so
 * the ball box's listener only reacts to user taps. applyPreset fills the boxes and the ball from
 * LotteryPicks.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.BooleanParser;

public class ThunderballGame extends NumberPickerBase {

	/**
	 * The "##" pattern prints plain integers, such as 12 as "12", for the dialog labels.
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat("##");
	public static enum Slot {
		STAR1
	}

	/**
	 * 0 means no Thunderball chosen. Otherwise it holds the label number of the button the user
	 * clicked.
	 */
	private int thunderball = 0;
	/**
	 * Null until createCheckBoxes runs, so applyPreset must come after it.
	 */
	CheckBox thunderballCheckBox;
	
	/**
	 * Sets five main picks and allocates the inherited picks array with that length.
	 */
	public ThunderballGame(Activity activity) {
		super(activity);
		pickCount = 5;
		picks = new int[pickCount];
	}

	/**
	 * Because the parent passed to inflate is null, the TableRow params with weight 1 assigned
	 * here are what spread the buttons evenly across a row.
	 */
	private Button createNumberButton(String number) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
		Button button = (Button) inflater.inflate(R.layout.number_button_layout, null);
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(0, 0, 1, 1);
		button.setLayoutParams(params);
		button.setText(number);
		return button;
	}

	private void selectBall(int number, Slot selectedSlot) {
		if (Slot.STAR1 == selectedSlot) {
			thunderball = number;
		}
	}

	/**
	 * Opens a dialog that cannot be cancelled with back. A number button sets the box label,
	 * records the ball and dismisses the dialog, while noppies dismisses it without choosing.
	 */
	private void showNumberDialog(final CompoundButton s, final Slot selectedSlot) {
	  LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.number_thirty_nine_layout, null);
		Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogStyle));
		builder.setView(view);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		TableLayout table = (TableLayout) view.findViewById(R.id.alert_table);
		// Empties the table so it holds only the buttons added in the loop.
		table.removeAllViews();
		TableRow row = new TableRow(getActivity());

		for (int i = 1; i <= 15; i++) {
			final String stringNumber = numberFormat.format(i);
			Button button = createNumberButton(stringNumber);
			final int number = i;
			button.setOnClickListener(
				new OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					s.setText(stringNumber);
            selectBall(number, selectedSlot);
  					dialog.dismiss();
  				}
  			}
			);
			// The button matching the current ball is disabled to block picking the same number
			// again; with thunderball 9, button 9 is greyed. Button 15 is disabled and has its
			// text cleared.
			if (i != thunderball) {
				row.addView(button);
				if (i == 15) {
					button.setEnabled(false);
					button.setText(null);
				}
			}
			else if (i == thunderball) {
				button.setEnabled(false);
				row.addView(button);
			}
			// A row is added after every seventh button, so 1 to 7 and 8 to 14 fill two rows.
			if (i % 7 == 0 && i != 21) {
				table.addView(row);
				row = new TableRow(getActivity());
			}
		}
		final Button noppies = (Button) view.findViewById(R.id.noppies);
		noppies.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
          // A "?" label means no ball was picked. The box is unchecked quietly by turning
          // listening off, which keeps the dialog from opening again.
          if (s.getText().equals("?")) {
            listening = false;
            s.setChecked(false);
            listening = true;
          }
          dialog.dismiss();
				}
			}
		);
		dialog.show();
	}

  @Override
  public void createCheckBoxes() {
    super.createCheckBoxes();
    LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.checkBoxes);
    LinearLayout lastRow = (LinearLayout) layout.getChildAt(layout.getChildCount() - 1);
    LayoutInflater inflater = getActivity().getLayoutInflater();
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(4,4,4,4);
    thunderballCheckBox = (CheckBox) inflater.inflate(R.layout.lottery_check_box_layout, null);
    thunderballCheckBox.setLayoutParams(params);
    thunderballCheckBox.setText(R.string.question);
    thunderballCheckBox.setBackgroundResource(R.drawable.thunderball);
    thunderballCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton s, boolean check) {
        // Skips changes made while code has listening turned off.
        if (!listening) return;
        if (s.isChecked()) {
          showNumberDialog(s, Slot.STAR1);
        }
        else {
          // An uncheck is reverted so the box stays checked, and the dialog reopens so the user
          // can change the ball.
          s.setChecked(true);
          showNumberDialog(s, Slot.STAR1);
        }
      }
    });
    lastRow.addView(thunderballCheckBox);
  }
	
	@Override
	public String getStatusMessage() {
		String message = "";
		if (getMissingCount() == 0 && thunderball == 0) {
			message = "Select the Thunderball";
		}
		else if (getMissingCount() > 1 && thunderball == 0) {
			message = "Select " + getMissingCount() + " numbers" + " & the Thunderball";
		}
		else if (getMissingCount() == 1 && thunderball == 0) {
			message = "Select 1 more number" + " & the Thunderball";
		}
		else if (getMissingCount() == 1 && thunderball != 0) {
			message = "Select 1 more number";
		}
		else {
    	message = "Select " + getMissingCount() + " more numbers";
		}
		return message;
	}
	
  @Override
  protected int getBackgroundRes() {
    return R.drawable.thunderballv;
  }

  @Override
  protected int getMaxNumber() {
    // Count of main-number boxes and the loop bound in buildTickets, so checkBoxes needs at least
    // 39 entries.
    return 39;
  }

  @Override
  public List<Ticket> buildTickets() {
    List<Ticket> tickets = new ArrayList<Ticket>();
    int count = 1;
    for (int j = 0; j < count; j++) {
      Ticket t = new Ticket();
      t.setStar1(thunderball);
      for (int i = 0; i < getMaxNumber(); i++) {
        if (checkBoxes.get(i).isChecked()) {
            t.addEntry(BooleanParser.parseInt(
                checkBoxes.get(i).getText().toString().trim(), -1), // Pick this number.
                false);
          }
        }
        tickets.add(t);
      }
    return tickets;
  }

  @Override
  public boolean isComplete() {
    int checked = getCheckedCount();
    // True only with exactly five boxes checked and a ball chosen.
    return checked == pickCount && thunderball != 0;
  }
  
  @Override
  public void applyPreset(int rows) {

    // rows is not used: one draw of five from 1 to 39 and one ball from 1 to 14 is made.
    List<String> pickedNumbers = LotteryPicks.pickFiveOfThirtyNine(1);
    List<String> thunderballList  = LotteryPicks.pickOneOfFourteen(1);
    // Unchecks every box so no previous pick is left alongside the preset.
    for (int i = 0; i < checkBoxes.size(); i ++) {
      checkBoxes.get(i).setChecked(false);
    }
    for (int i = 0; i < checkBoxes.size(); i ++) {
      for (int j = 0; j < pickedNumbers.size(); j ++) {
        // Each box is compared as trimmed text against the unpadded pick strings, such as "5".
        if (checkBoxes.get(i).getText().toString().trim().equals(pickedNumbers.get(j))) {
          checkBoxes.get(i).setChecked(true);
        }
      }
    }
    // With listening off, checking the ball box does not open the dialog, and thunderball is set
    // from the same string written on the box.
    listening = false;
    thunderballCheckBox.setChecked(true);
    thunderballCheckBox.setText(thunderballList.get(0));
    thunderball = Integer.parseInt(thunderballList.get(0));
    listening = true;
  }
  
  @Override
  public String getTitle() {
    return getActivity().getResources().getString(R.string.thunderball_title);
  }
	
}
