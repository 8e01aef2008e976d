/*
 * Stand-in for the foreground task library's saved task options.
 */
package unnamed;

public final class TaskOptions {

    public boolean allowWakeLock;
    public boolean allowWifiLock;
    public final EventConfig eventConfig = new EventConfig();
    public Boolean stopWithTask;

    public static final class EventConfig {
        public ActionType action = ActionType.NOTHING;
    }
}
