// Stand-in for react-native-version-number (React Native native code).
package com.apsl.versionnumber;

import com.facebook.react.ReactPackage;

/** The app's version for JS. JS uses none of its modules or views here. */
public class RNVersionNumberPackage implements ReactPackage {
}
