// Stand-in for Minecraft: net.minecraft.world.level.levelgen.material.condition.MaterialCondition, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.material.condition;

/** A test a surface rule applies before it picks a block. */
public interface MaterialCondition {}
