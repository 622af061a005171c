// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Shows the root view of a React activity and starts the application's React instance. */
public class ReactActivityDelegate {
    private final Activity mActivity;

    /** The stand-in runs no JS, so the name of the JS component to show is not used. */
    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        mActivity.setContentView(createRootView());
        if (!getReactInstanceManager().hasStartedCreatingInitialContext()) {
            getReactInstanceManager().createReactContextInBackground();
        }
    }
}
