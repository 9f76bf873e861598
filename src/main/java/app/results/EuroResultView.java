/*
 * Builds a detached EuroMillions result item from the euromillions_numbers_item layout and fills
 * it from the first draw in the list only; later draws are ignored. bindRow sets the balls, stars
 * and winner text inside the euro_one_result row. The date and jackpot go through ResultViewBase
 * helpers, which find their views through getView.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import lottery.EuroDraw;

public class EuroResultView extends ResultViewBase {

	/**
	 * Inflated once in the constructor and returned unchanged by getView.
	 */
	private final View rootView;

	public EuroResultView(Activity activity, List<EuroDraw> draws) {
		Context ctx = LotteryApplication.getAppContext();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with the application context and no parent; the caller attaches the returned
		// view.
		rootView = inflater.inflate(R.layout.euromillions_numbers_item, null);

		// Must follow the inflate, because the base helpers read rootView through getView.
		bindDraws(draws);
	}

	/**
	 * All ids are looked up within the row found by resId, not the whole item; the visible flag
	 * shows or hides the two stars.
	 */
	private void bindRow(int resId, EuroDraw draw, String drawName, boolean visible) {
		View root = rootView.findViewById(resId);
		TextView euroBall1 = (TextView) root.findViewById(R.id.lotto_ball1);
		euroBall1.setText(Integer.toString(draw.getBall1()));
		TextView euroBall2 = (TextView) root.findViewById(R.id.lotto_ball2);
		euroBall2.setText(Integer.toString(draw.getBall2()));
		TextView euroBall3 = (TextView) root.findViewById(R.id.lotto_ball3);
		euroBall3.setText(Integer.toString(draw.getBall3()));
		TextView euroBall4 = (TextView) root.findViewById(R.id.lotto_ball4);
		euroBall4.setText(Integer.toString(draw.getBall4()));
		TextView euroBall5 = (TextView) root.findViewById(R.id.lotto_ball5);
		euroBall5.setText(Integer.toString(draw.getBall5()));

		// stars

		TextView star1 = (TextView) root.findViewById(R.id.euromillions_star1);
		star1.setText(Integer.toString(draw.getStar1()));
		TextView star2 = (TextView) root.findViewById(R.id.euromillions_star2);
		star2.setText(Integer.toString(draw.getStar2()));

		TextView winners = (TextView) root.findViewById(R.id.lotto_result_jackpot_num_winners);

		if (draw.getPrize() == 0) {
			winners.setText("Number of winners not yet available");
		} else {
			if (draw.getWins() == 0) {
				winners.setText("There were no UK winners of the Jackpot");
			} else if (draw.getWins() == 1) {
				winners.setText("There was 1 UK winner of the Jackpot");
			} else if (draw.getWins() > 1) {
				winners.setText("There were " + Integer.toString(draw.getWins()) + " UK winners of the Jackpot");
			}
		}

		// INVISIBLE keeps the stars' space in the row, so the layout does not shift.
		if (visible) {
			// show stars
			star1.setVisibility(View.VISIBLE);
			star2.setVisibility(View.VISIBLE);
		} else {
			star1.setVisibility(View.INVISIBLE);
			star2.setVisibility(View.INVISIBLE);
		}
	}

	private void bindDraws(List<EuroDraw> draws) {
		for (int pos = 0; pos < draws.size(); ++pos) {
			if (pos == 0) {
				EuroDraw draw = draws.get(pos);
				// true - we show the stars
				bindRow(R.id.euro_one_result, draw, "EuroMillions", true);
				showDate(draw.getDrawDate());

				// A zero prize shows the 'not yet available' text instead of a pound amount.
				if (draw.getPrize() != 0) {
					showJackpot(draw.getPrize(), true);
				} else {
					showJackpot(draw.getPrize(), false);
				}
			}
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

}
