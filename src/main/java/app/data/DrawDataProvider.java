/*
 * Supplies draw records as lists grouped under long keys.
 */
package app.data;

import java.util.List;
import java.util.Map;

public interface DrawDataProvider<Data> {
    
    Map<Long, List<Data>> getData();

}
