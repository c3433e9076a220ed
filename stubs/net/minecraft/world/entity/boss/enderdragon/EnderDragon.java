// Stand-in for Minecraft: net.minecraft.world.entity.boss.enderdragon.EnderDragon, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

public class EnderDragon {}
