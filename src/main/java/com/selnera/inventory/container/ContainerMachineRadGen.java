/*
 * Builds the inventory menu for a TileEntityMachineRadGen: two four-by-three grids of twelve
 * slots, the first from machineSlot and the second from outputSlot, then the player's inventory,
 * with shift-clicks handed to quickMoveUnsorted. The position constructor only resolves the tile
 * and delegates. Every path therefore adds the same slots in the same order, which client and
 * server menus need for slot indices to line up.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The radiation generator: twelve fuel slots and twelve slots for what the fuel decays into; the player inventory follows. */
public class ContainerMachineRadGen extends BlockEntityMenu<TileEntityMachineRadGen> {

    public ContainerMachineRadGen(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineRadGen.class));
    }

    public ContainerMachineRadGen(int containerId, Inventory playerInv, TileEntityMachineRadGen tile) {
        super(ModMenus.MACHINE_RAD_GEN.get(), containerId, tile);
        // Slots sit 18 pixels apart: slot i is at x = 8 + 18*(i%4), y = 18 + 18*(i/4), so slot 6
        // lands at 44, 36.
        addSlot(machineSlot(0, 8, 18));
        addSlot(machineSlot(1, 26, 18));
        addSlot(machineSlot(2, 44, 18));
        addSlot(machineSlot(3, 62, 18));
        addSlot(machineSlot(4, 8, 36));
        addSlot(machineSlot(5, 26, 36));
        addSlot(machineSlot(6, 44, 36));
        addSlot(machineSlot(7, 62, 36));
        addSlot(machineSlot(8, 8, 54));
        addSlot(machineSlot(9, 26, 54));
        addSlot(machineSlot(10, 44, 54));
        addSlot(machineSlot(11, 62, 54));
        // The second grid repeats the pattern from x 98 for slots 12 to 23, so slot 17 is column
        // (17-12)%4 = 1, row 1, at 116, 36.
        addSlot(outputSlot(12, 98, 18));
        addSlot(outputSlot(13, 116, 18));
        addSlot(outputSlot(14, 134, 18));
        addSlot(outputSlot(15, 152, 18));
        addSlot(outputSlot(16, 98, 36));
        addSlot(outputSlot(17, 116, 36));
        addSlot(outputSlot(18, 134, 36));
        addSlot(outputSlot(19, 152, 36));
        addSlot(outputSlot(20, 98, 54));
        addSlot(outputSlot(21, 116, 54));
        addSlot(outputSlot(22, 134, 54));
        addSlot(outputSlot(23, 152, 54));
        addStandardInventorySlots(playerInv, 8, 102);
    }

    public TileEntityMachineRadGen getGenerator() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 24 is the count of machine slots added above, which puts the first player slot at menu
        // index 24.
        return quickMoveUnsorted(player, index, 24);
    }
}
