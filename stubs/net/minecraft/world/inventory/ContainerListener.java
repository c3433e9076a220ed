// Stand-in for Minecraft: net.minecraft.world.inventory.ContainerListener, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public interface ContainerListener {}
