// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import android.content.Context;

/** The React context of the whole application. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
