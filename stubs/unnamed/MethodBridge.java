/*
 * Stand-in for the UI engine's method channel: a named channel on the engine's messenger. b sets
 * or clears the handler that answers the engine's calls; invokeMethod sends a call to the engine.
 */
package unnamed;

public class MethodBridge {

    public final Messenger messenger;
    public final String name;

    public MethodBridge(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void b(MethodHandler handler) {
        messenger.setHandler(name, handler);
    }

    public final void invokeMethod(String method, Object arguments, MethodResult result) {
        messenger.toEngine(name, method, arguments);
    }
}
