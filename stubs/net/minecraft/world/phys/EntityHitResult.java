// Stand-in for Minecraft: net.minecraft.world.phys.EntityHitResult, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys;

public class EntityHitResult {}
