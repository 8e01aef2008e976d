/*
 * The progress value drawn against a bar whose maximum is total: current held within 0..total.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class MathUtils {

    public static int clampToTotal(Integer current, Integer total) {
        return RangesKt.coerceIn(current.intValue(), 0, total.intValue());
    }
}
