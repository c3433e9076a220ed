// Stand-in for Minecraft: net.minecraft.WorldVersion, which no registry serves. Only what the mod calls.
package net.minecraft;

/** The game version's names. */
public interface WorldVersion {
    String id();

    String name();

    int protocolVersion();

    boolean stable();
}
