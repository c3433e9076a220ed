// Stand-in for Minecraft: net.minecraft.world.inventory.ContainerInput, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
