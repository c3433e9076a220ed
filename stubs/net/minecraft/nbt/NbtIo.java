// Stand-in for Minecraft: net.minecraft.nbt.NbtIo, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class NbtIo {}
