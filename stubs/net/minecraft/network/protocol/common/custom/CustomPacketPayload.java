// Stand-in for Minecraft: net.minecraft.network.protocol.common.custom.CustomPacketPayload, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public static class Type<T> {}
}
