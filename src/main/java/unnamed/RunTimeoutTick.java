/*
 * The tick posted one hour after a run's wake lock is taken: it ends a run that was never ended.
 */
package unnamed;

public final class RunTimeoutTick implements Runnable {

    @Override
    public final void run() {
        BackgroundUpdateScheduler.releaseLocks();
    }
}
