/*
 * Builds a detached Health Lottery result item from the health_numbers_item layout and fills it
 * from the first draw only. bindRow sets the five balls and the bonus inside the health_one_result
 * row. The top prize and date are then set through the ResultViewBase helpers.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import health.data.HealthDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;

public class HealthLotteryResultView extends ResultViewBase {

	private final View rootView;

	public HealthLotteryResultView(Activity activity, List<HealthDraw> draws) {
		Context ctx = LotteryApplication.getAppContext();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.health_numbers_item, null);

		// Runs after rootView is assigned, since the base helpers find their views through
		// getView.
		bindDraws(draws);
	}

	private void bindRow(int resId, HealthDraw draw, String drawType) {
		View root = rootView.findViewById(resId);
		// bonus label, shown only together with the bonus ball
		View bonusLabel = root.findViewById(R.id.lotto_bonus_label);

		TextView ball1View = (TextView) root.findViewById(R.id.lotto_ball1);
		ball1View.setText(Integer.toString(draw.getBall1()));

		TextView ballView2 = (TextView) root.findViewById(R.id.lotto_ball2);
		ballView2.setText(Integer.toString(draw.getBall2()));
		TextView ballView3 = (TextView) root.findViewById(R.id.lotto_ball3);
		ballView3.setText(Integer.toString(draw.getBall3()));
		TextView ballView4 = (TextView) root.findViewById(R.id.lotto_ball4);
		ballView4.setText(Integer.toString(draw.getBall4()));
		TextView ballView5 = (TextView) root.findViewById(R.id.lotto_ball5);
		ballView5.setText(Integer.toString(draw.getBall5()));
		TextView bonusBallView = (TextView) root.findViewById(R.id.lunch_bonus);
		bonusBallView.setText(Integer.toString(draw.getBonus()));
		Logger2.warn("Bonus value: " + Integer.toString(draw.getBonus()));

		// A zero bonus hides both the ball and its label; GONE also frees their space in the row.
		if (draw.getBonus() != 0) {
			bonusBallView.setVisibility(View.VISIBLE);
			bonusLabel.setVisibility(View.VISIBLE);
		} else {
			bonusBallView.setVisibility(View.GONE);
			bonusLabel.setVisibility(View.GONE);
		}
	}

	private void bindDraws(List<HealthDraw> draws) {
		for (int pos = 0; pos < draws.size(); ++pos) {
			// Only index 0 is bound; later draws pass through the loop unused, and an empty list
			// binds nothing.
			if (pos == 0) {

				HealthDraw draw = draws.get(pos);
				bindRow(R.id.health_one_result, draw, "Health Lottery");

				// A zero prize gives the 'Top Prize not yet available' text rather than a pound
				// amount.
				if (draw.getPrize() != 0) {
					showTopPrize(draw.getPrize(), true);
				} else {
					showTopPrize(draw.getPrize(), false);
				}

				showDate(draw.getDrawDate());
			}
		}
	}

	@Override
	public View getView() {
		return rootView;
	}
}
