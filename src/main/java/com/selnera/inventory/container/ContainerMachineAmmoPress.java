/*
 * Builds the ammo press menu: both constructors end in the tile constructor, which adds ten
 * machine slots and then the player inventory. Because menu slots are numbered in the order they
 * are added, menu numbers 0 to 9 match the container indices, and the player's slots start at 10.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The ammo press: nine ingredient slots 0 to 8 and the output 9; the player inventory follows. */
public class ContainerMachineAmmoPress extends BlockEntityMenu<TileEntityMachineAmmoPress> {

    public ContainerMachineAmmoPress(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineAmmoPress.class));
    }

    public ContainerMachineAmmoPress(int containerId, Inventory playerInv, TileEntityMachineAmmoPress tile) {
        super(ModMenus.MACHINE_AMMO_PRESS.get(), containerId, tile);
        // The ingredient slots form a 3x3 grid with 18-pixel steps, and the output at 152,80 sits
        // under the right-hand column.
        addSlot(machineSlot(0, 116, 26));
        addSlot(machineSlot(1, 134, 26));
        addSlot(machineSlot(2, 152, 26));
        addSlot(machineSlot(3, 116, 44));
        addSlot(machineSlot(4, 134, 44));
        addSlot(machineSlot(5, 152, 44));
        addSlot(machineSlot(6, 116, 62));
        addSlot(machineSlot(7, 134, 62));
        addSlot(machineSlot(8, 152, 62));
        addSlot(outputSlot(9, 152, 80));
        addStandardInventorySlots(playerInv, 8, 118);
    }

    public TileEntityMachineAmmoPress getPress() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 10 is the number of machine slots added in the constructor, which is also the first
        // player slot's menu number, so it must change whenever that layout changes.
        return quickMoveUnsorted(player, index, 10);
    }
}
