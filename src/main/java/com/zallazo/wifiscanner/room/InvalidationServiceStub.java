/*
 * Server side of Room's multi-instance invalidation binder interface: it unpacks incoming
 * transactions and hands them to InvalidationServiceBinder. Code 1 registers a callback with a
 * client name and replies with the int that registerCallback returns. Code 2 unregisters a
 * callback and removes its id. Code 3 passes an id and table names to broadcastInvalidation, and
 * the interface transaction replies with the descriptor. Each handled code casts this to
 * InvalidationServiceBinder, so every concrete subclass must be that class.
 */
package com.zallazo.wifiscanner.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InvalidationServiceStub extends Binder implements IInterface {
    public InvalidationServiceStub() {
        // Attaching under the descriptor lets queryLocalInterface return this object to
        // same-process callers, so they call it directly instead of through parcels.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        InvalidationCallback invalidationCallback;
        // The checks nest inside out: code 1 is handled at the bottom, codes 2 and 3 further in,
        // and the descriptor query and unknown codes innermost.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, parcel, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                // Code 3, broadcast: unlike codes 1 and 2, nothing is written to reply after the
                // call.
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Arguments are read in the order the caller wrote them: the int first, then the
                // string array.
                int readInt = parcel.readInt();
                ((InvalidationServiceBinder) this).broadcastInvalidation(readInt, parcel.createStringArray());
                return true;
            }
            // Code 2, unregister: the parcel carries the callback binder first, then the client
            // id.
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            IBinder readStrongBinder = parcel.readStrongBinder();
            // A null binder gives a null callback, which is still passed to unregister.
            if (readStrongBinder == null) {
                invalidationCallback = null;
            } else {
                // A binder from this process gives the local callback; otherwise a Proxy wraps it,
                // which sends calls through transact.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof InvalidationCallback)) {
                    invalidationCallback = new InvalidationCallback.Stub.Proxy(readStrongBinder);
                } else {
                    invalidationCallback = (InvalidationCallback) queryLocalInterface;
                }
            }
            // The id follows the binder in the parcel, so it can only be read after the binder.
            int readInt2 = parcel.readInt();
            InvalidationServiceBinder service = (InvalidationServiceBinder) this;
            // Unregistering and removing the id happen under the same lock on callbacks, so the two
            // changes are never seen apart.
            synchronized (service.callbacks) {
                service.callbacks.unregister(invalidationCallback);
                service.clientNames.remove(readInt2);
            }
            reply.writeNoException();
            return true;
        }
        // Code 1, register: the callback is unwrapped as in code 2, then the client name string is
        // read.
        parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        IBinder readStrongBinder2 = parcel.readStrongBinder();
        if (readStrongBinder2 == null) {
            invalidationCallback = null;
        } else {
            IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (queryLocalInterface2 == null || !(queryLocalInterface2 instanceof InvalidationCallback)) {
                invalidationCallback = new InvalidationCallback.Stub.Proxy(readStrongBinder2);
            } else {
                invalidationCallback = (InvalidationCallback) queryLocalInterface2;
            }
        }
        int registerCallback = ((InvalidationServiceBinder) this).registerCallback(invalidationCallback, parcel.readString());
        reply.writeNoException();
        // writeNoException goes before the result so that the caller reads the status first and
        // then the registered int.
        reply.writeInt(registerCallback);
        return true;
    }
}
