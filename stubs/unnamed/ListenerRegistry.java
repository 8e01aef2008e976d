/*
 * Stand-in for the foreground task library's list of task lifecycle callbacks.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {

    public final ArrayList callbacks = new ArrayList();
}
