// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.SerializableChunkData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

public class SerializableChunkData {
    public static class SectionData {}
}
