// Stand-in for Minecraft: net.minecraft.world.entity.npc.InventoryCarrier, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.SimpleContainer;

public interface InventoryCarrier {
    SimpleContainer getInventory();
}
