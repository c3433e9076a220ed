/*
 * Builds the energy storage menu: two machine slots stacked in one column at x 26, then the player
 * inventory at y 84. This makes menu numbers 0 and 1 the container's own slots, and the player's
 * slots start at 2.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The energy storage block: charging slot 0 and discharging slot 1; the player inventory follows. */
public class ContainerMachineBattery extends BlockEntityMenu<TileEntityMachineBattery> {

    /**
     * Finds the block entity at pos and delegates, so both constructors share the same slot
     * layout.
     */
    public ContainerMachineBattery(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineBattery.class));
    }

    public ContainerMachineBattery(int containerId, Inventory playerInv, TileEntityMachineBattery tile) {
        super(ModMenus.MACHINE_BATTERY.get(), containerId, tile);
        addSlot(machineSlot(0, 26, 17));
        addSlot(machineSlot(1, 26, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineBattery getBattery() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 2 is the number of machine slots added above, so any change to the layout must update
        // it.
        return quickMoveUnsorted(player, index, 2);
    }
}
