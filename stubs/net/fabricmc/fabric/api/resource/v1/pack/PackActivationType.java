// Stand-in for Fabric: net.fabricmc.fabric.api.resource.v1.pack.PackActivationType, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.v1.pack;

/** Whether a built-in pack is on by default, and whether it can be turned off. */
public enum PackActivationType {
    NORMAL,
    DEFAULT_ENABLED,
    ALWAYS_ENABLED
}
