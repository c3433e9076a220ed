// Stand-in for Minecraft: net.minecraft.world.entity.projectile.arrow.Arrow, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile.arrow;

public class Arrow {}
