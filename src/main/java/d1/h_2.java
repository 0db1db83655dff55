package d1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class h_2 extends Binder implements IInterface {
    public h_2() {
        // Registering the descriptor lets queryLocalInterface return this object directly to
        // callers in the same process.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        g_2 invalidationCallback;
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // 1598968902 is the interface descriptor transaction
                    if (code != 1598968902) {
                        return super.onTransact(code, parcel, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                // enforceInterface throws SecurityException when the caller wrote a different
                // interface token.
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Reads must follow the writer's order: int first, then the string array.
                int readInt = parcel.readInt();
                ((MultiInstanceInvalidationService$b) this).e(readInt, parcel.createStringArray());
                return true;
            }
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            IBinder readStrongBinder = parcel.readStrongBinder();
            if (readStrongBinder == null) {
                invalidationCallback = null;
            } else {
                // A binder from this process gives the local g_2; otherwise it is wrapped in a_3,
                // which sends calls through transact.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof g_2)) {
                    invalidationCallback = new g_2.a_2.a_3(readStrongBinder);
                } else {
                    invalidationCallback = (g_2) queryLocalInterface;
                }
            }
            // The int follows the callback binder, matching the writer's order.
            int readInt2 = parcel.readInt();
            MultiInstanceInvalidationService$b service = (MultiInstanceInvalidationService$b) this;
            // Unregistering and removing the id happen under the same lock on e, so the two
            // changes are never seen apart.
            synchronized (service.this$0.e) {
                service.this$0.e.unregister(invalidationCallback);
                service.this$0.d.remove(Integer.valueOf(readInt2));
            }
            // The no-exception header must precede any reply data the caller reads.
            reply.writeNoException();
            return true;
        }
        parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        IBinder readStrongBinder2 = parcel.readStrongBinder();
        if (readStrongBinder2 == null) {
            invalidationCallback = null;
        } else {
            IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (queryLocalInterface2 == null || !(queryLocalInterface2 instanceof g_2)) {
                invalidationCallback = new g_2.a_2.a_3(readStrongBinder2);
            } else {
                invalidationCallback = (g_2) queryLocalInterface2;
            }
        }
        // Binder first, then string, as the caller wrote them; the returned int goes after the
        // no-exception header.
        int registerCallback = ((MultiInstanceInvalidationService$b) this).f(invalidationCallback, parcel.readString());
        reply.writeNoException();
        reply.writeInt(registerCallback);
        return true;
    }
}
