package com.selnera.inventory.container;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Builds a menu on the client from the data its opening sent. */
@FunctionalInterface
public interface DataMenuFactory<T extends AbstractContainerMenu, D> {
    T create(int containerId, Inventory inventory, D data);
}
