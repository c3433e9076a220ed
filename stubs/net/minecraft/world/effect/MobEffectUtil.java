// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectUtil, which no registry serves. Only what the mod calls.
package net.minecraft.world.effect;

public class MobEffectUtil {}
