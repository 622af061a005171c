// Stand-in for SoLoader, which loads React Native's native libraries.
package com.facebook.soloader;

import android.content.Context;

/** Loads React Native's native libraries; the stand-in has none to load. */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
