// Stand-in for Minecraft: net.minecraft.network.codec.StreamMemberEncoder, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
