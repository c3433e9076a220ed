// Stand-in for Minecraft: net.minecraft.util.LightCoordsUtil, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class LightCoordsUtil {}
