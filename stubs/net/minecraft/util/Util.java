// Stand-in for Minecraft: net.minecraft.util.Util, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class Util {}
