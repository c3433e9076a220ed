// Stand-in for Minecraft: net.minecraft.world.entity.monster.AbstractSkeleton, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

public class AbstractSkeleton {}
