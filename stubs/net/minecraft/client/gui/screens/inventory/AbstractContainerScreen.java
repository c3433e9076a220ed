// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<T> {}
