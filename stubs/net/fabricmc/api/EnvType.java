// Stand-in for Fabric: net.fabricmc.api.EnvType, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

/** The physical side the game runs on. */
public enum EnvType {
    CLIENT,
    SERVER
}
