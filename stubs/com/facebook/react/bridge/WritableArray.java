// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

/** A JS array built by native code. */
public interface WritableArray extends ReadableArray {
}
