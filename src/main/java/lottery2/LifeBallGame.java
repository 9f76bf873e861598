/*
 * Lets the user pick five main numbers from checkboxes supplied by the base picker, plus one extra
 * ball chosen in a dialog, and turns the picks into a ticket. The base class builds the number
 * boxes. createCheckBoxes then appends the ball box to the last row, and that box's listener opens
 * showNumberDialog, whose buttons store the choice in lifeBall through selectBall. The inherited
 * listening flag is cleared around programmatic checkbox changes so the listener does not reopen
 * the dialog. getStatusMessage and isComplete read the checked count and lifeBall, buildTickets
 * copies both into one Ticket, and applyPreset fills both at random.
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

public class LifeBallGame extends NumberPickerBase {

	/**
	 * The pattern has no fixed digits, so 7 formats as "7", not "07".
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat("##");
	/**
	 * Only one extra-ball slot exists, and selectBall ignores any other value.
	 */
	public static enum Slot {
		STAR1
	}

	/**
	 * Chosen extra ball. 0 means none has been chosen yet, which isComplete and getStatusMessage
	 * test for.
	 */
	private int lifeBall = 0;
	/**
	 * Assigned in createCheckBoxes, so applyPreset dereferences null if it runs before that.
	 */
	CheckBox lifeBallCheckBox;
	
	
	/**
	 * Fixes the pick count at five and sizes the inherited picks array to match.
	 */
	public LifeBallGame(Activity activity) {
		super(activity);
		pickCount = 5;
		picks = new int[pickCount];
	}

	/**
	 * The button is inflated with a null parent, so the TableRow params with weight 1 set here are
	 * what make the buttons share each row's width evenly.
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
			lifeBall = number;
		}
	}

	/**
	 * Builds a non-cancelable dialog of numbered buttons. Clicking one writes its label into the
	 * ball box s, records the number through selectBall and closes the dialog. Because back cannot
	 * dismiss it, the noppies button is the only other way out.
	 */
	private void showNumberDialog(final CompoundButton s, final Slot selectedSlot) {
	  LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.number_fifty_fifth_layout, null);
		Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogStyle));
		builder.setView(view);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		TableLayout table = (TableLayout) view.findViewById(R.id.alert_table);
		// Clears anything the layout placed in the table, so only the buttons built below remain.
		table.removeAllViews();
		TableRow row = new TableRow(getActivity());

		for (int i = 1; i <= 11; i++) {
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
			// The current ball is added disabled so it cannot be picked again; with lifeBall 4,
			// the fourth button is greyed out. Button 11 is added disabled and unlabelled.
			if (i != lifeBall) {
				row.addView(button);
				if (i == 11) {
					button.setEnabled(false);
					button.setText(null);
				}
			}
			else if (i == lifeBall) {
				button.setEnabled(false);
				row.addView(button);
			}
			// A row goes into the table after every fifth button and a fresh row is started, so 1
			// to 5 and 6 to 10 form the two full rows.
			if (i % 5 == 0 && i != 15) {
				table.addView(row);
				row = new TableRow(getActivity());
			}
		}
		final Button noppies = (Button) view.findViewById(R.id.noppies);
		noppies.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
          // Text still "?" means no ball was ever chosen. The box is then unchecked with listening
          // off, so the listener does not reopen this dialog.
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

  /**
   * After super runs, the checkBoxes layout must hold at least one LinearLayout child, because the
   * ball box is appended to the last one.
   */
  @Override
  public void createCheckBoxes() {
    super.createCheckBoxes();
    LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.checkBoxes);
    LinearLayout lastRow = (LinearLayout) layout.getChildAt(layout.getChildCount() - 1);
    LayoutInflater inflater = getActivity().getLayoutInflater();
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(4,4,4,4);
    lifeBallCheckBox = (CheckBox) inflater.inflate(R.layout.lottery_check_box_layout, null);
    lifeBallCheckBox.setLayoutParams(params);
    lifeBallCheckBox.setText(R.string.question);
    lifeBallCheckBox.setBackgroundResource(R.drawable.lb);
    lifeBallCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton s, boolean check) {
        // Changes made by code that has cleared listening are ignored here.
        if (!listening) return;
        if (s.isChecked()) {
          showNumberDialog(s, Slot.STAR1);
        }
        else {
          // Unchecking is undone so the box stays checked, and the dialog opens again so the user
          // can change the ball.
          s.setChecked(true);
          showNumberDialog(s, Slot.STAR1);
        }
      }
    });
    lastRow.addView(lifeBallCheckBox);
  }
	
	@Override
	public String getStatusMessage() {
		String message = "";
		if (getMissingCount() == 0 && lifeBall == 0) {
			message = "Select the Life Ball";
		}
		else if (getMissingCount() > 1 && lifeBall == 0) {
			message = "Select " + getMissingCount() + " numbers" + " & the Life Ball";
		}
		else if (getMissingCount() == 1 && lifeBall == 0) {
			message = "Select 1 more number" + " & the Life Ball";
		}
		else if (getMissingCount() == 1 && lifeBall != 0) {
			message = "Select 1 more number";
		}
		else {
    	message = "Select " + getMissingCount() + " more numbers";
		}
		return message;
	}

	@Override
	public boolean isComplete() {
		// Requires exactly five checked boxes and a ball, so six checked boxes also return false.
		int checked = getCheckedCount();
		return checked == pickCount && lifeBall != 0;
	}

	
  @Override
  protected int getBackgroundRes() {
    return R.drawable.lifeballv;
  }

  @Override
  protected int getMaxNumber() {
    // Number of main-number boxes. buildTickets uses it as its loop bound, so checkBoxes must hold
    // at least this many.
    return 47;
  }

  @Override
  public List<Ticket> buildTickets() {
    List<Ticket> tickets = new ArrayList<Ticket>();
    int count = 1;
    for (int j = 0; j < count; j++) {
      Ticket t = new Ticket();
      t.setStar1(lifeBall);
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
  public void applyPreset(int rows) {

    // The rows argument is ignored and exactly one line is drawn: five of 1 to 47 and a ball from
    // 1 to 10.
    List<String> pickedNumbers = LotteryPicks.pickFiveOfFortySeven(1);
    List<String> lifeBallList  = LotteryPicks.pickOneOfTenRows(1);
    // Every box is cleared first so earlier picks do not remain next to the preset ones.
    for (int i = 0; i < checkBoxes.size(); i ++) {
      checkBoxes.get(i).setChecked(false);
    }
    for (int i = 0; i < checkBoxes.size(); i ++) {
      for (int j = 0; j < pickedNumbers.size(); j ++) {
        // Matching is by string, so a box labelled " 7 " matches the pick "7" once trimmed.
        if (checkBoxes.get(i).getText().toString().trim().equals(pickedNumbers.get(j))) {
          checkBoxes.get(i).setChecked(true);
        }
      }
    }
    // listening is off while the ball box is checked so no dialog opens, and lifeBall is parsed
    // back from the same string shown on the box.
    listening = false;
    lifeBallCheckBox.setChecked(true);
    lifeBallCheckBox.setText(lifeBallList.get(0));
    lifeBall = Integer.parseInt(lifeBallList.get(0));
    listening = true;
  }
  
  @Override
  public String getTitle() {
    return getActivity().getResources().getString(R.string.setforlife);
  }
}
