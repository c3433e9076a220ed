/*
 * Builds the menu for the solidifier block entity: an output slot, a fluid identifier slot and a
 * battery slot, with the player inventory placed lower than usual at y 122. getSolidifier exposes
 * the block entity.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.oil.TileEntityMachineSolidifier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The solidifier: output 0, fluid identifier 1, battery 2; the player inventory follows. */
public class ContainerSolidifier extends BlockEntityMenu<TileEntityMachineSolidifier> {

    public ContainerSolidifier(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSolidifier.class));
    }

    public ContainerSolidifier(int containerId, Inventory playerInv, TileEntityMachineSolidifier tile) {
        super(ModMenus.MACHINE_SOLIDIFIER.get(), containerId, tile);
        addSlot(outputSlot(0, 134, 90));
        addSlot(machineSlot(1, 35, 36));
        addSlot(machineSlot(2, 8, 90));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachineSolidifier getSolidifier() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 3 is the count of machine slots added above, so indices 3 and up belong to the player
        // inventory.
        return quickMoveUnsorted(player, index, 3);
    }
}
