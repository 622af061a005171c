// Stand-in for Facebook's common library, which React Native brings.
package com.facebook.common.internal;

public final class Throwables {
    /** A RuntimeException or Error is rethrown as it is; anything else is wrapped in a RuntimeException. */
    public static RuntimeException propagate(Throwable throwable) {
        if (throwable instanceof RuntimeException) throw (RuntimeException) throwable;
        if (throwable instanceof Error) throw (Error) throwable;
        throw new RuntimeException(throwable);
    }
}
