// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** React Native's core modules, none of which this project's code uses. */
public class MainReactPackage implements ReactPackage {
}
