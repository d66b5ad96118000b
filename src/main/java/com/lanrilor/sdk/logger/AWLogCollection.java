package com.lanrilor.sdk.logger;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * This class contains all the features pertaining to the use of Logger Files
 **/
public class AWLogCollection {

    /**
     * Queue of entries waiting to be written; addLog keeps it at no more than MAX_RECORDS (50)
     * entries.
     */
    private static final int MAX_RECORDS = 50;
    private static Vector<AWLogEntry> logCollections = new Vector<AWLogEntry>(MAX_RECORDS);
    private static AWLogEntry[] tmpLogs = null;
    private static Context mCtx;
    private static AWLogCollection sInstance;

    private static boolean mFileWriteInProgress;

    /**
     * Entries whose level is at least this value also go to the timed file. Log.DEBUG is 3, so
     * Log.VERBOSE (2) entries are left out by default.
     */
    private static int mTimedLogLevel = Log.DEBUG;

    /**
     * Protected constructor
     *
     * @param context
     */
    protected AWLogCollection(Context context) {
        // Keeps the application context, so the static field does not hold on to a shorter-lived
        // context such as an Activity.
        mCtx = context.getApplicationContext();
    }

    /**
     * Returns the singleton instance, creating it on first use
     *
     * @param context
     * @return {@link com.lanrilor.sdk.logger.AWLogCollection}
     */
    public synchronized static AWLogCollection getInstance(Context context) {

        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (sInstance == null) {
            sInstance = new AWLogCollection(context);
        }
        return sInstance;
    }

    /**
     * Tells whether the singleton instance has been created
     *
     * @return
     */
    public static boolean hasInstance() {

        return sInstance != null;
    }

    /**
     * Clears the singleton instance
     */
    private void clearInstance() {

        sInstance = null;
    }

    /**
     * Writer for the Logger file
     */
    public static OutputStreamWriter osWriter = null;

    /**
     * Writer for the Timed Logger file
     */
    public static OutputStreamWriter osTimedWriter = null;

    /**
     * Maximum size of the Logger file in Bytes (1 MB)
     */
    public static final long FILE_SIZE_IN_MB = 1048576L;

    /**
     * Sets the minimum log level written to the Timed Logger file
     *
     * @param level
     */
    public static void setLoggerLevel(int level) {

        mTimedLogLevel = level;

    }

    public boolean isFileWriteInProgress() {
        return mFileWriteInProgress;
    }

    /**
     * Adds a log based on the size of the AWLogCollection Class and the number of MAX_RECORDS defined (50)
     *
     * @param log
     * @return
     */
    public boolean addLog(AWLogEntry log) {

        boolean result = false;
        // With 50 entries queued, the 51st call hands those 50 to clearCache and starts a new
        // batch holding only this entry.
        if (logCollections.size() < MAX_RECORDS) {

            result = logCollections.add(log);
        } else {
            //If message queue is full, then dump it
            // and start again.
            clearCache();
            result = logCollections.add(log);
        }

        return result;
    }

    /**
     * Writes the queued logs to file asynchronously and empties the queue.  Once the Asynchronous Execution is
     * over, the fileWriteinProgress boolean will be set to false.
     */
    public void clearCache() {

        // Without an instance mCtx is unset and no file could be opened, so the queue is left as
        // it is.
        if (hasInstance() && !logCollections.isEmpty()) {
            tmpLogs = new AWLogEntry[]{};
            // The entries are copied out before clearing, so the background task writes its own
            // array while new entries fill the emptied queue.
            tmpLogs = logCollections.toArray(tmpLogs);
            logCollections.clear();

            // Set here as well as in the task, so the flag is already true before the background
            // work starts.
            mFileWriteInProgress = true;
            new FileWriteTask().execute(tmpLogs);
        }
    }

    /**
     * Writes all the items in the Queue to a file
     */
    public synchronized void writeCachedLogsToFile() {
        // Same steps as clearCache, but the write runs on the calling thread and the file is
        // closed and trimmed before returning.
        if (hasInstance() && !logCollections.isEmpty()) {
            AWLogEntry[] tmpLogs = new AWLogEntry[]{};
            tmpLogs = logCollections.toArray(tmpLogs);
            logCollections.clear();

            mFileWriteInProgress = true;
            try {
                //Logger file
                createFileOutputStreams();

                for (AWLogEntry log : tmpLogs) {

                    osWriter.write(log.toString());
                    osWriter.flush();
                    if (AWLog.isTimedLogging()) {
                        if (mTimedLogLevel <= log.getLevel()) {
                            osTimedWriter.write(log.toString());
                            osTimedWriter.flush();
                        }
                    }
                }

                osWriter.close();
                osWriter = null;
                if (osTimedWriter != null) {
                    osTimedWriter.close();
                    osTimedWriter = null;
                }
                // Runs after the writers are closed, so the trim sees every byte just written.
                truncateFile(FILE_SIZE_IN_MB);
            } catch (IOException ioe) {
                Log.e("LanriLorSDK", "writeCachedLogsToFile : Error in writing to log file!", ioe);
            }
            // Reached after an IOException too, so the flag does not stay set.
            mFileWriteInProgress = false;
        }
    }

    /**
     * Opens the writers for the Logger file and the Timed Logger file
     */
    private static void createFileOutputStreams() {

        if (mCtx == null) {
            return;
        }
        try {
            // MODE_APPEND keeps earlier entries in awlog.txt; only truncateFile ever shortens it.
            FileOutputStream fos = mCtx.openFileOutput("awlog.txt", Context.MODE_APPEND);
            osWriter = new OutputStreamWriter(fos);
            // Passes the current level, so this reopens the timed file without changing its
            // filter.
            createTimedWriter(mTimedLogLevel);
        } catch (FileNotFoundException ex) {
            Log.e("LanriLorSDK", "Error in creating the Log file!", ex);
        }
    }

    /**
     * Sets the minimum log level to be recorded to the Timed Logger file and opens its writer.
     *
     * @param minLoggerLevel - the minimum AWLog level to write to the file
     */
    public static void createTimedWriter(int minLoggerLevel) {
        if (mCtx == null) {
            return;
        }
        try {
            setLoggerLevel(minLoggerLevel);
            // MODE_PRIVATE replaces the file's contents on each open, so awlog_timed.txt holds
            // only the entries of the latest batch.
            FileOutputStream fos = mCtx.openFileOutput("awlog_timed.txt", Context.MODE_PRIVATE);
            osTimedWriter = new OutputStreamWriter(fos);
        } catch (FileNotFoundException ex) {
            Log.e("LanriLorSDK", "Error in creating the Log file!", ex);
        }
    }

    /**
     * The purpose of the truncateFile method is to maintain the max filesize defined above,
     * by moving the last maxFileSize bytes of <filename>awlog.txt</filename> to the start of the file
     * and cutting the file to that length.
     *
     * @param maxFileSize
     * @see #FILE_SIZE_IN_MB
     */
    public static void truncateFile(long maxFileSize) {
        if (mCtx == null) {
            return;
        }
        File logFile = new File(mCtx.getFilesDir()
                + File.separator + "awlog.txt");

        // For example, a 1,200,000 byte file with the 1,048,576 byte limit gives offset 151,424,
        // and the last 1,048,576 bytes are kept.
        long offset = logFile.length() - maxFileSize;


        if (offset <= 0) { // file is smaller than max filesize do nothing
        } else {    // file is larger: truncate it
            try {
                // "rwd" writes the file content synchronously to the storage device.
                RandomAccessFile rFile = new RandomAccessFile(logFile, "rwd");

                // The buffer is written whole, so its 10 extra bytes land past maxFileSize and are
                // dropped by setLength below.
                byte[] data = new byte[(int) maxFileSize + 10];

                rFile.seek(offset);
                rFile.read(data, 0, (int) maxFileSize);

                rFile.seek(0);
                rFile.write(data);

                rFile.setLength(maxFileSize);
                rFile.close();
            } catch (FileNotFoundException fne) {
                Log.e("LanriLorSDK", "Error in finding to log file!", fne);
            } catch (IOException ioe) {
                Log.e("LanriLorSDK", "Error in writing to log file!", ioe);
            } catch (IndexOutOfBoundsException ite) {
                Log.e("LanriLorSDK", "Error in reading the log file for truncating!", ite);
            }
        }
    }

    /**
     * Writes the given log entries to file in the background.
     */
    private class FileWriteTask extends AsyncTask<AWLogEntry, Void, String> {

        /**
         * This task's own writers, closed by its onPostExecute even after another batch has
         * opened new ones.
         */
        private OutputStreamWriter writer;
        private OutputStreamWriter timedWriter;

        protected FileWriteTask() {
        }

        /**
         * Runs on a worker thread. The writers stay open here and are closed in onPostExecute.
         */
        @Override
        protected String doInBackground(AWLogEntry... params) {

            try {
                mFileWriteInProgress = true;
                // Held like writeCachedLogsToFile, so no other write or trim runs with this one.
                synchronized (AWLogCollection.this) {
                    //Logger File
                    createFileOutputStreams();
                    writer = osWriter;
                    timedWriter = osTimedWriter;

                    for (AWLogEntry log : params) {
                        writer.write(log.toString());
                        writer.flush();
                        if (AWLog.isTimedLogging()) {
                            if (mTimedLogLevel <= log.getLevel()) {
                                timedWriter.write(log.toString());
                                timedWriter.flush();
                            }
                        }
                    }
                }
                return "SUCCESS";
            } catch (IOException ioe) {
                Log.e("LanriLorSDK", "Error in writing to log file!", ioe);
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, with "SUCCESS" or, after an IOException,
         * null.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                writer.flush();
                writer.close();

                if (timedWriter != null) {
                    timedWriter.flush();
                    timedWriter.close();
                }

                synchronized (AWLogCollection.this) {
                    truncateFile(FILE_SIZE_IN_MB);
                }

            } catch (IOException ioe) {
                Log.e("LanriLorSDK", "Error in writing to log file!", ioe);
            }
            // Cleared after closing and trimming, including when those threw an IOException.
            mFileWriteInProgress = false;
            if (result == null) {
                Log.e("LanriLorSDK", "Error in writing to log file!");
            }

        }
    }

}
