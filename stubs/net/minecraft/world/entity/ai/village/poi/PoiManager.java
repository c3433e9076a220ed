// Stand-in for Minecraft: net.minecraft.world.entity.ai.village.poi.PoiManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {}
