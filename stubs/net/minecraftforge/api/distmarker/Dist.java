// Stand-in for Forge: net.minecraftforge.api.distmarker.Dist, which no registry serves. Only what the mod calls.
package net.minecraftforge.api.distmarker;

public class Dist {}
