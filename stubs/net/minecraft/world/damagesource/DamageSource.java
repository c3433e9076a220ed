// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

public class DamageSource {}
