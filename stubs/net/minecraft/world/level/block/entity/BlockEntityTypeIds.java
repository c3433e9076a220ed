// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BlockEntityTypeIds, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityTypeIds {}
