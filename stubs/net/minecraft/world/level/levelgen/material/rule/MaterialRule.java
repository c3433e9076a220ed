// Stand-in for Minecraft: net.minecraft.world.level.levelgen.material.rule.MaterialRule, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.material.rule;

public class MaterialRule {}
