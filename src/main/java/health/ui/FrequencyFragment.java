/*
 * Shows per-number statistics for the default game, sorted by the "frequency" column in descending
 * order, in the list of the shared frequency layout. It bolds the textView4 header and shows the
 * last-updated date under the list. The stats are loaded synchronously while the view is created.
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

public class FrequencyFragment extends Fragment {

	ListView listView;
	TextView lastUpdatedView;	
	ResultsDatabaseHelper database;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the view is returned unattached and the fragment
		// framework adds it to the container.
		View inflatedView = inflater.inflate(R.layout.frequency_layout, null);
		listView = (ListView) inflatedView.findViewById(R.id.listView1);
		lastUpdatedView = (TextView) inflatedView.findViewById(R.id.textViewUpdated);
		// A new helper is created on each view creation, using the application context rather than
		// the activity.
		database = new ResultsDatabaseHelper(LotteryApplication.getAppContext());
	
		TextView textView4 = (TextView) inflatedView.findViewById(R.id.textView4);
		textView4.setTypeface(null, android.graphics.Typeface.BOLD);
		
		
		String game = LotteryConstants.defaultGame;	
		
		// The column name and direction passed here decide the row order; the same column name
		// goes to the adapter so it shows the matching value.
		FrequencyStats freqStats = new FrequencyStats(database, game, "frequency", "desc");
		FrequencyAdapter adapter = new FrequencyAdapter(LotteryApplication.getAppContext(), freqStats.getEntries(), freqStats.getLastDrawId(), game, "frequency");
		listView.setAdapter(adapter);
		// The label text is built here; getLastSeenDate's format is whatever FrequencyStats
		// returns.
		lastUpdatedView.setText("Last updated: "+freqStats.getLastSeenDate());
	
		return inflatedView;
	}



}
