// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.modules.core;

import android.util.Log;
import com.facebook.react.bridge.JavaScriptModule;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceEventManagerModule {
    /** Sends events to the JS side's listeners. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /** The JS side's end of the emitter: logs each event and keeps it for whoever plays JS. */
    public static class JSEventEmitter implements RCTDeviceEventEmitter {
        public final List<Map.Entry<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void emit(String eventName, Object data) {
            Log.i("ReactNativeJS", "event " + eventName + ": " + data);
            events.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
        }
    }
}
