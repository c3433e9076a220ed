// Stand-in for Minecraft: net.minecraft.network.codec.ByteBufCodecs, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

public class ByteBufCodecs {}
