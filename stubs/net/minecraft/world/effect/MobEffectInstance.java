// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {}
