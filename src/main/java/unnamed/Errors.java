/*
 * Fails with the given message, as a failed requirement does.
 */
package unnamed;

public final class Errors {

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
