// Stand-in for React Native's WritableMap: a map a module fills and hands to JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    HashMap<String, Object> toHashMap();
}
