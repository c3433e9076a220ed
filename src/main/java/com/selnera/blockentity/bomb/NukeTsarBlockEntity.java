package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeTsarMenu;
import com.selnera.items.ModBombItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two-stage bomb: lenses in slots 0 to 3 and the fission core in slot 4 make the primary; the
 * secondary core in slot 5 makes the full yield.
 */
public final class NukeTsarBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 6;

    public NukeTsarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUKE_TSAR.get(), pos, state, SLOT_COUNT, "container.nukeTsar");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        return holds(parts, 0, 4, ModBombItems.explosive_lenses) && holds(parts, 4, 5, ModBombItems.man_core);
    }

    /** Whether the secondary is in place as well. */
    public static boolean isFilled(Container parts) {
        return isReady(parts) && holds(parts, 5, 6, ModBombItems.tsar_core);
    }

    @Override
    public int yield() {
        return isFilled(this) ? BombConfig.tsarRadius : isReady(this) ? BombConfig.manRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeTsarMenu(containerId, playerInventory, this);
    }
}
