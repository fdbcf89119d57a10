// Stand-in for the Umeng push SDK's PushAgent: registration gives this device a token, aliases are kept per type,
// and it holds the message and notification-click handlers that UmengMessageIntentReceiverService hands messages to.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<>();
    private String resourcePackageName;
    private String registrationId;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    /**
     * Makes a random token locally and reports success at once, unlike Umeng's PushAgent, which
     * registers with its push service and may later call onFailure.
     */
    public void register(IUmengRegisterCallback callback) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Always reports success at once, unlike Umeng's, which binds the alias through its server.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "alias " + alias + " set for " + type);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean known = alias != null && alias.equals(aliases.get(type));
        if (known) {
            aliases.remove(type);
        }
        callback.onMessage(known, known ? "alias " + alias + " deleted" : "alias " + alias + " not set for " + type);
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
