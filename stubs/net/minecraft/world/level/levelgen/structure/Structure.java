// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.Structure, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
    public static class GenerationContext {}
    public static class GenerationStub {}
}
