/*
 * Builds a detached Lotto result item from the lotto_numbers_item layout and fills it from the
 * first draw only. bindRow writes five balls and the winner line into the lotto_one_result row.
 * The date and top prize are set through the ResultViewBase helpers, which find their views via
 * getView.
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
import lottery3.EuroGarnoTroDraw;

public class LottoResultView extends ResultViewBase {

	private final View rootView;

	public LottoResultView(Activity activity, List<EuroGarnoTroDraw> draws) {
		Context ctx = LotteryApplication.getAppContext();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.lotto_numbers_item, null);

		// Called only after rootView is set, because the base helpers depend on getView.
		bindDraws(activity, draws);
	}

	private void bindRow(int resId, EuroGarnoTroDraw draw) {
		View root = rootView.findViewById(resId);
		TextView lottoBall1 = (TextView) root.findViewById(R.id.lotto_ball1);
		lottoBall1.setText(Integer.toString(draw.getBall1()));
		TextView lottoBall2 = (TextView) root.findViewById(R.id.lotto_ball2);
		lottoBall2.setText(Integer.toString(draw.getBall2()));
		TextView lottoBall3 = (TextView) root.findViewById(R.id.lotto_ball3);
		lottoBall3.setText(Integer.toString(draw.getBall3()));
		TextView lottoBall4 = (TextView) root.findViewById(R.id.lotto_ball4);
		lottoBall4.setText(Integer.toString(draw.getBall4()));
		TextView lottoBall5 = (TextView) root.findViewById(R.id.lotto_ball5);
		lottoBall5.setText(Integer.toString(draw.getBall5()));

		TextView winners = (TextView) root.findViewById(R.id.lotto_result_jackpot_num_winners);

		// no prize information for draws before this timestamp
		long dateLimit = 1394236800000L;
		// Draws dated before the limit skip every prize check, so even a non-zero prize shows the
		// unavailable text; both values are in milliseconds.
		if (draw.getDate() < dateLimit) {
			winners.setText("Prize information is unavailable");
		} else {
			// For later draws a zero prize outranks the win count; a negative count matches no
			// branch and leaves the text unchanged.
			if (draw.getPrize() == 0) {
				winners.setText("Number of winners not yet available");
			} else if (draw.getWins() == 0) {
				winners.setText("There were no winners of the Top Prize");
			} else if (draw.getWins() == 1) {
				winners.setText("There was 1 winner of the Top Prize");
			} else if (draw.getWins() > 1) {
				winners.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
			}
		}
	}

	private void bindDraws(Activity activity, List<EuroGarnoTroDraw> draws) {
		for (int pos = 0; pos < draws.size(); ++pos) {
			// Only index 0 is bound; an empty list binds nothing.
			if (pos == 0) {
				EuroGarnoTroDraw draw = draws.get(pos);
				bindRow(R.id.lotto_one_result, draw);
				showDate(draw.getDate());

				if (draw.getPrize() != 0) {
					// A zero prize shows 'Top Prize not yet available' instead of an amount.
					showTopPrize(draw.getPrize(), true);
				} else {
					showTopPrize(draw.getPrize(), false);
				}
			}
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

}
