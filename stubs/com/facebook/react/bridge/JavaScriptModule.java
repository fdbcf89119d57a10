// Stand-in for React Native's JavaScriptModule: marker for interfaces whose calls go to the JavaScript side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
