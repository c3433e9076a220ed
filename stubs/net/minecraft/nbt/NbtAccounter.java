// Stand-in for Minecraft: net.minecraft.nbt.NbtAccounter, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class NbtAccounter {}
