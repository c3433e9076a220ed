// Stand-in for Minecraft: net.minecraft.world.ItemInteractionResult, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class ItemInteractionResult {}
