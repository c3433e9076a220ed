// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.MenuAccess, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
