// Stand-in for Minecraft: net.minecraft.util.BitStorage, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class BitStorage {}
