/*
 * Stand-in for the foreground task library's task event action.
 */
package unnamed;

public enum ActionType {
    NOTHING,
    REPEAT
}
