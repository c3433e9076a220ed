// Stand-in for Minecraft: net.minecraft.network.codec.StreamDecoder, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
