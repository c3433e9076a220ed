// Stand-in for Minecraft: net.minecraft.nbt.LongTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class LongTag {}
