/*
 * Menu for the Soyuz launch pad: 27 machine slots (indices 0 to 26), then the player inventory,
 * offset to x 17 and y 162. The position constructor resolves the block entity. The main
 * constructor adds every slot in index order, so each slot's menu index equals its container
 * index. Quick-move goes to the unsorted helper with that slot count.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The Soyuz launch pad: the rocket and its parts in 0 to 3, the pad's own slots 4 to 8 (8 a battery), cargo 9 to 26; the player inventory follows. */
public class ContainerLaunchpadSoyuz extends BlockEntityMenu<TileEntityLaunchpadSoyuz> {

    public ContainerLaunchpadSoyuz(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityLaunchpadSoyuz.class));
    }

    public ContainerLaunchpadSoyuz(int containerId, Inventory playerInv, TileEntityLaunchpadSoyuz tile) {
        super(ModMenus.LAUNCHPAD_SOYUZ.get(), containerId, tile);
        // Slots 0 to 3 form a two-by-two block at x 98 or 80 and y 80 or 26, with even indices on
        // the right.
        addSlot(machineSlot(0, 98, 80));
        addSlot(machineSlot(1, 80, 80));
        addSlot(machineSlot(2, 98, 26));
        addSlot(machineSlot(3, 80, 26));
        // Slots 4 to 7 form a block at x 152 and 170, y 98 and 116, and slot 8 sits to their left
        // at x 134.
        addSlot(machineSlot(4, 152, 98));
        addSlot(machineSlot(5, 152, 116));
        addSlot(machineSlot(6, 170, 98));
        addSlot(machineSlot(7, 170, 116));
        addSlot(machineSlot(8, 134, 98));
        // Cargo fills three columns of six, right to left: 9 to 14 at x 44, 15 to 20 at x 26 and
        // 21 to 26 at x 8. Each column runs down from y 26 in 18-pixel steps.
        addSlot(machineSlot(9, 44, 26));
        addSlot(machineSlot(10, 44, 44));
        addSlot(machineSlot(11, 44, 62));
        addSlot(machineSlot(12, 44, 80));
        addSlot(machineSlot(13, 44, 98));
        addSlot(machineSlot(14, 44, 116));
        addSlot(machineSlot(15, 26, 26));
        addSlot(machineSlot(16, 26, 44));
        addSlot(machineSlot(17, 26, 62));
        addSlot(machineSlot(18, 26, 80));
        addSlot(machineSlot(19, 26, 98));
        addSlot(machineSlot(20, 26, 116));
        addSlot(machineSlot(21, 8, 26));
        addSlot(machineSlot(22, 8, 44));
        addSlot(machineSlot(23, 8, 62));
        addSlot(machineSlot(24, 8, 80));
        addSlot(machineSlot(25, 8, 98));
        addSlot(machineSlot(26, 8, 116));
        addStandardInventorySlots(playerInv, 17, 162);
    }

    public TileEntityLaunchpadSoyuz getPad() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 27 is the machine slot count, so any slot added or removed above must change it.
        return quickMoveUnsorted(player, index, 27);
    }
}
