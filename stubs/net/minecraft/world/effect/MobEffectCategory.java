// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectCategory, which no registry serves. Only what the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
