/*
 * Stand-in for the UI engine's method call result.
 */
package unnamed;

public interface MethodResult {

    void success(Object value);

    void notImplemented();
}
