// Stand-in for Forge: net.minecraftforge.common.MinecraftForge, which no registry serves. Only what the mod calls.
package net.minecraftforge.common;

public class MinecraftForge {}
