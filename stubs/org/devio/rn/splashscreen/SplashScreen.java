// Stand-in for react-native-splash-screen (React Native native code).
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/** Shows the app's launch_screen layout full screen until JS hides it. */
public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(Activity activity) {
        int layout = activity.getResources().getIdentifier("launch_screen", "layout", activity.getPackageName());
        mSplashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mSplashDialog.setContentView(layout);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    public static void hide() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSplashDialog != null && mSplashDialog.isShowing()) mSplashDialog.dismiss();
            mSplashDialog = null;
        });
    }
}
