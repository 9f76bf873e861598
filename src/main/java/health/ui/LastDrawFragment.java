/*
 * Shows the same per-number statistics as FrequencyFragment, but sorted by the "last_drawID"
 * column in ascending order. It uses the shared frequency layout and bolds a different header to
 * mark the active sort. Only the sort column, its direction and the bolded header differ from the
 * sibling fragments.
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

public class LastDrawFragment extends Fragment {

	ListView listView;
	TextView lastUpdatedView;	
	ResultsDatabaseHelper database;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Same layout as the sibling fragments; only the sort arguments and the bolded header
		// differ.
		View inflatedView = inflater.inflate(R.layout.frequency_layout, null);
		listView = (ListView) inflatedView.findViewById(R.id.listView1);
		lastUpdatedView = (TextView) inflatedView.findViewById(R.id.textViewUpdated);
		// A fresh helper per view creation, bound to the application context.
		database = new ResultsDatabaseHelper(LotteryApplication.getAppContext());
	
		// This bolds textView3. FrequencyFragment bolds textView4 and
		// NumberFragment bolds textView1.
		TextView textView3 = (TextView) inflatedView.findViewById(R.id.textView3);
		textView3.setTypeface(null, android.graphics.Typeface.BOLD);
		
		
		String game = LotteryConstants.defaultGame;	
		

		// Ascending order on "last_drawID" puts the rows with the lowest value first. The adapter
		// receives the same column name plus the latest draw id, so it can relate each row to the
		// last draw.
		FrequencyStats freqStats = new FrequencyStats(database, game, "last_drawID", "asc");
		FrequencyAdapter adapter = new FrequencyAdapter(LotteryApplication.getAppContext(), freqStats.getEntries(), freqStats.getLastDrawId(), game, "last_drawID");
	
		listView.setAdapter(adapter);
		// The label reflects the date FrequencyStats reports, read at view creation and not
		// refreshed afterwards.
		lastUpdatedView.setText("Last updated: "+freqStats.getLastSeenDate());
	
		return inflatedView;
			}



}
