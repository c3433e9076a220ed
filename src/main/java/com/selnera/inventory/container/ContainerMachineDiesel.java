/*
 * Builds the diesel generator menu: slot 1, made with outputSlot, sits below slot 0 at x 44, the
 * battery sits at 116,53, and the player inventory follows.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineDiesel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The diesel generator: fuel container in 0 and out 1, battery 2; the player inventory follows. */
public class ContainerMachineDiesel extends BlockEntityMenu<TileEntityMachineDiesel> {

    /**
     * Finds the generator at pos and delegates to the tile constructor.
     */
    public ContainerMachineDiesel(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineDiesel.class));
    }

    public ContainerMachineDiesel(int containerId, Inventory playerInv, TileEntityMachineDiesel tile) {
        super(ModMenus.MACHINE_DIESEL.get(), containerId, tile);
        addSlot(machineSlot(0, 44, 17));
        addSlot(outputSlot(1, 44, 53));
        addSlot(machineSlot(2, 116, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineDiesel getDiesel() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 3 is the number of machine slots added in the constructor; the player's slots start at
        // that menu index.
        return quickMoveUnsorted(player, index, 3);
    }
}
