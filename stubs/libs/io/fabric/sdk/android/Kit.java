// Plain stand-in for Fabric's Kit type, for this build.
package io.fabric.sdk.android;

/** A Fabric component handed to Fabric.with. */
public abstract class Kit {
}
