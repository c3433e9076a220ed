/*
 * Builds the menu for the Soyuz launcher block entity: eight machine slots, of which 4 and 6 are
 * output slots, then the player inventory at y 140. getLauncher exposes the block entity, and
 * shift-click uses 8 as the boundary between the launcher's slots and the player's.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The Soyuz launcher: rocket 0, designator 1, payload 2, fuel container in 3 and out 4, oxidizer container in 5 and out 6, battery 7; the player inventory follows. */
public class ContainerSoyuzLauncher extends BlockEntityMenu<TileEntitySoyuzLauncher> {

    public ContainerSoyuzLauncher(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntitySoyuzLauncher.class));
    }

    public ContainerSoyuzLauncher(int containerId, Inventory playerInv, TileEntitySoyuzLauncher tile) {
        super(ModMenus.SOYUZ_LAUNCHER.get(), containerId, tile);
        addSlot(machineSlot(0, 26, 36));
        addSlot(machineSlot(1, 26, 72));
        addSlot(machineSlot(2, 62, 36));
        // Each input container slot, 3 and 5, has its paired output slot directly below it at y 72
        // in the same column.
        addSlot(machineSlot(3, 116, 36));
        addSlot(outputSlot(4, 116, 72));
        addSlot(machineSlot(5, 134, 36));
        addSlot(outputSlot(6, 134, 72));
        addSlot(machineSlot(7, 152, 72));
        addStandardInventorySlots(playerInv, 8, 140);
    }

    public TileEntitySoyuzLauncher getLauncher() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 8 is the count of launcher slots, indices 0 to 7.
        return quickMoveUnsorted(player, index, 8);
    }
}
