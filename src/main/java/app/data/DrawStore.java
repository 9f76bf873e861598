/*
 * Declares lookup of draw records and prize-tier history, as lists grouped under long keys.
 */
package app.data;

import java.util.List;
import java.util.Map;

import prizes.PrizeTier;

public interface DrawStore<Data>{
    
    Map<Long, List<Data>> find(int drawId, int count, char[] weekdays);
    Map<Long, List<PrizeTier>> getHistory();
    Map<Long, List<Data>> getData();

}
