// Stand-in for the Getui SDK's PushManager: initialize starts the app's push service, turnOnPush gives the device
// a client id and hands it to the registered intent service; aliases are kept until unbound.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static PushManager instance;

    private final Set<String> aliases = new LinkedHashSet<>();
    private Class<?> intentServiceClass;
    private String clientId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        context.startService(new Intent(context, pushServiceClass));
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
        intentServiceClass = serviceClass;
    }

    public synchronized void turnOnPush(Context context) {
        if (clientId == null) {
            // A random local id, unlike Getui, whose client id comes from its servers.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        if (intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        // Only kept locally; the Getui SDK sends the alias to its server and reports the outcome
        // to onReceiveCommandResult.
        boolean added = aliases.add(alias);
        Log.i(TAG, "bindAlias " + alias + (added ? "" : " (already bound)"));
        return added;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        boolean removed = aliases.remove(alias);
        Log.i(TAG, "unBindAlias " + alias + (removed ? "" : " (not bound)"));
        return removed;
    }
}
