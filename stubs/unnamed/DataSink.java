/*
 * Stand-in for the foreground task library's link to the task's engine: the channel that data
 * for the task goes out on, and whether the task is busy.
 */
package unnamed;

public final class DataSink {

    public boolean busy;
    public final MethodBridge channel;

    public DataSink(Messenger messenger) {
        channel = new MethodBridge(messenger, "flutter_foreground_task/background");
    }
}
