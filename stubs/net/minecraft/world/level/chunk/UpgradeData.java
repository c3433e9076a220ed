// Stand-in for Minecraft: net.minecraft.world.level.chunk.UpgradeData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

public class UpgradeData {
    public static final UpgradeData EMPTY = new UpgradeData();

    public boolean isEmpty() { return true; }
}
