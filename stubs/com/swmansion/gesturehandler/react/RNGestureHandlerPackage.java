// Stand-in for react-native-gesture-handler (React Native native code).
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

/** Gesture handling. JS uses none of its modules or views here. */
public class RNGestureHandlerPackage implements ReactPackage {
}
