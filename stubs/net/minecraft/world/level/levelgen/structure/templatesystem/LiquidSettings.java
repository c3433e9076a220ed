// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class LiquidSettings {}
