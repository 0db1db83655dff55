/*
 * Binder interface through which a Room invalidation service tells a client which tables changed.
 * Stub receives transaction 1 and hands the decoded string array to onInvalidation. Proxy sends
 * that same transaction from the other process. Both sides must use the same descriptor string and
 * must write and read the token and then the array in the same order.
 */
package com.zallazo.wifiscanner.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    void onInvalidation(String[] names) throws RemoteException;

    abstract class Stub extends Binder implements InvalidationCallback {
        public static final int a;

        public static final class Proxy implements InvalidationCallback {
            public IBinder a;

            public Proxy(IBinder binder) {
                this.a = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.a;
            }

            @Override
            public final void onInvalidation(String[] names) throws RemoteException {
                // Pooled parcel; it is recycled in finally, even when transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiver checks with
                    // enforceInterface.
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(names);
                    // one-way transaction
                    this.a.transact(1, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }
        }

        static {
            // a is always 0.
            a = 0;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, including the interface-descriptor query, falls back to Binder's
            // default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // createStringArray reads back exactly what writeStringArray wrote, and a null array
            // sent by the proxy arrives as null.
            onInvalidation(data.createStringArray());
            // Nothing is written to reply, in keeping with the one-way send.
            return true;
        }
    }
}
