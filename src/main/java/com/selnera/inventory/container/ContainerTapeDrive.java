/*
 * Builds the menu for the tape drive block entity: twelve machine slots in two rows of six, then
 * the player inventory below at y 84. getDrive exposes the block entity, and shift-click splits
 * the drive's slots from the player's at index 12.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineTapeDrive;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The tape drive's twelve holotape bays; the player inventory follows. */
public class ContainerTapeDrive extends BlockEntityMenu<TileEntityMachineTapeDrive> {

    public ContainerTapeDrive(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineTapeDrive.class));
    }

    public ContainerTapeDrive(int containerId, Inventory playerInv, TileEntityMachineTapeDrive tile) {
        super(ModMenus.MACHINE_TAPE_DRIVE.get(), containerId, tile);
        // Columns step 18 from x 35 and rows step 18 from y 18; slot 9, for example, is row 1,
        // column 3, at 89, 36.
        addSlot(machineSlot(0, 35, 18));
        addSlot(machineSlot(1, 53, 18));
        addSlot(machineSlot(2, 71, 18));
        addSlot(machineSlot(3, 89, 18));
        addSlot(machineSlot(4, 107, 18));
        addSlot(machineSlot(5, 125, 18));
        addSlot(machineSlot(6, 35, 36));
        addSlot(machineSlot(7, 53, 36));
        addSlot(machineSlot(8, 71, 36));
        addSlot(machineSlot(9, 89, 36));
        addSlot(machineSlot(10, 107, 36));
        addSlot(machineSlot(11, 125, 36));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineTapeDrive getDrive() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 12 marks where the drive's slots end and the player inventory begins, so it has to
        // follow any change to the slot list.
        return quickMoveUnsorted(player, index, 12);
    }
}
