/*
 * Builds the barrel's menu. The position constructor looks up the barrel and passes it to the tile
 * constructor, which registers six machine slots and then the player inventory. Shift-clicks go to
 * quickMoveUnsorted with the count of six machine slots.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModFluidNetMenus;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The barrel's fluid container slots (each input above its output) and identifier slots; the player inventory follows. */
public class ContainerBarrel extends BlockEntityMenu<TileEntityBarrel> {

    public ContainerBarrel(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityBarrel.class));
    }

    public ContainerBarrel(int containerId, Inventory playerInv, TileEntityBarrel tile) {
        super(ModFluidNetMenus.BARREL.get(), containerId, tile);
        // Even indices 0, 2 and 4 use machineSlot at y 17 and odd indices use outputSlot at y 53,
        // in columns at x 8, 53 and 125. Adding them in index order makes menu index equal
        // container index, which the count of six relies on.
        addSlot(machineSlot(0, 8, 17));
        addSlot(outputSlot(1, 8, 53));
        addSlot(machineSlot(2, 53, 17));
        addSlot(outputSlot(3, 53, 53));
        addSlot(machineSlot(4, 125, 17));
        addSlot(outputSlot(5, 125, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityBarrel getBarrel() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 6);
    }
}
