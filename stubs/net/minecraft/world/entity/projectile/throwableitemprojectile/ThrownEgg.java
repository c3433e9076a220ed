// Stand-in for Minecraft: net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class ThrownEgg {}
