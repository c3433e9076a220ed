// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
    public static class Projection {}
}
