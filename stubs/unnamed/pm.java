/*
 * Stand-in for the foreground task library's task starter, handed to nm.onPause.
 */
package unnamed;

public interface pm {
}
