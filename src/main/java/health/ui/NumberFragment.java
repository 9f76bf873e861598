/*
 * Shows the per-number statistics for the default game in plain number order, ascending by the
 * "number" column, using the shared frequency layout. The view is otherwise built the same way as
 * in FrequencyFragment and LastDrawFragment. Statistics are read from the database once, while the
 * view is created.
 */
package health.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import app.frequency.FrequencyAdapter;
import app.frequency.FrequencyStats;
import app.frequency.LotteryConstants;

import database.ResultsDatabaseHelper;

public class NumberFragment extends Fragment {

	ListView listView;
	TextView lastUpdatedView;	
	ResultsDatabaseHelper database;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The same layout resource is shared by all three statistics fragments.
		View inflatedView = inflater.inflate(R.layout.frequency_layout, null);
		listView = (ListView) inflatedView.findViewById(R.id.listView1);
		lastUpdatedView = (TextView) inflatedView.findViewById(R.id.textViewUpdated);
		// A new helper each time the view is created, bound to the application context.
		database = new ResultsDatabaseHelper(LotteryApplication.getAppContext());
	
		// This bolds textView1. The other fragments bold textView4 or
		// textView3.
		TextView textView1 = (TextView) inflatedView.findViewById(R.id.textView1);
		textView1.setTypeface(null, android.graphics.Typeface.BOLD);
		
		
		String game = LotteryConstants.defaultGame;	
		
		// Ascending on "number" lists rows from the smallest number upward. The adapter gets the
		// same column name so its display matches the sort.
		FrequencyStats freqStats = new FrequencyStats(database, game, "number", "asc");
		FrequencyAdapter adapter = new FrequencyAdapter(LotteryApplication.getAppContext(), freqStats.getEntries(), freqStats.getLastDrawId(), game, "number");
		listView.setAdapter(adapter);
		// The label shows whatever date FrequencyStats reports, captured once at view creation.
		lastUpdatedView.setText("Last updated: "+freqStats.getLastSeenDate());
	
		return inflatedView;
	}
}
