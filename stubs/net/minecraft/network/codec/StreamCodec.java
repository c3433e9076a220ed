// Stand-in for Minecraft: net.minecraft.network.codec.StreamCodec, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

public interface StreamCodec<T, U> {}
