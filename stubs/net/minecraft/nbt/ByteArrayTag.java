// Stand-in for Minecraft: net.minecraft.nbt.ByteArrayTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

public class ByteArrayTag {}
