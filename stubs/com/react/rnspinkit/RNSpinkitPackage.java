// Stand-in for react-native-spinkit (React Native native code).
package com.react.rnspinkit;

import com.facebook.react.ReactPackage;

/** Spinner views. JS uses none of its modules or views here. */
public class RNSpinkitPackage implements ReactPackage {
}
