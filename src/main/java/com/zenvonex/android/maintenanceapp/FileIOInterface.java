/*
 * Defines a Binder interface for file operations on paths and file names (write, copy, delete,
 * read as text, read as bytes) that can be called from another process. A caller gets an
 * implementation from Stub.asInterface, which returns the local object directly or wraps a remote
 * IBinder in Proxy. Proxy packs the arguments into a Parcel after the descriptor token, sends them
 * under a fixed transaction code, then reads back an exception marker and the result.
 * Stub.onTransact unpacks the same arguments in the same order, calls the concrete implementation
 * and writes the reply in the order Proxy reads it. Default returns null from every method.
 */
package com.zenvonex.android.maintenanceapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FileIOInterface extends IInterface {
    /**
     * Both sides must use this exact string: Proxy writes it as the interface token and onTransact
     * enforces it, so a mismatch makes every call fail before it reaches the implementation.
     */
    String DESCRIPTOR = "com.zenvonex.android.maintenanceapp.FileIOInterface";

    abstract class Stub extends Binder implements FileIOInterface {
        /**
         * Proxy sends these codes with transact, and onTransact picks the method by them.
         */
        static final int TRANSACTION_copyFile = 2;
        static final int TRANSACTION_deleteFile = 3;
        static final int TRANSACTION_getFileBytes = 5;
        static final int TRANSACTION_readFile = 4;
        static final int TRANSACTION_writeFile = 1;

        /**
         * Runs in the caller's process and turns each method call into a synchronous transaction
         * on mRemote.
         */
        private static class Proxy implements FileIOInterface {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return FileIOInterface.DESCRIPTOR;
            }

            public String writeFile(String path, String fileName, String toWrite) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because onTransact checks it before it reads any
                    // argument.
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    _data.writeString(toWrite);
                    // Flags 0 makes this a blocking call that waits for _reply to be filled, so
                    // the reads below see the callee's answer.
                    this.mRemote.transact(TRANSACTION_writeFile, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; after
                    // writeNoException it reads only the marker and moves on to the result.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String copyFile(String orig, String targ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(orig);
                    _data.writeString(targ);
                    this.mRemote.transact(TRANSACTION_copyFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String deleteFile(String path, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    this.mRemote.transact(TRANSACTION_deleteFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String readFile(String path, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    this.mRemote.transact(TRANSACTION_readFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getFileBytes(String path, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    this.mRemote.transact(TRANSACTION_getFileBytes, _data, _reply, 0);
                    _reply.readException();
                    // Reads the length-prefixed array written by writeByteArray; a null array sent
                    // by the callee comes back as null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when caller and implementation share a process.
            attachInterface(this, FileIOInterface.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local match is returned as is and its calls skip parceling
         * entirely; any other binder, for example one from another process, is wrapped in a new
         * Proxy.
         */
        public static FileIOInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(FileIOInterface.DESCRIPTOR);
            if (iin == null || !(iin instanceof FileIOInterface)) {
                return new Proxy(iBinder);
            }
            return (FileIOInterface) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the range Binder reserves for calls require the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(FileIOInterface.DESCRIPTOR);
            }
            // Answers the Binder framework's descriptor query with the same string that the token
            // check uses.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(FileIOInterface.DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Case values match the codes Proxy sends, so a code changed on one side alone
                // would send calls to the wrong method.
                case TRANSACTION_writeFile:
                    // Java evaluates arguments left to right, so the three reads yield path,
                    // fileName and toWrite in the order Proxy wrote them.
                    String _result = writeFile(data.readString(), data.readString(), data.readString());
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_copyFile:
                    String _result2 = copyFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_deleteFile:
                    String _result3 = deleteFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_readFile:
                    String _result4 = readFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case TRANSACTION_getFileBytes:
                    // Exceptions thrown by the implementation are not caught here, so they leave
                    // onTransact before any marker is written to the reply.
                    byte[] _result5 = getFileBytes(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeByteArray(_result5);
                    return true;
                default:
                    // Codes outside the five file operations go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String copyFile(String orig, String targ) throws RemoteException;

    String deleteFile(String path, String fileName) throws RemoteException;

    byte[] getFileBytes(String path, String fileName) throws RemoteException;

    String readFile(String path, String fileName) throws RemoteException;

    String writeFile(String path, String fileName, String toWrite) throws RemoteException;

    /**
     * Every file method returns null and asBinder returns null, so no call does any file work.
     */
    class Default implements FileIOInterface {
        public IBinder asBinder() {
            return null;
        }

        public String copyFile(String orig, String targ) throws RemoteException {
            return null;
        }

        public String deleteFile(String path, String fileName) throws RemoteException {
            return null;
        }

        public byte[] getFileBytes(String path, String fileName) throws RemoteException {
            return null;
        }

        public String readFile(String path, String fileName) throws RemoteException {
            return null;
        }

        public String writeFile(String path, String fileName, String toWrite) throws RemoteException {
            return null;
        }
    }
}
