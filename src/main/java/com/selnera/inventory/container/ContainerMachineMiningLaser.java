/*
 * Builds the mining laser's menu from thirty container slots bound in index order, so menu and
 * container indices match. The player inventory, at y 140, therefore starts at menu index 30.
 * Slots 0 to 8 use machineSlot and 9 to 29 use outputSlot. Shift-click goes through
 * quickMoveUnsorted with that count of 30.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineMiningLaser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The mining laser: battery 0, upgrades 1 to 8, what it mines in 9 to 29; the player inventory follows. */
public class ContainerMachineMiningLaser extends BlockEntityMenu<TileEntityMachineMiningLaser> {

    public ContainerMachineMiningLaser(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineMiningLaser.class));
    }

    public ContainerMachineMiningLaser(int containerId, Inventory playerInv, TileEntityMachineMiningLaser tile) {
        super(ModMenus.MACHINE_MINING_LASER.get(), containerId, tile);
        addSlot(machineSlot(0, 8, 108));
        // Slots 1 to 8 form a two-column grid where slot 1 + row*2 + col sits at x 8 + col*18, y
        // 18 + row*18. For example, slot 6 (row 2, col 1) is at x 26, y 54.
        addSlot(machineSlot(1, 8, 18));
        addSlot(machineSlot(2, 26, 18));
        addSlot(machineSlot(3, 8, 36));
        addSlot(machineSlot(4, 26, 36));
        addSlot(machineSlot(5, 8, 54));
        addSlot(machineSlot(6, 26, 54));
        addSlot(machineSlot(7, 8, 72));
        addSlot(machineSlot(8, 26, 72));
        // Slots 9 to 28 fill a five-column grid the same way, starting from x 80, y 18, so slot 17
        // (row 1, col 3) is at x 134, y 36. Slot 29 sits alone below the last column.
        addSlot(outputSlot(9, 80, 18));
        addSlot(outputSlot(10, 98, 18));
        addSlot(outputSlot(11, 116, 18));
        addSlot(outputSlot(12, 134, 18));
        addSlot(outputSlot(13, 152, 18));
        addSlot(outputSlot(14, 80, 36));
        addSlot(outputSlot(15, 98, 36));
        addSlot(outputSlot(16, 116, 36));
        addSlot(outputSlot(17, 134, 36));
        addSlot(outputSlot(18, 152, 36));
        addSlot(outputSlot(19, 80, 54));
        addSlot(outputSlot(20, 98, 54));
        addSlot(outputSlot(21, 116, 54));
        addSlot(outputSlot(22, 134, 54));
        addSlot(outputSlot(23, 152, 54));
        addSlot(outputSlot(24, 80, 72));
        addSlot(outputSlot(25, 98, 72));
        addSlot(outputSlot(26, 116, 72));
        addSlot(outputSlot(27, 134, 72));
        addSlot(outputSlot(28, 152, 72));
        addSlot(outputSlot(29, 152, 90));
        addStandardInventorySlots(playerInv, 8, 140);
    }

    public TileEntityMachineMiningLaser getLaser() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 30);
    }
}
