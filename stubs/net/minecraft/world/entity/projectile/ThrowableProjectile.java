// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ThrowableProjectile, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile;

public class ThrowableProjectile {}
