/*
 * Renders a list of BallStat rows, showing each ball number on a coloured ball, its draw count,
 * and how many draws ago it last appeared. getView reads the row at the given position and reuses
 * or inflates the row layout. It bolds the column named by sortField, then picks the ball
 * background from the ballset string, sometimes by list position and sometimes by the ball number.
 * The draw-age text is computed against lastDrawId, which FrequencyStats supplies as the highest
 * last draw id among the loaded rows.
 */
package app.frequency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.ArrayList;

/**
 * Frequency list Adapter
 * 
 * 
 */
public class FrequencyAdapter extends BaseAdapter {

	/**
	 * Backing list. getCount, getItem and getView all index into it directly, so positions must
	 * stay within its size.
	 */
	ArrayList<BallStat> frequencyData;
	Context context;
	/**
	 * Reference draw id for the draws-ago text.
	 */
	int lastDrawId;
	/**
	 * Column name of the current sort. Only "frequency" and "last_drawID" change how a row looks.
	 */
	String sortField;
	/**
	 * Selects the colouring rules in getView. A value matching none of them leaves the layout's
	 * own ball background.
	 */
	String ballset;

	public FrequencyAdapter(Context context, ArrayList<BallStat> frequencyData,
			int lastDrawId, String ballset, String sortField) {
		this.context = context;
		this.frequencyData = frequencyData;
		this.lastDrawId = lastDrawId;
		this.ballset = ballset;
		this.sortField = sortField;

	}

	/**
	 * Cycles ball backgrounds by the number modulo 7, so numbers 7 apart share a colour: 15 % 7 =
	 * 1 gives lemon, and 14 gives brown. A negative number yields a negative remainder that
	 * matches no case, so the background is left unchanged.
	 */
	private void setBallBackground(TextView label, int colour) {

		switch (colour % 7) {

		// Lemon
		case 1:

			label.setBackgroundResource(R.drawable.lottery_small_lemon);
			break;

		// Purple
		case 2:

			label.setBackgroundResource(R.drawable.lottery_small_purple);
			break;

		// Green
		case 3:

			label.setBackgroundResource(R.drawable.lottery_small_green);
			break;

		// Pink
		case 4:

			label.setBackgroundResource(R.drawable.lottery_small_pink);
			break;

		// Lilac
		case 5:

			label.setBackgroundResource(R.drawable.lottery_small_lilac);
			break;

		// Blue
		case 6:

			label.setBackgroundResource(R.drawable.lottery_small_blue);

			break;

		// Beige/Brown
		case 0:

			label.setBackgroundResource(R.drawable.lottery_small_brown);

			break;

		}

	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row view is reused, and only a null convertView causes a new row to be
		// inflated.
		View vi = convertView;

		BallStat frequencyRow = frequencyData.get(position);

		if (convertView == null) {
			LayoutInflater vInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = vInflater.inflate(R.layout.frequency_list_row, null);
		}

		// Bolds the column that matches the current sort, so the user can see which value orders
		// the list.
		if (sortField.equals("frequency")) {
			TextView frequencyText = (TextView) vi
					.findViewById(R.id.frequency_number);
			frequencyText.setTypeface(null, Typeface.BOLD);
		}

		if (sortField.equals("last_drawID")) {
			TextView drawIdText = (TextView) vi
					.findViewById(R.id.frequency_lastDraw);
			drawIdText.setTypeface(null, Typeface.BOLD);
		}

		// Set alternate background colours for rows
		if (position % 2 == 1) {
			vi.setBackgroundResource(R.drawable.table_row_odd);
		} else {
			vi.setBackgroundResource(R.drawable.table_row_even);
		}

		TextView numberText = (TextView) vi.findViewById(R.id.frequency_ball);

		// set the colour of the Number based on the Ballset
		if (ballset.equals("lotto")) {

			numberText.setBackgroundResource(R.drawable.lottery_small_purple);
		}

		else if (ballset.equals("euromillions")) {

			numberText.setBackgroundResource(R.drawable.lottery_small_brown);

		}

		else if (ballset.equals("thunderball")) {

			numberText.setBackgroundResource(R.drawable.lottery_small_blue);

		}

		else if (ballset.equals("health")) {

			numberText.setBackgroundResource(R.drawable.lottery_small_skyblue);
		}

		else if (ballset.equals("setforlife")) {

			numberText.setBackgroundResource(R.drawable.lottery_small_skyblue);
		}

		else if (ballset.equals("torsafen")) {

			// Colours each ball by its own number instead of using one colour for the whole set.
			setBallBackground(numberText, frequencyRow.getNumber());
		}

		// FrequencyStats orders these rows by ballset before the sort column, so main-ball rows
		// come first. From position 50 onward, rows are recoloured orange as the second set. The
		// cut-off depends on that order.
		if (position > 49 && ballset.equals("euromillions")) {

			// Orange
			numberText.setBackgroundResource(R.drawable.lottery_small_orange);
		}

		if (ballset.equals("thunderball")) {

			// Positions 0 to 38 keep the blue ball with white text. From position 39 on, rows get
			// a yellow ball with yellow-toned text, which marks off the bonus rows that follow the
			// main ones in ballset order.
			if (position <= 38) {
				numberText.setTextColor(Color.parseColor("#ffffff"));
			} else {
				numberText
						.setBackgroundResource(R.drawable.lottery_small_yellow);
				numberText.setTextColor(LotteryApplication.getAppContext()
						.getResources().getColor(R.color.tball_yellow));
			}
		}

		if (ballset.equals("setforlife")) {

			// Same position split at 46: rows from 47 onward get a light gray ball with gold text.
			if (position <= 46) {
				numberText.setTextColor(Color.parseColor("#ffffff"));
			} else {
				numberText
						.setBackgroundResource(R.drawable.lottery_small_lightgray);
				numberText.setTextColor(LotteryApplication.getAppContext()
						.getResources().getColor(R.color.setforlife_gold));
			}
		}

		if (ballset.equals("health")) {

			// Ranges are tested in order, so a boundary such as 10 or 20 takes the earlier, lower
			// range. Numbers above 40 or below 0 fall through to blue.
			if (frequencyRow.getNumber() >= 0
					&& frequencyRow.getNumber() <= 10) {

				// set Ball color purple for the range
				numberText.setBackgroundResource(R.drawable.lottery_small_purple);
			} else if (frequencyRow.getNumber() >= 10
					&& frequencyRow.getNumber() <= 20) {

				// set Ball color pink for the range
				numberText.setBackgroundResource(R.drawable.lottery_small_pink);
			} else if (frequencyRow.getNumber() >= 20
					&& frequencyRow.getNumber() <= 30) {

				// set Ball color sky blue for the range
				numberText
						.setBackgroundResource(R.drawable.lottery_small_skyblue);
			} else if (frequencyRow.getNumber() >= 30
					&& frequencyRow.getNumber() <= 40) {

				// set Ball color brown for the range
				numberText
						.setBackgroundResource(R.drawable.lottery_small_brown);
			} else {
				// set Ball color blue for the range
				numberText.setBackgroundResource(R.drawable.lottery_small_blue);
			}

		}

		// Every text is set on each call, because a reused view still shows the previous row's
		// values.
		numberText.setText(Integer.toString(frequencyRow.getNumber()));

		TextView frequencyTextView = (TextView) vi.findViewById(R.id.frequency_number);
		frequencyTextView.setText(Integer.toString(frequencyRow.getFrequency()));

		TextView drawsText = (TextView) vi.findViewById(R.id.frequency_lastDraw);

		// Show the number of Draws ago with condition
		if (lastDrawId - frequencyRow.getLastDrawId() + 1 > 1) {

			// if last draw id is 0, then DRAW section shows always N/A
			if (frequencyRow.getLastDrawId() != 0) {
				// The count treats the latest draw as 1: with lastDrawId 1200 and a row last seen
				// in draw 1195, the text reads 6 draws ago. A row id of 0 shows N/A instead of
				// lastDrawId + 1.
				drawsText.setText(Integer.toString(lastDrawId
						- frequencyRow.getLastDrawId() + 1)
						+ " draws ago");
			} else {
				// Zero draw id means the number was not drawn in a previous draw.
				drawsText.setText("N/A");
			}

		} else {
			// Reached when the row's last draw is the latest one (1, singular text), or when its
			// id exceeds lastDrawId, which gives 0 or a negative count.
			drawsText.setText(Integer.toString(lastDrawId
					- frequencyRow.getLastDrawId() + 1)
					+ " draw ago");
		}

		// For frequency 0 the draw section always shows N/A
		if (frequencyRow.getFrequency() == 0) {
			// Runs last, so it overrides any draw-age text set above.
			drawsText.setText("N/A");
		}

		return vi;

	}

	public int getCount() {
		return frequencyData.size();
	}

	public Object getItem(int position) {
		return frequencyData.get(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

}
