// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array handed to native code. */
public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
