// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class RuleTest {}
