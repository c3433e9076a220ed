/*
 * Builds the exposure chamber's menu. The position constructor resolves the block entity through
 * BlockEntityMenu.at and passes it to the main constructor. That constructor binds container
 * indices 0 to 7 in order, then the player inventory at y 104. Slots 2 and 4 use outputSlot and
 * the other six use machineSlot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineExposureChamber;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The exposure chamber's slots: particle source, ingredients, outputs, battery and upgrades; the player inventory follows. */
public class ContainerMachineExposureChamber extends BlockEntityMenu<TileEntityMachineExposureChamber> {

    public ContainerMachineExposureChamber(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineExposureChamber.class));
    }

    public ContainerMachineExposureChamber(int containerId, Inventory playerInv, TileEntityMachineExposureChamber tile) {
        super(ModMenus.MACHINE_EXPOSURE_CHAMBER.get(), containerId, tile);
        // Slots are added in container index order, so each menu index equals its container index
        // and the first player slot lands at menu index 8.
        addSlot(machineSlot(0, 8, 18));
        addSlot(machineSlot(1, 8, 54));
        addSlot(outputSlot(2, 62, 54));
        addSlot(machineSlot(3, 80, 18));
        addSlot(outputSlot(4, 116, 36));
        addSlot(machineSlot(5, 152, 72));
        addSlot(machineSlot(6, 44, 72));
        addSlot(machineSlot(7, 62, 72));
        addStandardInventorySlots(playerInv, 8, 104);
    }

    public TileEntityMachineExposureChamber getChamber() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 8 is the machine slot count from the constructor and must change along with it.
        return quickMoveUnsorted(player, index, 8);
    }
}
