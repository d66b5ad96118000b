/*
 * Holds an immutable level, tag and message for one log entry and renders them as a single line of
 * the Logger file.
 */
package com.lanrilor.sdk.logger;

/**
 * One entry queued in {@link AWLogCollection} and written to the Logger files
 **/
public class AWLogEntry {

    private final int mLevel;
    private final String mTag;
    private final String mMessage;

    /**
     * @param level   - an android.util.Log level, such as Log.WARN
     * @param tag
     * @param message
     */
    public AWLogEntry(int level, String tag, String message) {
        mLevel = level;
        mTag = tag;
        mMessage = message;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * The entry as one line of the Logger file, ending in a line break
     */
    @Override
    public String toString() {
        // The level prints as its number, so an entry at Log.INFO with tag "Tag" and message
        // "first" gives "4/Tag: first" and a line break.
        return mLevel + "/" + mTag + ": " + mMessage + "\n";
    }
}
