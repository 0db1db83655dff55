package d1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface g_2 extends IInterface {
    void a(String[] names) throws RemoteException;

    abstract class a_2 extends Binder implements g_2 {
        public static final int a;

        public static final class a_3 implements g_2 {
            public IBinder a;

            public a_3(IBinder binder) {
                this.a = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.a;
            }

            @Override
            public final void a(String[] names) throws RemoteException {
                // Pooled parcel; it is recycled in finally, even when transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiver checks with
                    // enforceInterface.
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(names);
                    // one-way transaction
                    if (!this.a.transact(1, obtain, null, 1)) {
                        int value = g_2.a_2.a;
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }

        static {
            // a is always 0.
            a = 0;
        }

        /**
         * Receives what a_3 sends: transaction 1 carries the invalidated table names.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            a(data.createStringArray());
            return true;
        }
    }
}
