// Stand-in for Minecraft: net.minecraft.world.entity.monster.skeleton.AbstractSkeleton, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster.skeleton;

public class AbstractSkeleton {}
