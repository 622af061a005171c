// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.uimanager;

import android.view.View;

/** Makes and updates one kind of native view for JS. */
public abstract class ViewManager<T extends View, C> {
}
