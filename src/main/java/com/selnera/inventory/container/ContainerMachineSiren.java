/*
 * Builds a TileEntityMachineSiren menu from one plain Slot over the menu's container, plus the
 * player's inventory. Shift-clicks go to quickMoveUnsorted.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPowerGenMenus;
import com.selnera.tileentity.machine.TileEntityMachineSiren;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The siren's cassette slot; the player inventory follows. */
public class ContainerMachineSiren extends BlockEntityMenu<TileEntityMachineSiren> {

    public ContainerMachineSiren(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSiren.class));
    }

    public ContainerMachineSiren(int containerId, Inventory playerInv, TileEntityMachineSiren tile) {
        super(ModPowerGenMenus.SIREN.get(), containerId, tile);
        // This slot is built as a vanilla Slot over container() instead of through machineSlot,
        // and a vanilla Slot's mayPlace accepts any item.
        addSlot(new Slot(container(), 0, 8, 35));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineSiren getSiren() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 1 is the lone machine slot, so player slots begin at index 1.
        return quickMoveUnsorted(player, index, 1);
    }
}
