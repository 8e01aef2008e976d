/*
 * Stand-in for the UI engine's method call handler: answers a call through its result.
 */
package unnamed;

public interface MethodHandler {

    void onMethodCall(String method, Object arguments, MethodResult result);
}
