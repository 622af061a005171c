// Stand-in for react-native-linear-gradient (React Native native code).
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

/** Gradient views. JS uses none of its modules or views here. */
public class LinearGradientPackage implements ReactPackage {
}
