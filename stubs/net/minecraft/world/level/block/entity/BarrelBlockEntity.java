// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BarrelBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity {}
