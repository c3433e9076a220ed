/*
 * Builds the crystallizer's menu from its block entity, which is taken directly or looked up from
 * a position. The eight machine slots are added in backing order 0 to 7, so each menu index equals
 * its backing index, and the player inventory starts at menu index 8.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineCrystallizer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The crystallizer: input 0, battery 1, output 2, fluid container in 3 and out 4, upgrades 5 and 6, catalyst 7; the player inventory follows. */
public class ContainerCrystallizer extends BlockEntityMenu<TileEntityMachineCrystallizer> {

    public ContainerCrystallizer(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCrystallizer.class));
    }

    public ContainerCrystallizer(int containerId, Inventory playerInv, TileEntityMachineCrystallizer tile) {
        super(ModMenus.MACHINE_CRYSTALLIZER.get(), containerId, tile);
        addSlot(machineSlot(0, 62, 45));
        addSlot(machineSlot(1, 152, 72));
        // Slots 2 and 4 use outputSlot, while the other six use machineSlot.
        addSlot(outputSlot(2, 113, 45));
        addSlot(machineSlot(3, 17, 18));
        addSlot(outputSlot(4, 17, 54));
        addSlot(machineSlot(5, 80, 18));
        addSlot(machineSlot(6, 98, 18));
        addSlot(machineSlot(7, 35, 72));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachineCrystallizer getCrystallizer() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 8 matches the eight slots added in the constructor and splits machine indices from
        // player indices.
        return quickMoveUnsorted(player, index, 8);
    }
}
