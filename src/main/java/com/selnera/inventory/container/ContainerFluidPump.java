/*
 * Builds the pump's settings menu from its block entity, which is taken directly or looked up from
 * a position. No slots are added here, neither machine nor player inventory, so the menu holds no
 * items.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModFluidNetMenus;
import com.selnera.tileentity.network.TileEntityFluidPump;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The inline pump's settings menu: no slots; its rate, pressure and priority are set by {@code FluidPumpSettingsLayout}. */
public class ContainerFluidPump extends BlockEntityMenu<TileEntityFluidPump> {

    public ContainerFluidPump(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFluidPump.class));
    }

    public ContainerFluidPump(int containerId, Inventory playerInv, TileEntityFluidPump pump) {
        super(ModFluidNetMenus.PUMP.get(), containerId, pump);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots to move between, a shift-click returns an empty stack.
        return ItemStack.EMPTY;
    }
}
