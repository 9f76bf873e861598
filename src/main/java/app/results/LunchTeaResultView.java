/*
 * Builds a detached result item holding a Lunchtime row and a Teatime row, filled from one or two
 * draws. bindDraws decides which row gets which draw. A single draw goes to the row named by its
 * time and the other row shows a placeholder; two draws are taken as lunch, then tea. bindRow
 * shows the numbers panel, sets six balls and a bonus, and colours each by its value;
 * bindPlaceholder shows only the date and label.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import torsafen.TorsaFenDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

public class LunchTeaResultView extends ResultViewBase {

	private final View rootView;
	/**
	 * Static and shared by all instances; its zone is set to Europe/Dublin before each use.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE dd MMM yyyy");

	public LunchTeaResultView(Activity activity, List<TorsaFenDraw> draws) {
		Context ctx = LotteryApplication.getAppContext();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.lunch_tea_numbers_item, null);

		bindDraws(draws);
	}

	private void bindDraws(List<TorsaFenDraw> draws) {
		// Read before the size checks, so an empty list throws here; both rows use this first
		// draw's date.
		TorsaFenDraw draw = draws.get(0);
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		String dateString = DATE_FORMAT.format(new Date(draw.getDrawTime()));

		if (draws.size() == 1) {
			// Any time other than exactly "lunch" is treated as teatime.
			if (draw.getTime().equals("lunch")) {
				bindRow(R.id.lunch_one_result, draw, dateString, "Lunchtime");
				bindPlaceholder(R.id.tea_one_result, dateString, "Teatime");
			} else {
				bindRow(R.id.tea_one_result, draw, dateString, "Teatime");
				bindPlaceholder(R.id.lunch_one_result, dateString, "Lunchtime");
			}
		} else if (draws.size() == 2) {
			TorsaFenDraw nextDraw = draws.get(1);
			bindRow(R.id.lunch_one_result, draw, dateString, "Lunchtime");
			bindRow(R.id.tea_one_result, nextDraw, dateString, "Teatime");
		}
	}

	private void bindRow(int resId, TorsaFenDraw draw, String dateString, String drawType) {
		View root = rootView.findViewById(resId);
		LinearLayout placeholderLayout = (LinearLayout) root.findViewById(R.id.lunch_tea_result);
		// The placeholder and numbers panels are toggled together so only one is visible;
		// bindPlaceholder does the reverse.
		placeholderLayout.setVisibility(View.GONE);
		LinearLayout numbersLayout = (LinearLayout) root.findViewById(R.id.lunch_tea_numbers);
		numbersLayout.setVisibility(View.VISIBLE);
		TextView lunchBall1 = (TextView) root.findViewById(R.id.lotto_ball1);
		lunchBall1.setText(Integer.toString(draw.getBall1()));
		TextView lunchBall2 = (TextView) root.findViewById(R.id.lotto_ball2);
		lunchBall2.setText(Integer.toString(draw.getBall2()));
		TextView lunchBall3 = (TextView) root.findViewById(R.id.lotto_ball3);
		lunchBall3.setText(Integer.toString(draw.getBall3()));
		TextView lunchBall4 = (TextView) root.findViewById(R.id.lotto_ball4);
		lunchBall4.setText(Integer.toString(draw.getBall4()));
		TextView lunchBall5 = (TextView) root.findViewById(R.id.lotto_ball5);
		lunchBall5.setText(Integer.toString(draw.getBall5()));
		TextView lunchBall6 = (TextView) root.findViewById(R.id.lunch_ball6);
		lunchBall6.setText(Integer.toString(draw.getBall6()));
		TextView bonusBall = (TextView) root.findViewById(R.id.lunch_bonus);
		bonusBall.setText(Integer.toString(draw.getBonus()));

		TextView date = (TextView) root.findViewById(R.id.result_date);
		date.setText(dateString);

		TextView type = (TextView) root.findViewById(R.id.lunch_tea_result_type);
		type.setText(drawType);

		// fill in ? marks if any ball is still 0
		if (draw.getBall1() == 0 || draw.getBall2() == 0 || draw.getBall3() == 0 || draw.getBall4() == 0 || draw.getBall5() == 0 || draw.getBall6() == 0 || draw.getBonus() == 0) {
			// Any zero among the seven values turns the whole row into '?', so a partly known draw
			// never shows mixed numbers.
			lunchBall1.setText("?");
			lunchBall2.setText("?");
			lunchBall3.setText("?");
			lunchBall4.setText("?");
			lunchBall5.setText("?");
			lunchBall6.setText("?");
			bonusBall.setText("?");
		}

		/*
		 * Colour each ball by its number modulo 7
		 */

		colorBall(lunchBall1, draw.getBall1());
		colorBall(lunchBall2, draw.getBall2());
		colorBall(lunchBall3, draw.getBall3());
		colorBall(lunchBall4, draw.getBall4());
		colorBall(lunchBall5, draw.getBall5());
		colorBall(lunchBall6, draw.getBall6());
		colorBall(bonusBall, draw.getBonus());

		// Each ball gets the same shadow: radius 1, no horizontal offset and 1 downward, in
		// pixels.
		lunchBall1.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		lunchBall2.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		lunchBall3.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		lunchBall4.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		lunchBall5.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		lunchBall6.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
		bonusBall.setShadowLayer(1, 0, 1, Color.parseColor("#90000000"));
	}

	/**
	 * Used when only one draw is known; it shows that draw's date under the missing draw's label.
	 */
	private void bindPlaceholder(int resId, String dateString, String drawType) {
		View root = rootView.findViewById(resId);
		LinearLayout placeholderLayout = (LinearLayout) root.findViewById(R.id.lunch_tea_result);
		placeholderLayout.setVisibility(View.VISIBLE);
		LinearLayout numbersLayout = (LinearLayout) root.findViewById(R.id.lunch_tea_numbers);
		numbersLayout.setVisibility(View.GONE);

		TextView date = (TextView) root.findViewById(R.id.result_date);
		date.setText(dateString);

		TextView type = (TextView) root.findViewById(R.id.lunch_tea_result_type);
		type.setText(drawType);
	}

	/**
	 * Maps num % 7 to one of seven backgrounds, e.g. 15 gives 1 (blue) and 14 gives 0 (brown). A
	 * ball shown as '?' because its value is 0 therefore gets brown. A negative number gives a
	 * negative remainder, matches no branch and keeps its current background.
	 */
	private void colorBall(TextView textView, int num) {
		if (num % 7 == 1) {
			textView.setBackgroundResource(R.drawable.burnout_blue);
		} else if (num % 7 == 2) {
			textView.setBackgroundResource(R.drawable.burnout_purple);
		} else if (num % 7 == 3) {
			textView.setBackgroundResource(R.drawable.burnout_orange);
		} else if (num % 7 == 4) {
			textView.setBackgroundResource(R.drawable.burnout_pink);
		} else if (num % 7 == 5) {
			textView.setBackgroundResource(R.drawable.burnout_green);
		} else if (num % 7 == 6) {
			textView.setBackgroundResource(R.drawable.burnout_orange_red);
		} else if (num % 7 == 0) { // number is multiple of 7
			textView.setBackgroundResource(R.drawable.burnout_brown);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

}
