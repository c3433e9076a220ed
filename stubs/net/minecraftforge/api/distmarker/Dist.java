// Stand-in for Forge: net.minecraftforge.api.distmarker.Dist, which no registry serves. Only what the mod calls.
package net.minecraftforge.api.distmarker;

/** The physical side a game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
