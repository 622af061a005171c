// Stand-in for react-native-vector-icons (React Native native code).
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

/** Icon fonts. JS uses none of its modules or views here. */
public class VectorIconsPackage implements ReactPackage {
}
