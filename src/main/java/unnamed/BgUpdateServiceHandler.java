/*
 * The handler on the dev.weldelia.obtainium/bg_update_service channel. The engine ends a run by
 * calling it with the run id that bg_check carried: when that run is the active one, the locks
 * are released. A call carrying a run id is answered with success; any other call is not
 * implemented.
 */
package unnamed;

public final class BgUpdateServiceHandler implements MethodHandler {

    /**
     * The int names which of the program's handlers this is; this channel has only the one.
     */
    public BgUpdateServiceHandler(int kind) {
    }

    @Override
    public final void onMethodCall(String method, Object arguments, MethodResult result) {
        if (!(arguments instanceof Integer)) {
            result.notImplemented();
            return;
        }
        if (arguments.equals(BackgroundUpdateScheduler.activeRunId)) {
            BackgroundUpdateScheduler.releaseLocks();
        }
        result.success(null);
    }
}
