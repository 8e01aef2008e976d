/*
 * Stand-in for the foreground task library's task lifecycle callback.
 */
package unnamed;

public interface nm {

    void onAttach(bm binding);

    void onDetach();

    void onPause(pm starter);

    void onResume();

    void onReattach();
}
