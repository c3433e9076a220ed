// Stand-in for Minecraft: net.minecraft.world.level.StructureManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public LevelAccessor level() { return level; }
}
