/*
 * Builds the menu for the capsule block entity: eighteen cargo slots in two full rows of nine, one
 * more slot alone on a third row, then the player inventory. All nineteen are plain machine slots,
 * and shift-click treats them as one range.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRadarUtilityMenus;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The landed capsule's cargo slots; the player inventory follows. */
public class ContainerSoyuzCapsule extends BlockEntityMenu<TileEntitySoyuzCapsule> {

    public ContainerSoyuzCapsule(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntitySoyuzCapsule.class));
    }

    public ContainerSoyuzCapsule(int containerId, Inventory playerInv, TileEntitySoyuzCapsule tile) {
        super(ModRadarUtilityMenus.SOYUZ_CAPSULE.get(), containerId, tile);
        // Each row steps 18 pixels from x 8, so slot 17 ends the second row at 152, 36. Slot 18
        // sits under column 4, because 8 + 4 * 18 = 80.
        addSlot(machineSlot(0, 8, 18));
        addSlot(machineSlot(1, 26, 18));
        addSlot(machineSlot(2, 44, 18));
        addSlot(machineSlot(3, 62, 18));
        addSlot(machineSlot(4, 80, 18));
        addSlot(machineSlot(5, 98, 18));
        addSlot(machineSlot(6, 116, 18));
        addSlot(machineSlot(7, 134, 18));
        addSlot(machineSlot(8, 152, 18));
        addSlot(machineSlot(9, 8, 36));
        addSlot(machineSlot(10, 26, 36));
        addSlot(machineSlot(11, 44, 36));
        addSlot(machineSlot(12, 62, 36));
        addSlot(machineSlot(13, 80, 36));
        addSlot(machineSlot(14, 98, 36));
        addSlot(machineSlot(15, 116, 36));
        addSlot(machineSlot(16, 134, 36));
        addSlot(machineSlot(17, 152, 36));
        addSlot(machineSlot(18, 80, 54));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 19 covers slots 0 to 18, the last being the lone slot on the third row.
        return quickMoveUnsorted(player, index, 19);
    }
}
