/*
 * Builds the safe's menu from either a placed safe at a position or one held as an item; both
 * constructors pass fifteen slots to ContainerCrateBase and then share one layout.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModDecoCrateMenus;
import com.selnera.inventory.ModHeldCrateMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The safe's 15 slots in three rows of five, then the player inventory. */
public class ContainerSafe extends ContainerCrateBase {

    private static final int SLOTS = 15;

    public ContainerSafe(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModDecoCrateMenus.SAFE.get(), containerId, resolve(playerInventory, pos), SLOTS);
        layout(playerInventory);
    }

    /** The safe held as an item. */
    public ContainerSafe(int containerId, Inventory playerInventory, Container held, int heldSlot) {
        super(ModHeldCrateMenus.SAFE_HELD.get(), containerId, held, SLOTS, heldSlot);
        layout(playerInventory);
    }

    private void layout(Inventory playerInventory) {
        // Slot i goes to row i / 5 and column i % 5, so slot 7 sits at x 44 + 36 = 80, y 18 + 18 =
        // 36.
        for (int i = 0; i < SLOTS; i++) addSlot(new Slot(crate, i, 44 + (i % 5) * 18, 18 + (i / 5) * 18));
        playerInv(playerInventory, 8, 84);
    }
}
