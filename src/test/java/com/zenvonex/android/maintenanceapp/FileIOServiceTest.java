/*
 * Tests FileIOService's binder both directly and through a proxy, so that on the second path every
 * call and result is also written into a Parcel and read back. A shared sequence checks that
 * writing and copying replace older content, that text survives the UTF-8 round trip, and that
 * deletion removes the file. A separate test checks that each kind of failure returns null rather
 * than throwing.
 */
package com.zenvonex.android.maintenanceapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileIOServiceTest {
    private IBinder binder;
    private String dir;

    @Before
    public void setUp() {
        FileIOService service = Robolectric.buildService(FileIOService.class).create().get();
        // onBind ignores the intent, so any intent returns the same stub.
        binder = service.onBind(new Intent(service, FileIOService.class));
        dir = service.getFilesDir().getPath();
    }

    /** The binder as a client in another process holds it: no local interface, calls go by transact. */
    private FileIOInterface remote() {
        // asInterface returns a local object only when queryLocalInterface finds one. Returning
        // null makes it wrap this binder in a proxy, whose calls arrive in onTransact and are
        // forwarded to the real stub.
        return FileIOInterface.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        });
    }

    private void runsAllFive(FileIOInterface io, String text) throws RemoteException {
        // The first text is longer than the later one, so the second write and copy must replace
        // the old bytes entirely; any leftover tail would show up in readFile.
        assertEquals("SUCCESS", io.writeFile(dir, "a.txt", "an older, longer text"));
        assertEquals("SUCCESS", io.copyFile(dir + "/a.txt", dir + "/b.txt"));
        assertEquals("SUCCESS", io.writeFile(dir, "a.txt", text));
        assertEquals("SUCCESS", io.copyFile(dir + "/a.txt", dir + "/b.txt"));
        assertEquals(text, io.readFile(dir, "b.txt"));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), io.getFileBytes(dir, "a.txt"));
        assertEquals("SUCCESS", io.deleteFile(dir, "a.txt"));
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void fiveOperationsInProcess() throws RemoteException {
        FileIOInterface io = FileIOInterface.Stub.asInterface(binder);
        // In-process, asInterface hands back the stub itself, so nothing is parceled on this path.
        assertSame(binder, io);
        runsAllFive(io, "plain text");
    }

    @Test
    public void fiveOperationsThroughProxy() throws RemoteException {
        // Non-ASCII characters and line breaks check the UTF-8 encoding at both ends and that
        // strings cross the Parcel intact.
        runsAllFive(remote(), "zwei Zeilen, ü\nund € am Ende\n");
    }

    @Test
    public void mistakesGiveNull() throws RemoteException {
        FileIOInterface io = remote();
        assertNull(io.readFile(dir, "missing.txt"));
        assertNull(io.getFileBytes(dir, "missing.txt"));
        assertNull(io.deleteFile(dir, "missing.txt"));
        assertNull(io.copyFile(dir + "/missing.txt", dir + "/b.txt"));
        // Files.write does not create parent folders, so writing into a missing folder fails and
        // returns null.
        assertNull(io.writeFile(dir + "/no/such/folder", "a.txt", "text"));
    }
}
