/*
 * Stand-in for the UI engine: c.g is its messenger.
 */
package unnamed;

public final class bm {

    public final Executor c = new Executor();

    public static final class Executor {
        public final Messenger g = new Messenger();
    }
}
