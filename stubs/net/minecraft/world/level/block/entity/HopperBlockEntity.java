// Stand-in for Minecraft: net.minecraft.world.level.block.entity.HopperBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

public class HopperBlockEntity {}
