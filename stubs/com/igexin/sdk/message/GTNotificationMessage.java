// Stand-in for the Getui SDK's GTNotificationMessage: a notification message (the app only logs its arrival).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
