// Stand-in for Minecraft: net.minecraft.world.level.chunk.PalettedContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

public class PalettedContainer<T> {
    public static class Data<T> {}
}
