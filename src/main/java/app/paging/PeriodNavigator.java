/*
 * Steps through groups of data keyed by long values, fetched once from createSource in the
 * constructor, so subclass fields are still unset when createSource runs. The key list copies the
 * map's iteration order. advance, retreat and selectKey move one shared index and reload
 * currentData, while checkNext and checkPrevious only report a neighbouring key.
 */
package app.paging;

import app.data.DrawDataProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import period.PeriodCallback;

public abstract class PeriodNavigator<Data>
{
	private List<Data> currentData;
	private int index = -1;
	private final Map<Long, List<Data>> dataByKey;
	private final List<Long> keys;
	public PeriodNavigator()
	{
		dataByKey = createSource().getData();
		this.keys = new ArrayList<Long>(dataByKey.keySet());
		// With an empty map the index stays -1, which isAtEnd already counts as the end, so
		// getCurrentData returns null.
		advance();
	}

	public boolean checkNext(PeriodCallback callback)
	{
		// At the last group the callback receives key 0, as movePrevious does at the first.
		long key = index < keys.size() - 1 ? keys.get(index + 1) : 0;
		return callback.onPeriod(key);
	}

	public boolean checkPrevious(PeriodCallback callback)
	{
		long key;
		if( index > 0 )
		{
			key = keys.get(index - 1);
		}
		else
		{
			key = 0;
		}
		return callback.onPeriod(key);
	}

	public void advance()
	{
		if( !isAtEnd() )
		{
			index++;
			long key = keys.get(index);
			this.currentData = dataByKey.get(key);
		}
	}

	public void retreat()
	{
		if( !isAtStart() )
		{
			index--;
			long key = keys.get(index);
			this.currentData = dataByKey.get(key);
		}
	}

	public void selectKey(long key)
	{
		for( int i = 0; i < keys.size(); i++ )
		{
			if( keys.get(i) == key )
			{
				index = i;
				break;
			}
		}
		// An absent key leaves the index where it was and reloads that same group.
		key = keys.get(index);
		this.currentData = dataByKey.get(key);
	}

	public abstract DrawDataProvider<Data> createSource();

	public List<Data> getCurrentData()
	{
		return currentData;
	}

	public List<Long> getKeys()
	{
		return keys;
	}

	public boolean isAtStart()
	{
		return index == 0;
	}

	public boolean isAtEnd()
	{
		return index == keys.size() - 1;
	}
}
