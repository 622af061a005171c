// Stand-in for react-native-svg (React Native native code; its views need the RN runtime).
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

/** SVG views. JS uses none of its modules or views here. */
public class SvgPackage implements ReactPackage {
}
