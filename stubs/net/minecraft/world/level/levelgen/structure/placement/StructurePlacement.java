// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

public class StructurePlacement {
    public static class ExclusionZone {}
    public static class FrequencyReductionMethod {}
}
