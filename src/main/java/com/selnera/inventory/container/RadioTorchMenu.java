/*
 * Binds a slotless menu to the radio torch block entity at a position. The position constructor
 * looks it up in the player's level. stillValid keeps the menu open only while that block entity
 * is present, not removed, and no more than 8 blocks from the player, measured to the block's
 * centre.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTorchBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Radio torch sender or receiver menu with no slots; the radio is null if the block entity at pos
 * is of another type.
 */
public final class RadioTorchMenu extends AbstractContainerMenu {
    private final @Nullable TileEntityRadioTorchBase radio;

    public RadioTorchMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, resolve(inventory, pos));
    }

    public RadioTorchMenu(int id, Inventory inventory, @Nullable TileEntityRadioTorchBase radio) {
        super(ModMenus.RADIO_TORCH.get(), id);
        this.radio = radio;
    }

    /**
     * If there is no block entity at pos, or it is of another type, this gives null, and
     * stillValid then fails at once.
     */
    private static @Nullable TileEntityRadioTorchBase resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        return entity instanceof TileEntityRadioTorchBase radio ? radio : null;
    }

    public @Nullable TileEntityRadioTorchBase radio() {
        return radio;
    }

    @Override
    public boolean stillValid(Player player) {
        // Distances are squared, so 64.0 means within 8 blocks, including exactly 8.
        return radio != null && !radio.isRemoved()
                && player.distanceToSqr(radio.getBlockPos().getCenter()) <= 64.0;
    }

    /**
     * Returning EMPTY stops shift-click, since no slots were added.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
