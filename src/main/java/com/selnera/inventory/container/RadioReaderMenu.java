/*
 * Menu for the radio torch reader without slots, carrying the resolved reader block entity for its
 * screen. It is valid only while that entity exists, is not removed and lies within reach.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class RadioReaderMenu extends AbstractContainerMenu {
    private final @Nullable TileEntityRadioTorchReader reader;

    public RadioReaderMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, resolve(inventory, pos));
    }

    public RadioReaderMenu(int id, Inventory inventory, @Nullable TileEntityRadioTorchReader reader) {
        super(ModMenus.RADIO_READER.get(), id);
        this.reader = reader;
    }

    private static @Nullable TileEntityRadioTorchReader resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        // Returns null when the position has no block entity or has one of another class.
        return entity instanceof TileEntityRadioTorchReader reader ? reader : null;
    }

    public @Nullable TileEntityRadioTorchReader reader() {
        return reader;
    }

    @Override
    public boolean stillValid(Player player) {
        // The squared-distance limit of 64.0 allows up to 8 blocks from the block centre, boundary
        // included.
        return reader != null && !reader.isRemoved()
                && player.distanceToSqr(reader.getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // No slots exist, so shift-clicking returns EMPTY and moves nothing.
        return ItemStack.EMPTY;
    }
}
