// Stand-in for the JPush SDK's NotificationMessage: the extras (a JSON text) of a notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }
}
