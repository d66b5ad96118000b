/*
 * Holds one process-wide switch, read and set through static methods, for whether entries also go
 * to the Timed Logger file.
 */
package com.lanrilor.sdk.logger;

/**
 * Switches for the SDK's logging
 **/
public class AWLog {

    private static boolean sTimedLogging;

    /**
     * Tells whether entries also go to the Timed Logger file; off until an app turns it on
     */
    public static boolean isTimedLogging() {
        return sTimedLogging;
    }

    /**
     * The test teardown sets this back to false, because the static value would otherwise carry
     * into later tests.
     */
    public static void setTimedLogging(boolean timedLogging) {
        sTimedLogging = timedLogging;
    }
}
