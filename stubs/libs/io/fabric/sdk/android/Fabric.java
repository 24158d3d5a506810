/*
 * Stand-in for Fabric (io.fabric.sdk.android, not served here): Fabric.with starts the given kits.
 * Here no kit reports anywhere, so it does nothing beyond returning the Fabric instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
