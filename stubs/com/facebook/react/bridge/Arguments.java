// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

/** Builds and converts the maps and arrays that cross the bridge. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** An array of values; each Bundle in it becomes a map. */
    public static WritableArray fromArray(Object array) {
        Object[] values = ((Object[]) array).clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Bundle) values[i] = fromBundle((Bundle) values[i]);
        }
        return new JavaOnlyArray(values);
    }

    /** A list of values; each Bundle in it becomes a map. */
    public static WritableArray fromList(List<?> list) {
        return fromArray(list.toArray());
    }

    private static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) map.putNull(key);
            else if (value instanceof Bundle) map.putMap(key, fromBundle((Bundle) value));
            else if (value instanceof List) map.putArray(key, new JavaOnlyArray(((List<?>) value).toArray()));
            else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
            else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
            else map.putString(key, value.toString());
        }
        return map;
    }

    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keys = map.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (map.getType(key)) {
                case Null: bundle.putString(key, null); break;
                case Boolean: bundle.putBoolean(key, map.getBoolean(key)); break;
                case Number: bundle.putDouble(key, map.getDouble(key)); break;
                case String: bundle.putString(key, map.getString(key)); break;
                case Map: bundle.putBundle(key, toBundle(map.getMap(key))); break;
                case Array: bundle.putSerializable(key, toList(map.getArray(key))); break;
            }
        }
        return bundle;
    }

    public static ArrayList<Object> toList(ReadableArray array) {
        return array == null ? null : array.toArrayList();
    }
}
