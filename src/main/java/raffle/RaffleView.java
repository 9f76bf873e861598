/*
 * Builds the raffle results view for a list of draws. The constructor inflates the layout, sets up
 * the search box and passes the draws to populate, which shows only the first draw through
 * showRaffle and showDate. showRaffle picks one display: a not-available image when the raffle
 * numbers are null, a single number with its prize, or a searchable list when the numbers are
 * separated by '%'. List entries are 'number:prize' strings kept in raffleNumbers; the adapter
 * shows them and the search text filters them. The load-more listener and LoadPageTask cut pages
 * from raffleNumbers using the page, remaining and hasMore fields.
 */
package raffle;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jafarkhq.views.EndlessListView;

import app.upgrade.RaffleAdapter;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;
import lottery.EuroDraw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RaffleView extends RaffleItemBase implements View.OnClickListener {
	
	/**
	 * Holds one 'number:prize' entry per raffle number. showRaffle fills it, and the adapter and
	 * LoadPageTask read it by index.
	 */
	List<String> raffleNumbers = new ArrayList<String>();
	private EndlessListView listView;
	private RaffleAdapter adapter;
	/**
	 * page counts the full slices already taken and remaining counts the entries not yet taken.
	 * LoadPageTask combines them with pageSize to find the next slice.
	 */
	private int page = 0;
	/**
	 * Set by LoadPageTask after each load to whether any entries remain. onLoadMore returns it as
	 * its answer to whether more can load.
	 */
	private boolean hasMore = false;
	private int remaining = 50;
	private int pageSize = 50;

    /**
     * EndlessListView loader: loads the next page while more items are available.
     */
    private EndlessListView.OnLoadMoreListener loadMoreListener = new EndlessListView.OnLoadMoreListener() {
		@Override
        public boolean onLoadMore() {
			// The task runs asynchronously, so the value returned below is hasMore as it stood
			// before this load finishes.
			if (true == hasMore) {
				loadNextPage();
            }
            return hasMore;
        }

        
    };

	private final View rootView;
	final EditText searchBox;
	
	public RaffleView(Activity activity, List<EuroDraw> euroDraws) {
		// Inflated with no parent, so the view is attached nowhere until a caller takes it from
		// getView.
		rootView = ((LayoutInflater)LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.fragment_result_raffle, null);
		searchBox = (EditText) rootView.findViewById(R.id.searchBox);
		searchBox.setHintTextColor(0xff888888);
		searchBox.setHint(R.string.search_hint);
        populate(activity, euroDraws);
	}

    /**
     * Runs on every text change. It shows the cancel icon and sets a new click listener on the
     * clear button, which replaces the one set in populate. A click empties the box, hides the
     * keyboard and blanks the icon again.
     */
    private void clearSearch() {
        final Button imgButton = (Button) rootView.findViewById(R.id.clearSearchBox);
        imgButton.setBackgroundResource(R.drawable.cancel);

        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
                InputMethodManager imm = (InputMethodManager) LotteryApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                imgButton.setBackgroundResource(R.drawable.nothing);
            }
        });
    }
	
	/**
	 * Also assigns the listView field, so this must run before anything that uses listView or
	 * adapter.
	 */
	private void showRaffle(int linearLayoutID, EuroDraw euroDraw, String prefix) {
		listView = (EndlessListView) rootView.findViewById(R.id.endlessListView);
		LinearLayout endlessListViewLayout = (LinearLayout) rootView.findViewById(R.id.endlessListViewLayout);
		LinearLayout rawRaffleNotAvailable = (LinearLayout) rootView.findViewById(R.id.raffleNotAv);
		LinearLayout rawPrizeNotAvailable = (LinearLayout) rootView.findViewById(R.id.prizeNotAv);
		ImageView rawRaffleNotAvailableImg = (ImageView) rootView.findViewById(R.id.raffleNotAvailable);
		TextView singleRaffleNumText = (TextView) rootView.findViewById(R.id.singleRaffleNum);
		TextView singlePrizeText = (TextView) rootView.findViewById(R.id.singlePrize);

		searchBox.setOnFocusChangeListener(new SearchFocusListener());
		
		// With no raffle data, only the not-available image is shown.
		if (euroDraw.getRaffleNumbers() == null) {
			rawRaffleNotAvailableImg.setVisibility(View.VISIBLE);
			endlessListViewLayout.setVisibility(View.GONE);
			rawRaffleNotAvailable.setVisibility(View.GONE);
			rawPrizeNotAvailable.setVisibility(View.GONE);
		} else{
			// A draw marked 'No Raffle', or one dated before the fixed cutoff of 1258070400000 ms,
			// falls to the else branch and hides the list.
			if (!euroDraw.getRaffleNumbers().equals("No Raffle") && euroDraw.getDrawDate() >= 1258070400000L) {
			
				Logger2.debug("Raffle numbers: " + euroDraw.getRaffleNumbers());
				Logger2.debug("Raffle Prize: " + euroDraw.getRafflePrize());
				
				// Stays 'N/A' unless a prize exists and is not 'None'. fromHtml removes any HTML
				// markup from the prize.
				String prize = "N/A";
				
				if (euroDraw.getRafflePrize() != null && !euroDraw.getRafflePrize().equals("None")) {
					prize = android.text.Html.fromHtml(euroDraw.getRafflePrize()).toString();
				}
				
				
				// Several raffle numbers separated by '%'
				if (euroDraw.getRaffleNumbers().indexOf('%') >= 0) {
					rawPrizeNotAvailable.setVisibility(View.GONE);
					// Numbers and prizes pair by index; a number without its prize part, or with a
					// null or "None" prize, shows "N/A".
					List<String> raffleNum = Arrays.asList(euroDraw.getRaffleNumbers().split("%"));
					List<String> prizeNum = Arrays.asList(prize.equals("N/A") ? new String[0] : euroDraw.getRafflePrize().split("%"));
					
					// For example, numbers '12345678%87654321' with prize 'P1' give the entries
					// '1234 5678:P1' and '8765 4321:N/A'.
					for (int i = 0; i < raffleNum.size(); i ++) {
							String number = raffleNum.get(i);
							if(! raffleNum.get(i).equals("Not Yet Available")){
								// For example, "12345678" becomes "1234 5678". Exactly four
								// characters gains a trailing space that trim removes, and fewer
								// than four stay unchanged.
								// Insert a space after the first four characters
								number = number.replaceFirst("(.{" + "4" + "})", "$1 ").trim();
							}
							raffleNumbers.add(number + ":" + (i < prizeNum.size() ? android.text.Html.fromHtml(prizeNum.get(i)) : "N/A"));
							Logger2.debug("Raffle numbers list: " + raffleNumbers.get(i));
							}
					
					// The adapter gets the whole list at once, built from the application context
					// rather than the activity.
					adapter = new RaffleAdapter(LotteryApplication.getAppContext(), raffleNumbers);
					listView.setAdapter(adapter);

                    TextWatcher searchWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Each keystroke filters the adapter by the full current text and
                            // shows the clear button through clearSearch.
                            adapter.getFilter().filter(s);
                            clearSearch();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // afterTextChanged runs after onTextChanged. When the box is empty it
                            // blanks the icon that clearSearch has just shown.
                            if (searchBox.length() == 0) {
                                final Button imgButton = (Button) rootView.findViewById(R.id.clearSearchBox);
                                imgButton.setBackgroundResource(R.drawable.nothing);
                            }
                        }
                    };

                    searchBox.addTextChangedListener(searchWatcher);

                    }
				// Single raffle number
				else {
					// Shows the raw number without the four-character spacing used in the list,
					// together with the prize worked out above.
					rawPrizeNotAvailable.setVisibility(View.VISIBLE);
					endlessListViewLayout.setVisibility(View.GONE);
					singleRaffleNumText.setText(euroDraw.getRaffleNumbers());
					singlePrizeText.setText(prize);
					Logger2.debug("single raffle num available: " + euroDraw.getRaffleNumbers());
					listView.setVisibility(View.GONE);
				}
				
			}else{
				// Only the list is hidden here. The not-available panels and image keep the
				// visibility set in the layout.
				endlessListViewLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only index 0 is used. An empty list leaves the view with no raffle and no date. The clear
	 * button listener set here gives way to the one from clearSearch once the user types.
	 */
	private void populate(Activity activity, List<EuroDraw> euroDraws) {
        final Button imgButton = (Button) rootView.findViewById(R.id.clearSearchBox);
        imgButton.setOnClickListener(this);
		for (int i = 0; i < euroDraws.size(); i++) {
			if (i == 0) {
				EuroDraw euroDraw = euroDraws.get(i);
				showRaffle(R.id.showRaffle, euroDraw, "");
				showDate(euroDraw.getDrawDate());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only hides the keyboard; the search text stays as it is.
		if(v.getId() == R.id.clearSearchBox){
		    InputMethodManager imm = (InputMethodManager) LotteryApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    
		}
	}

    /**
     * Cuts the next slice of raffleNumbers off the UI thread and appends it to the adapter on the
     * UI thread. page and remaining change on the background thread, and hasMore changes on the UI
     * thread.
     */
    private class LoadPageTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> paginatedList = new ArrayList<>();
            // Compares with the literal 50, which equals pageSize. Above 50 it takes a full slice
            // and advances page; otherwise it takes the rest and sets remaining to 0 without
            // advancing page. With the starting remaining of 50, the first load takes indexes 0 to
            // 49 and leaves remaining at 0.
            if (remaining > 50) {
                for (int i = page * pageSize; i < page * pageSize + pageSize; i++) {
                    paginatedList.add(raffleNumbers.get(i));
                }
                remaining -= pageSize;
                page++;
            } else {
                for (int i = page * pageSize; i < page * pageSize + remaining; i++) {
                    paginatedList.add(raffleNumbers.get(i));
                }
                remaining = 0;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return paginatedList;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            adapter.append(strings);
            Logger2.info("num left " + remaining);
            // Becomes false once a partial or final slice has set remaining to 0.
            hasMore = remaining > 0;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

	/**
	 * Creates a new task on each call, because an AsyncTask instance can run only once.
	 */
	private void loadNextPage() {
		new LoadPageTask()
		.execute(new Void[]{null});
	}
	

	private class  SearchFocusListener implements View.OnFocusChangeListener
	  {
	    public void onFocusChange(View v, boolean hasFocus)
	    {
	      // Only loss of focus on the search box hides the keyboard and restores the hint.
	      if ((v.getId() == R.id.searchBox)&&(hasFocus == false)) {
	    	  
	          InputMethodManager imm = (InputMethodManager) LotteryApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	          searchBox.setHint(R.string.search_hint);
	      }
	    }
	  }

	@Override
	public View getView() {
		return rootView;
	}
}
