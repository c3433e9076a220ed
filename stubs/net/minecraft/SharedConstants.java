// Stand-in for Minecraft: net.minecraft.SharedConstants, which no registry serves. Only what the mod calls.
package net.minecraft;

/** Constants of the game version. */
public final class SharedConstants {
    public static final int TICKS_PER_SECOND = 20;
    public static final int TICKS_PER_MINUTE = 1200;
    public static final int TICKS_PER_GAME_DAY = 24000;
    private static final WorldVersion CURRENT_VERSION = new WorldVersion() {
        @Override public String id() { return "1.21.11"; }
        @Override public String name() { return "1.21.11"; }
        @Override public int protocolVersion() { return 774; }
        @Override public boolean stable() { return true; }
    };

    private SharedConstants() {}

    public static WorldVersion getCurrentVersion() { return CURRENT_VERSION; }
}
