/*
 * Builds a mutable map from pairs, keeping the pairs' order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {

    public static Map mapOfPairs(Tuple... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (Tuple pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static Map mapOfPairsArray(Tuple[] pairs) {
        return mapOfPairs(pairs);
    }
}
