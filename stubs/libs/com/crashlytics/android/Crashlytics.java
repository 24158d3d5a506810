/*
 * Stand-in for Crashlytics (com.crashlytics.android, not served here): the crash-reporting kit
 * handed to Fabric.with. Here nothing is collected or sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
