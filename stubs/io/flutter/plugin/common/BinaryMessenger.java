// Stand-in for Flutter's BinaryMessenger: carries method calls between Dart and the platform by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Platform side: the handler for calls Dart sends on this channel (null removes it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Platform to Dart: a call on this channel; callback may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
