/*
 * Stand-in for the UI engine's binary messenger. It routes method calls by channel name to the
 * handler set on that channel. Calls sent to the engine's side are recorded in received and
 * logged, since the engine's UI is not here; send lets a run call a channel's handler as the
 * engine's UI would.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Messenger {

    public final Map<String, MethodHandler> handlers = new HashMap<>();
    /** Each call the engine's side received, as "channel method arguments". */
    public final List<String> received = new ArrayList<>();

    public void setHandler(String channel, MethodHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void toEngine(String channel, String method, Object arguments) {
        String call = channel + " " + method + " " + arguments;
        received.add(call);
        Log.i("Engine", call);
    }

    /** Calls the handler on channel as the engine's UI would and returns what it answered. */
    public Object send(String channel, String method, Object arguments) {
        MethodHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on " + channel);
        }
        Object[] answer = new Object[1];
        boolean[] implemented = {true};
        handler.onMethodCall(method, arguments, new MethodResult() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void notImplemented() {
                implemented[0] = false;
            }
        });
        if (!implemented[0]) {
            throw new UnsupportedOperationException(method + " is not implemented on " + channel);
        }
        return answer[0];
    }
}
