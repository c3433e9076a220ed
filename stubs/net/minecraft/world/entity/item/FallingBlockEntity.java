// Stand-in for Minecraft: net.minecraft.world.entity.item.FallingBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.item;

public class FallingBlockEntity {}
