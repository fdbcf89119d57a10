// Stand-in for Flutter's DartExecutor, the engine's messenger. There is no Dart VM: whoever plays the Dart side
// calls dartCall(...) and listens with setDartHandler(...). Calls are routed by channel name, so a wrong name
// reaches nobody (notImplemented). Arguments are given the types the standard codec decodes to: maps as
// HashMap, lists as ArrayList, whole numbers as Integer (or Long past 32 bits), reals as Double.
package io.flutter.embedding.engine.dart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        MethodCall decoded = new MethodCall(call.method, decode(call.arguments));
        if (handler != null) {
            handler.onMethodCall(decoded, callback != null ? callback : IGNORE);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** Dart side: listen to the calls the platform makes on this channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Dart side: call a method on a channel; the platform answers through result. */
    public void dartCall(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, decode(arguments)), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    private static Object decode(Object value) {
        if (value instanceof Map) {
            HashMap<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(decode(e.getKey()), decode(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(decode(o));
            }
            return list;
        }
        if (value instanceof Float || value instanceof BigDecimal) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number && !(value instanceof Double)) {
            long n = ((Number) value).longValue();
            if (n != (int) n) {
                return n;
            }
            return (int) n;
        }
        return value;
    }

    private static final MethodChannel.Result IGNORE = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
