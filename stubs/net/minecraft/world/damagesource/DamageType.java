// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageType, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

public class DamageType {}
