// Stand-in for Minecraft: net.minecraft.nbt.LongArrayTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class LongArrayTag {}
