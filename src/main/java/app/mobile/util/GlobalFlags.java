/*
 * Holds one process-wide flag, discardSavedState, that any code may read or set.
 */
package app.mobile.util;

public class GlobalFlags {
    public static boolean discardSavedState;
}
