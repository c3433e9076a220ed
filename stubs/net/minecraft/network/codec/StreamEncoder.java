// Stand-in for Minecraft: net.minecraft.network.codec.StreamEncoder, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
