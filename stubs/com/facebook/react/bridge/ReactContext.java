// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The context that native modules share with the JS side. */
public class ReactContext extends ContextWrapper {
    private final DeviceEventManagerModule.JSEventEmitter mEventEmitter = new DeviceEventManagerModule.JSEventEmitter();
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** The JS side's module of that type; the JS side here has only the device event emitter. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEventEmitter);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) return nativeModuleInterface.cast(module);
        }
        return null;
    }

    /** The native modules that JS sees, as the instance manager registered them. */
    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(mNativeModules);
    }

    /** Called by the instance manager once, before the modules are initialised. */
    public void registerNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }
}
