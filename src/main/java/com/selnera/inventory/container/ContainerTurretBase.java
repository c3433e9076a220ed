/*
 * Turret menu with a chip slot, a 3x3 grid, one further slot, and then the player inventory from
 * index 11. A non-spectator opening it calls the turret's startOpen, which is paired with stopOpen
 * on close. Shift-clicks route items by their type.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.tileentity.turret.TileEntityTurretFritz;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ContainerTurretBase extends BlockEntityMenu<TileEntityTurretBaseNT> {

    private static final int FRITZ_SERVICE_MENU_SLOT = 9;
    private final boolean opened;

    /** Built at the machine position, as the client side is. */
    public ContainerTurretBase(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityTurretBaseNT.class));
    }

    public ContainerTurretBase(int id, Inventory playerInv, TileEntityTurretBaseNT tile) {
        super(ModMenus.TURRET_BASE.get(), id, tile);

        // Spectators neither start nor stop opening the turret, and the flag keeps stopOpen in
        // removed paired with a startOpen.
        opened = !playerInv.player.isSpectator();
        if (opened) {
            tile.startOpen(playerInv.player);
        }

        addSlot(new Slot(tile, 0, 80+18, 9+18));

        // Slots 1 to 9 fill the grid row by row: i=5 gives row 1, col 1, at (98, 81).
        for(int i = 1; i <= 9; i++) {
            int row = (i-1)/3;
            int col = (i-1)%3;
            addSlot(new Slot(tile, i, 80+col*18, 63+row*18));
        }

        // Slot 10 is the last machine slot, so the player slots begin at index 11.
        addSlot(new Slot(tile, 10, 80+72, 36+63));

        //Inventory
        addStandardInventorySlots(playerInv, 8, 140);
    }

    @Override
    protected boolean usableBy(@NotNull Player player) {
        return blockEntity().stillValid(player);
    }

    @Override
    public void removed(@NotNull Player player) {
        super.removed(player);
        if(opened) blockEntity().stopOpen(player);
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        return quickMove(player, index, true, stack -> {
            if (index < 11) {
                // Machine -> Player
                return this.moveItemStackTo(stack, 11, this.slots.size(), true);
            }

            return this.moveFromPlayer(stack);
        });
    }

    private boolean moveFromPlayer(ItemStack stack) {
        if(blockEntity() instanceof TileEntityTurretFritz) {
            if (stack.getItem() instanceof ItemFluidId) {
                // The range 9 to 10 targets slot 9 alone, which is the last grid slot. If that
                // slot is full, the stack falls through to the general rules below.
                boolean inserted = this.moveItemStackTo(stack, FRITZ_SERVICE_MENU_SLOT, 10, false);
                if (inserted) return true;
            }
        }

        // Chips go only to slot 0, and everything else tries slots 1 to 10.
        if(stack.is(ModItems.TURRET_CHIP.get())) return this.moveItemStackTo(stack, 0, 1, false);
        return this.moveItemStackTo(stack, 1, 11, false);
    }
}
