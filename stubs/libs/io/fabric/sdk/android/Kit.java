/*
 * Stand-in for Fabric (io.fabric.sdk.android, not served here): a service that Fabric.with starts,
 * such as Crashlytics. The stand-in kits do nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
