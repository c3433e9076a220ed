/*
 * Menu for the radio AUTOCAL block entity that holds no slots. It only carries the resolved block
 * entity for its screen, and it stays open while that entity exists, is not removed and grants the
 * player permission.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class RadioAutocalMenu extends AbstractContainerMenu {
    private final @Nullable TileEntityRadioAUTOCAL autocal;

    public RadioAutocalMenu(int id, Inventory inventory, BlockPos pos) {
        // The position form looks the block entity up in the player's level and passes null if it
        // is missing or of another class.
        this(id, inventory, resolve(inventory, pos));
    }

    public RadioAutocalMenu(int id, Inventory inventory, @Nullable TileEntityRadioAUTOCAL autocal) {
        super(ModMenus.RADIO_AUTOCAL.get(), id);
        this.autocal = autocal;
    }

    private static @Nullable TileEntityRadioAUTOCAL resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        return entity instanceof TileEntityRadioAUTOCAL value ? value : null;
    }

    public @Nullable TileEntityRadioAUTOCAL autocal() {
        return autocal;
    }

    @Override
    public boolean stillValid(Player player) {
        // A null entity, left when resolution failed, makes the menu invalid at once.
        return autocal != null && !autocal.isRemoved() && autocal.hasPermission(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
