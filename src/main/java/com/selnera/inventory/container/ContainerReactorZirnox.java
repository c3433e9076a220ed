/*
 * Builds the ZIRNOX reactor's menu: the position constructor looks the reactor up and delegates;
 * the other adds twenty-eight reactor slots, a fuel rod grid and two container pairs, before the
 * player inventory; shift-clicks use quickMoveUnsorted with that count of 28.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The ZIRNOX reactor: fuel rods 0 to 23, CO2 container in 24 and out 25, water container in 26 and out 27; the player inventory follows. */
public class ContainerReactorZirnox extends BlockEntityMenu<TileEntityReactorZirnox> {

    public ContainerReactorZirnox(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityReactorZirnox.class));
    }

    public ContainerReactorZirnox(int containerId, Inventory playerInv, TileEntityReactorZirnox tile) {
        super(ModMenus.REACTOR_ZIRNOX.get(), containerId, tile);
        // Fuel rods fill three rows of eight: slot i sits at x 8 + 18 × (i % 8), y 16 + 18 × (i /
        // 8), so slot 13 is at 98, 34.
        addSlot(machineSlot(0, 8, 16));
        addSlot(machineSlot(1, 26, 16));
        addSlot(machineSlot(2, 44, 16));
        addSlot(machineSlot(3, 62, 16));
        addSlot(machineSlot(4, 80, 16));
        addSlot(machineSlot(5, 98, 16));
        addSlot(machineSlot(6, 116, 16));
        addSlot(machineSlot(7, 134, 16));
        addSlot(machineSlot(8, 8, 34));
        addSlot(machineSlot(9, 26, 34));
        addSlot(machineSlot(10, 44, 34));
        addSlot(machineSlot(11, 62, 34));
        addSlot(machineSlot(12, 80, 34));
        addSlot(machineSlot(13, 98, 34));
        addSlot(machineSlot(14, 116, 34));
        addSlot(machineSlot(15, 134, 34));
        addSlot(machineSlot(16, 8, 52));
        addSlot(machineSlot(17, 26, 52));
        addSlot(machineSlot(18, 44, 52));
        addSlot(machineSlot(19, 62, 52));
        addSlot(machineSlot(20, 80, 52));
        addSlot(machineSlot(21, 98, 52));
        addSlot(machineSlot(22, 116, 52));
        addSlot(machineSlot(23, 134, 52));
        // Each container pair is a column, with the input on top at y 108 and the output below at
        // 126; the CO2 pair is at x 143 and the water pair at 161.
        addSlot(machineSlot(24, 143, 108));
        addSlot(outputSlot(25, 143, 126));
        addSlot(machineSlot(26, 161, 108));
        addSlot(outputSlot(27, 161, 126));
        // The player inventory starts lower, at y 158, below the container columns.
        addStandardInventorySlots(playerInv, 8, 158);
    }

    public TileEntityReactorZirnox getReactor() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 28 counts rods and containers together.
        return quickMoveUnsorted(player, index, 28);
    }
}
