// Stand-in for Minecraft: net.minecraft.util.datafix.DataFixTypes, which no registry serves. Only what the mod calls.
package net.minecraft.util.datafix;

public class DataFixTypes {}
