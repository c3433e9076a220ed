/*
 * Builds the remote control's menu: the position constructor looks the control up and delegates,
 * the other adds its one sensor slot at index 0 and then the player inventory, and shift-clicks
 * use quickMoveUnsorted with 1.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.tileentity.machine.TileEntityReactorControl;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The reactor remote control's sensor slot; the player inventory follows. */
public class ContainerReactorControl extends BlockEntityMenu<TileEntityReactorControl> {

    public ContainerReactorControl(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityReactorControl.class));
    }

    public ContainerReactorControl(int containerId, Inventory playerInv, TileEntityReactorControl tile) {
        super(ModNuclearMiscMenus.REACTOR_CONTROL.get(), containerId, tile);
        // Only slot 0 belongs to the control, so every later menu index is the player's.
        addSlot(machineSlot(0, 8, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityReactorControl getControl() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 1 is the single control slot.
        return quickMoveUnsorted(player, index, 1);
    }
}
