/*
 * Tests AWLogCollection's queue and file writing. addLog queues entries, and writeCachedLogsToFile
 * appends them to awlog.txt and, when timed logging is on, also to awlog_timed.txt from a chosen
 * level up. The 51st queued entry hands the first 50 to an AsyncTask whose executor the test holds
 * paused. This lets the tests check the in-progress flag before the background work runs, after it
 * runs, and after its completion is delivered on the main looper. Each test starts from a fresh
 * singleton. Teardown flushes the queue and resets the static switches so no state leaks into the
 * next test.
 */
package com.lanrilor.sdk.logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AWLogCollectionTest {
    private AWLogCollection logs;
    private File logFile;
    private File timedFile;

    @Before
    public void setUp() {
        // The singleton outlives a test; each test gets one on its own files folder.
        ReflectionHelpers.setStaticField(AWLogCollection.class, "sInstance", null);
        Context context = RuntimeEnvironment.getApplication();
        logs = AWLogCollection.getInstance(context);
        logFile = new File(context.getFilesDir(), "awlog.txt");
        timedFile = new File(context.getFilesDir(), "awlog_timed.txt");
    }

    @After
    public void tearDown() {
        // Flushes whatever the test left queued, then turns timed logging off and restores the
        // DEBUG level, since both are static and would otherwise carry into later tests.
        logs.writeCachedLogsToFile();
        AWLog.setTimedLogging(false);
        AWLogCollection.setLoggerLevel(Log.DEBUG);
    }

    private static AWLogEntry entry(int level, String message) {
        return new AWLogEntry(level, "Tag", message);
    }

    /** Queues entries 1 to 51, so the 51st hands the first 50 to a task held on the returned executor. */
    private PausedExecutorService addFiftyOneEntries() {
        PausedExecutorService background = new PausedExecutorService();
        // This must come before the loop, because the task is created during the 51st addLog and
        // would otherwise run on the real executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (int i = 1; i <= 51; i++) {
            logs.addLog(entry(Log.INFO, "entry " + i));
        }
        return background;
    }

    @Test
    public void writesQueuedEntriesAfterEarlierLines() throws Exception {
        // An empty queue writes nothing, so the file is not even created.
        logs.writeCachedLogsToFile();
        assertFalse(logFile.exists());

        // A line already in the file must stay ahead of the new entries, which shows that writes
        // append.
        Files.write(logFile.toPath(), "earlier\n".getBytes(StandardCharsets.UTF_8));
        logs.addLog(entry(Log.INFO, "first"));
        logs.addLog(entry(Log.ERROR, "second"));
        logs.writeCachedLogsToFile();

        assertEquals(Arrays.asList("earlier", "4/Tag: first", "6/Tag: second"),
                Files.readAllLines(logFile.toPath()));
        // With timed logging off, the timed file gets nothing; File.length also returns 0 when the
        // file does not exist.
        assertEquals(0, timedFile.length());
        assertFalse(logs.isFileWriteInProgress());
    }

    @Test
    public void timedFileTakesEntriesFromItsLevelUp() throws Exception {
        AWLog.setTimedLogging(true);
        // With WARN (5) as the level, only WARN and ERROR (6) reach the timed file, while INFO (4)
        // goes only to the main file, which gets all three.
        AWLogCollection.createTimedWriter(Log.WARN);
        logs.addLog(entry(Log.INFO, "info"));
        logs.addLog(entry(Log.WARN, "warn"));
        logs.addLog(entry(Log.ERROR, "error"));
        logs.writeCachedLogsToFile();

        assertEquals(Arrays.asList("5/Tag: warn", "6/Tag: error"), Files.readAllLines(timedFile.toPath()));
        assertEquals(3, Files.readAllLines(logFile.toPath()).size());
    }

    @Test
    public void fiftyFirstEntryHandsTheQueueToTheBackgroundTask() throws Exception {
        PausedExecutorService background = addFiftyOneEntries();
        assertTrue(logs.isFileWriteInProgress());
        background.runAll();
        // The flag stays set after the background work, because it clears only once the task's
        // completion runs on the main looper.
        assertTrue(logs.isFileWriteInProgress());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs.isFileWriteInProgress());
        List<String> lines = Files.readAllLines(logFile.toPath());
        assertEquals(50, lines.size());
        // Entry 51 was queued after the hand-off, so the task does not write it; the later flush
        // appends it at index 50.
        assertEquals("4/Tag: entry 50", lines.get(49));

        logs.writeCachedLogsToFile();
        assertEquals("4/Tag: entry 51", Files.readAllLines(logFile.toPath()).get(50));
    }

    @Test
    public void flushBeforeTheTaskEndsLeavesTheTaskItsOwnWriters() throws Exception {
        PausedExecutorService background = addFiftyOneEntries();
        background.runAll();
        // The static writers are read after the task's work has run but before it finishes, so
        // they are the writers the task used.
        List<OutputStreamWriter> taskWriters = Arrays.asList(AWLogCollection.osWriter, AWLogCollection.osTimedWriter);
        // A flush while the task is still unfinished must still put entry 51 after the task's 50
        // lines.
        logs.writeCachedLogsToFile();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(logs.isFileWriteInProgress());
        assertEquals("4/Tag: entry 51", Files.readAllLines(logFile.toPath()).get(50));
        for (OutputStreamWriter writer : taskWriters) {
            try {
                // flush on a closed OutputStreamWriter throws IOException, so reaching fail means
                // the task did not close that writer.
                writer.flush();
                fail("the task left a writer open");
            } catch (IOException closed) {
            }
        }
    }

    @Test
    public void longFileKeepsItsLastMegabyte() throws Exception {
        // The file starts 1000 bytes over the FILE_SIZE_IN_MB byte cap; adding the 12-byte line
        // "4/Tag: last" plus its line break means the first 1012 bytes must be dropped.
        byte[] earlier = new byte[(int) AWLogCollection.FILE_SIZE_IN_MB + 1000];
        for (int i = 0; i < earlier.length; i++) {
            // A 23-letter cycle gives every offset a predictable byte, so a cut at the wrong
            // offset shows up as a mismatch.
            earlier[i] = (byte) ('a' + i % 23);
        }
        Files.write(logFile.toPath(), earlier);
        AWLogEntry lastEntry = entry(Log.INFO, "last");
        byte[] last = lastEntry.toString().getBytes(StandardCharsets.UTF_8);
        logs.addLog(lastEntry);
        logs.writeCachedLogsToFile();

        byte[] whole = new byte[earlier.length + last.length];
        System.arraycopy(earlier, 0, whole, 0, earlier.length);
        System.arraycopy(last, 0, whole, earlier.length, last.length);
        assertArrayEquals(Arrays.copyOfRange(whole, whole.length - (int) AWLogCollection.FILE_SIZE_IN_MB,
                whole.length), Files.readAllBytes(logFile.toPath()));
    }
}
