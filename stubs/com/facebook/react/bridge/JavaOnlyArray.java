// Stand-in for React Native, the app's host (its runtime needs a JS engine and Android-only native libraries).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A JS array kept as a plain Java list. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBacking;

    public JavaOnlyArray(Object... values) {
        mBacking = new ArrayList<>(Arrays.asList(values));
    }

    static Object toPlain(Object value) {
        if (value instanceof JavaOnlyMap) return ((JavaOnlyMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mBacking) list.add(toPlain(value));
        return list;
    }

    @Override
    public String toString() {
        return mBacking.toString();
    }
}
