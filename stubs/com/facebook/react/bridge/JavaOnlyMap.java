// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JS object kept as a plain Java map. */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBacking = new LinkedHashMap<>();

    /**
     * Here a missing key throws NoSuchKeyException for the typed getters and getType, while the
     * real JavaOnlyMap reads with a plain get, so there getType gives Null for it.
     */
    private Object require(String name) {
        if (!mBacking.containsKey(name)) throw new NoSuchKeyException(name);
        return mBacking.get(name);
    }

    @Override public boolean getBoolean(String name) { return (Boolean) require(name); }

    @Override public double getDouble(String name) { return ((Number) require(name)).doubleValue(); }

    @Override public int getInt(String name) { return ((Number) require(name)).intValue(); }

    @Override public String getString(String name) { return (String) require(name); }

    @Override public ReadableArray getArray(String name) { return (ReadableArray) mBacking.get(name); }

    @Override public ReadableMap getMap(String name) { return (ReadableMap) mBacking.get(name); }

    @Override
    public ReadableType getType(String name) {
        Object value = require(name);
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("Unknown value type for key " + name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = new ArrayList<>(mBacking.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }

            @Override public String nextKey() { return keys.next(); }
        };
    }

    @Override public void putNull(String key) { mBacking.put(key, null); }

    @Override public void putBoolean(String key, boolean value) { mBacking.put(key, value); }

    @Override public void putDouble(String key, double value) { mBacking.put(key, value); }

    @Override public void putInt(String key, int value) { mBacking.put(key, value); }

    @Override public void putString(String key, String value) { mBacking.put(key, value); }

    @Override public void putArray(String key, ReadableArray value) { mBacking.put(key, value); }

    @Override public void putMap(String key, ReadableMap value) { mBacking.put(key, value); }

    /** Nested maps and arrays become plain Java maps and lists. */
    public HashMap<String, Object> toHashMap() {
        // Nested maps and arrays are converted here, while the real JavaOnlyMap.toHashMap returns
        // a shallow copy of its backing map.
        HashMap<String, Object> map = new HashMap<>();
        mBacking.forEach((key, value) -> map.put(key, JavaOnlyArray.toPlain(value)));
        return map;
    }

    @Override
    public String toString() {
        return mBacking.toString();
    }
}
