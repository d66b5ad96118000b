package com.zenvonex.android.maintenanceapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with five file operations. Callers get either the local implementation or a
 * Proxy that sends each call across Binder.
 */
public interface FileIOInterface extends IInterface {
    String DESCRIPTOR = "com.zenvonex.android.maintenanceapp.FileIOInterface";

    abstract class Stub extends Binder implements FileIOInterface {
        /**
         * These codes must match the literal codes passed to transact in Proxy and the cases in
         * onTransact. Changing one side alone routes a call to the wrong method.
         */
        static final int TRANSACTION_copyFile = 2;
        static final int TRANSACTION_deleteFile = 3;
        static final int TRANSACTION_getFileBytes = 5;
        static final int TRANSACTION_readFile = 4;
        static final int TRANSACTION_writeFile = 1;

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
                    // The token comes first because onTransact checks it with enforceInterface
                    // before reading any argument. The strings follow in the order the Stub reads
                    // them.
                    _data.writeInterfaceToken(FileIOInterface.DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(fileName);
                    _data.writeString(toWrite);
                    // Flags 0 makes the caller wait for the reply instead of sending a one-way
                    // call.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception written by the remote side. It must come before
                    // readString, since the reply holds the exception header ahead of the result.
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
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
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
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
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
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
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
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
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // Pairs with writeByteArray in onTransact; a null array from the service
                    // arrives as null.
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object so that queryLocalInterface in asInterface finds it for
            // callers in the same process.
            attachInterface(this, FileIOInterface.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process Stub is returned as is, with no parcelling, and
         * anything else is wrapped in a Proxy.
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
            // 1 to 16777215 is the range Binder reserves for call codes, so only those codes
            // require the interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(FileIOInterface.DESCRIPTOR);
            }
            // This code is answered with the descriptor alone, before the switch and without an
            // exception header.
            if (code == 1598968902) {
                reply.writeString(FileIOInterface.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    String _result = writeFile(data.readString(), data.readString(), data.readString());
                    // The no-exception header is written before the result, matching readException
                    // in Proxy.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    String _result2 = copyFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 3:
                    String _result3 = deleteFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case 4:
                    String _result4 = readFile(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case 5:
                    byte[] _result5 = getFileBytes(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeByteArray(_result5);
                    return true;
                default:
                    // Codes not listed here fall through to Binder's default handling.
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
     * Implementation whose methods do nothing and return null, including asBinder.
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
