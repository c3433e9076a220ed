/*
 * Builds the tungsten crate's menu for two sources: the placed crate, resolved from a position, or
 * a crate carried as an item, backed by a container and the slot that holds it. Both share the
 * 27-slot grid and layout and differ only in menu type and backing.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModDecoCrateMenus;
import com.selnera.inventory.ModHeldCrateMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** The tungsten crate's 27 slots in three rows, then the player inventory. */
public class ContainerCrateTungsten extends ContainerCrateBase {

    private static final int SLOTS = 27;

    public ContainerCrateTungsten(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModDecoCrateMenus.CRATE_TUNGSTEN.get(), containerId, resolve(playerInventory, pos), SLOTS);
        crateGrid(playerInventory, 9, 8, 84);
    }

    /** The crate held as an item. */
    public ContainerCrateTungsten(int containerId, Inventory playerInventory, Container held, int heldSlot) {
        // The held form opens under its own menu type, separate from the placed crate's.
        super(ModHeldCrateMenus.CRATE_TUNGSTEN_HELD.get(), containerId, held, SLOTS, heldSlot);
        crateGrid(playerInventory, 9, 8, 84);
    }
}
