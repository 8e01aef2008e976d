/*
 * Text helpers: a blank test and a trim that drops leading and trailing whitespace.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class Strings {

    public static boolean isBlankText(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trimText(CharSequence text) {
        return StringsKt.trim(text);
    }
}
