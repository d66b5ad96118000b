/*
 * Runs a bound service whose one binder object carries out five file operations directly on the
 * file system, for callers in the same process or through a proxy. Each method catches its own I/O
 * failure, logs it and returns null, so callers test the result for null instead of catching
 * exceptions. writeFile, deleteFile, readFile and getFileBytes take a folder and a file name,
 * while copyFile takes two full paths.
 */
package com.zenvonex.android.maintenanceapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Serves the five file operations of {@link FileIOInterface}. Each returns "SUCCESS", or null after
 * an error, which is logged. Text is UTF-8.
 */
public class FileIOService extends Service {
    private static final String TAG = "FileIOService";

    /**
     * The stub is created once with the service, and onBind hands this same object to every
     * client.
     */
    private final FileIOInterface.Stub mBinder = new FileIOInterface.Stub() {
        public String writeFile(String path, String fileName, String toWrite) {
            try {
                // Files.write with no options creates the file or truncates an existing one, so a
                // shorter text fully replaces a longer one. A missing parent folder raises
                // IOException, so the method returns null.
                Files.write(new File(path, fileName).toPath(), toWrite.getBytes(StandardCharsets.UTF_8));
                return "SUCCESS";
            } catch (IOException ioe) {
                Log.e(TAG, "Error in writing " + fileName, ioe);
            }
            return null;
        }

        public String copyFile(String orig, String targ) {
            try {
                // REPLACE_EXISTING lets a copy overwrite an existing target; without it, a second
                // copy to the same path would fail.
                Files.copy(Paths.get(orig), Paths.get(targ), StandardCopyOption.REPLACE_EXISTING);
                return "SUCCESS";
            } catch (IOException ioe) {
                Log.e(TAG, "Error in copying " + orig, ioe);
            }
            return null;
        }

        public String deleteFile(String path, String fileName) {
            // File.delete reports failure by returning false rather than throwing, so a missing
            // file gives null and no exception is logged.
            if (new File(path, fileName).delete()) {
                return "SUCCESS";
            }
            Log.e(TAG, "Error in deleting " + fileName);
            return null;
        }

        public String readFile(String path, String fileName) {
            byte[] bytes = getFileBytes(path, fileName);
            // Decoding happens only after a successful read, so a missing file gives null rather
            // than an empty string.
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        }

        public byte[] getFileBytes(String path, String fileName) {
            try {
                return Files.readAllBytes(new File(path, fileName).toPath());
            } catch (IOException ioe) {
                Log.e(TAG, "Error in reading " + fileName, ioe);
            }
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
