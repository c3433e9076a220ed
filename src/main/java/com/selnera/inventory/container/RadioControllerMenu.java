/*
 * Menu for the radio torch controller with no slots. It carries the resolved block entity for its
 * screen and closes when the entity is missing or removed, or when the player moves too far away.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTorchController;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class RadioControllerMenu extends AbstractContainerMenu {
    private final @Nullable TileEntityRadioTorchController controller;

    public RadioControllerMenu(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory, resolve(inventory, pos));
    }

    public RadioControllerMenu(int containerId, Inventory inventory,
                               @Nullable TileEntityRadioTorchController controller) {
        super(ModMenus.RADIO_CONTROLLER.get(), containerId);
        this.controller = controller;
    }

    /**
     * Yields null for an empty position or for a block entity of another class, and the
     * constructor stores that null as is.
     */
    private static @Nullable TileEntityRadioTorchController resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        return entity instanceof TileEntityRadioTorchController controller ? controller : null;
    }

    public @Nullable TileEntityRadioTorchController controller() {
        return controller;
    }

    @Override
    public boolean stillValid(Player player) {
        // The bound is a squared distance to the block centre. 256.0 means strictly under 16
        // blocks, so a player exactly 16 blocks away is already out of range.
        return controller != null && !controller.isRemoved()
                && player.distanceToSqr(controller.getBlockPos().getCenter()) < 256.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
