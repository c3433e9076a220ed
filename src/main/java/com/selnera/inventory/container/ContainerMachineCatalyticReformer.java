/*
 * Builds the catalytic reformer menu with only two machine slots side by side at y 90, then the
 * player inventory from y 156. The position constructor finds the tile and delegates to the tile
 * constructor.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The catalytic reformer: battery 0, fluid identifier 1; the player inventory follows. */
public class ContainerMachineCatalyticReformer extends BlockEntityMenu<TileEntityMachineCatalyticReformer> {

    public ContainerMachineCatalyticReformer(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCatalyticReformer.class));
    }

    public ContainerMachineCatalyticReformer(int containerId, Inventory playerInv, TileEntityMachineCatalyticReformer tile) {
        super(ModMenus.MACHINE_CATALYTIC_REFORMER.get(), containerId, tile);
        addSlot(machineSlot(0, 17, 90));
        addSlot(machineSlot(1, 35, 90));
        addStandardInventorySlots(playerInv, 8, 156);
    }

    public TileEntityMachineCatalyticReformer getTile() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 2 is the machine slot count, so slots from menu index 2 onward are the player's; it must
        // stay equal to the number of slots added above.
        return quickMoveUnsorted(player, index, 2);
    }
}
