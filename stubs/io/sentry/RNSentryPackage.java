// Stand-in for Sentry's React Native package (crash reporting to a server that can't be had).
package io.sentry;

import com.facebook.react.ReactPackage;

/** Crash reporting. JS uses none of its modules or views here. */
public class RNSentryPackage implements ReactPackage {
}
