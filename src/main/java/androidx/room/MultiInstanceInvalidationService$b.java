package androidx.room;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import d1.g_2;
import d1.h_2;

import java.util.HashMap;

/**
 * The invalidation service's binder, as d1.h_2 names it. Callbacks register under a database name
 * and get a client id; an invalidation from one client reaches the other clients of the same
 * database.
 */
public final class MultiInstanceInvalidationService$b extends h_2 {
    /**
     * The service state that d1.h_2 reaches as this$0: the callbacks (e, cookie = client id) and
     * the database name of each client id (d).
     */
    public final MultiInstanceInvalidationService$b this$0 = this;
    public final RemoteCallbackList<g_2> e = new RemoteCallbackList<>();
    public final HashMap<Integer, String> d = new HashMap<>();
    public int maxClientId = 0;

    /**
     * Registers callback for the database name; returns its client id, or 0 when it could not be
     * registered.
     */
    public int f(g_2 callback, String name) {
        if (name == null) {
            return 0;
        }
        synchronized (e) {
            int clientId = ++maxClientId;
            if (e.register(callback, clientId)) {
                d.put(clientId, name);
                return clientId;
            }
            maxClientId--;
            return 0;
        }
    }

    /**
     * Tells every other client of the same database that tables changed.
     */
    public void e(int clientId, String[] tables) {
        synchronized (e) {
            String name = d.get(clientId);
            if (name == null) {
                return;
            }
            int count = e.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    int targetClientId = (Integer) e.getBroadcastCookie(i);
                    if (clientId != targetClientId && name.equals(d.get(targetClientId))) {
                        try {
                            e.getBroadcastItem(i).a(tables);
                        } catch (RemoteException ignored) {
                            // the other client is gone
                        }
                    }
                }
            } finally {
                e.finishBroadcast();
            }
        }
    }
}
