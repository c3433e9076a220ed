package com.selnera.inventory;

import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block-bound menu without a payload ({@code D = Unit}), whose menu-open packet carries just
 * the block position.
 */
public final class BlockMenuType<BE extends BlockEntity & MenuProvider, M extends AbstractContainerMenu>
        extends BlockDataMenuType<BE, M, Unit> {

    /** Menu factory for the {@code D = Unit} case. */
    @FunctionalInterface
    public interface Factory<BE, M> {
        /**
         * Returning null means no menu is opened.
         */
        @Nullable M create(int syncId, Inventory inventory, BE blockEntity);
    }

    /**
     * Takes a Binding whose data type is Unit, so its codec is typically BlockMenuContext.UNIT.
     */
    public BlockMenuType(Binding<BE, M, Unit> binding) {
        super(binding);
    }

    /** Server-side, opens this menu for {@code player} at {@code entity}. */
    public void open(Player player, BE entity) {
        // Delegates with Unit.INSTANCE, titling the menu with the block entity's display name.
        open(player, entity, Unit.INSTANCE);
    }

}
