package com.zallazo.wifiscanner.room;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

/**
 * The invalidation service's binder. Callbacks register under a database name and get a client id;
 * an invalidation from one client reaches the other clients of the same database.
 */
public final class InvalidationServiceBinder extends InvalidationServiceStub {
    /**
     * The registered callbacks, each with its client id as cookie.
     */
    public final RemoteCallbackList<InvalidationCallback> callbacks = new RemoteCallbackList<>();
    /**
     * The database name of each client id.
     */
    public final HashMap<Integer, String> clientNames = new HashMap<>();
    public int maxClientId = 0;

    /**
     * Registers callback for the database name; returns its client id, or 0 when it could not be
     * registered.
     */
    public int registerCallback(InvalidationCallback callback, String name) {
        if (name == null) {
            return 0;
        }
        synchronized (callbacks) {
            int clientId = ++maxClientId;
            if (callbacks.register(callback, clientId)) {
                clientNames.put(clientId, name);
                return clientId;
            }
            maxClientId--;
            return 0;
        }
    }

    /**
     * Tells every other client of the same database that tables changed.
     */
    public void broadcastInvalidation(int clientId, String[] tables) {
        synchronized (callbacks) {
            String name = clientNames.get(clientId);
            if (name == null) {
                return;
            }
            int count = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    int targetClientId = (Integer) callbacks.getBroadcastCookie(i);
                    if (clientId != targetClientId && name.equals(clientNames.get(targetClientId))) {
                        try {
                            callbacks.getBroadcastItem(i).onInvalidation(tables);
                        } catch (RemoteException ignored) {
                            // the other client is gone
                        }
                    }
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }
}
