/*
 * Stand-in for the foreground task library's call into the task's engine: execute sends method
 * with data on the sink's channel.
 */
package unnamed;

import java.util.Map;

public final class EngineCall {

    public final DataSink sink;
    public final Map data;
    public final String method;

    public EngineCall(int kind, DataSink sink, Map data, String method) {
        this.sink = sink;
        this.data = data;
        this.method = method;
    }

    public final void execute() {
        sink.channel.invokeMethod(method, data, null);
    }
}
