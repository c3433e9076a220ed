// Stand-in for Minecraft: net.minecraft.nbt.NbtOps, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class NbtOps {}
