/*
 * Menu for the lambda launch pad, with four machine slots (indices 0 to 3) ahead of the player
 * inventory. The position constructor resolves the block entity for the main one, which adds the
 * slots, and quick-move is delegated to the unsorted helper.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityLaunchpadLambda;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The lambda launch pad: missile 0, designator 1, battery 2, fuel container 3; the player inventory follows. */
public class ContainerLaunchpadLambda extends BlockEntityMenu<TileEntityLaunchpadLambda> {

    public ContainerLaunchpadLambda(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityLaunchpadLambda.class));
    }

    public ContainerLaunchpadLambda(int containerId, Inventory playerInv, TileEntityLaunchpadLambda tile) {
        super(ModMenus.LAUNCHPAD_LAMBDA.get(), containerId, tile);
        // Slots 0 and 1 share x 26 and sit 36 pixels apart; slots 2 and 3 sit side by side at y
        // 90, 18 pixels apart.
        addSlot(machineSlot(0, 26, 36));
        addSlot(machineSlot(1, 26, 72));
        addSlot(machineSlot(2, 107, 90));
        addSlot(machineSlot(3, 125, 90));
        addStandardInventorySlots(playerInv, 8, 154);
    }

    public TileEntityLaunchpadLambda getPad() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 4 matches the machine slots added above, so the player inventory begins at menu index 4.
        return quickMoveUnsorted(player, index, 4);
    }
}
