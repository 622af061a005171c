// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react;

/** The React activity for hosts that use fragments; the same as ReactActivity here. */
public abstract class ReactFragmentActivity extends ReactActivity {
}
