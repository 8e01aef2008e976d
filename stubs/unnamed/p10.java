/*
 * Stand-in for the UI engine's method channel under the name BackgroundUpdateScheduler uses; it
 * is MethodBridge.
 */
package unnamed;

public final class p10 extends MethodBridge {

    public p10(Messenger messenger, String name) {
        super(messenger, name);
    }
}
