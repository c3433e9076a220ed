// Stand-in for Minecraft: net.minecraft.world.entity.npc.InventoryCarrier, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.npc;

public class InventoryCarrier {}
