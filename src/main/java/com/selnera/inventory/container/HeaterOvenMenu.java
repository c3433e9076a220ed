/*
 * Shows the heater oven's two slots above the player inventory and keeps the container's open
 * count balanced. The constructor calls startOpen for non-spectators and records that in
 * opensContainer. removed calls stopOpen only when that flag is set, so each open is paired with
 * exactly one close.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.TileEntityHeaterOven;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class HeaterOvenMenu extends BlockEntityMenu<TileEntityHeaterOven> {

    private static final int SLOT_COUNT = 2;

    private final boolean opensContainer;

    public HeaterOvenMenu(int containerId, Inventory playerInv, TileEntityHeaterOven be) {
        this(containerId, playerInv, be, be);
    }

    private HeaterOvenMenu(int containerId, Inventory playerInv, Container container, TileEntityHeaterOven be) {
        super(ModMenus.HEATER_OVEN.get(), containerId, be, container);

        checkContainerSize(container, SLOT_COUNT);

        this.opensContainer = !playerInv.player.isSpectator();
        if (this.opensContainer) container.startOpen(playerInv.player);

        this.addSlot(new Slot(container, 0, 44, 27));
        this.addSlot(new Slot(container, 1, 62, 27));

        this.addStandardInventorySlots(playerInv, 8, 86);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (opensContainer) this.container().stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // SLOT_COUNT marks where the player slots begin, since the two machine slots were added
        // before them.
        return this.quickMoveUnsorted(player, index, SLOT_COUNT);
    }
}
