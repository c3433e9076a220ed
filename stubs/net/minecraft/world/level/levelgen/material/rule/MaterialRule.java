// Stand-in for Minecraft: net.minecraft.world.level.levelgen.material.rule.MaterialRule, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.material.rule;

/** A surface rule: which block a generated column gets at a point. */
public interface MaterialRule {}
