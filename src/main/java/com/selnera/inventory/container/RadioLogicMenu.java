/*
 * Menu for the radio torch logic block with no slots. It only holds the resolved block entity for
 * the screen and stays valid while that entity exists, is not removed and the player is close.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTorchLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class RadioLogicMenu extends AbstractContainerMenu {
    private final @Nullable TileEntityRadioTorchLogic logic;

    public RadioLogicMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, resolve(inventory, pos));
    }

    public RadioLogicMenu(int id, Inventory inventory, @Nullable TileEntityRadioTorchLogic logic) {
        super(ModMenus.RADIO_LOGIC.get(), id);
        this.logic = logic;
    }

    private static @Nullable TileEntityRadioTorchLogic resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        // Returns null for an empty position or a different block entity type, and stillValid then
        // always fails.
        return entity instanceof TileEntityRadioTorchLogic logic ? logic : null;
    }

    public @Nullable TileEntityRadioTorchLogic logic() {
        return logic;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is compared against the squared distance to the block centre, so the reach is 8
        // blocks, boundary included.
        return logic != null && !logic.isRemoved()
                && player.distanceToSqr(logic.getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
