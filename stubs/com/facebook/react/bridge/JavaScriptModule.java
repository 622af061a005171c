// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

/** A module that lives on the JS side; native code reaches it through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
