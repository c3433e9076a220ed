package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeMikeMenu;
import com.selnera.items.ModBombItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two-stage bomb: lenses in slots 0 to 3 and the fission core in slot 4 make the primary, which goes
 * off alone; the fusion core, deuterium and cooling unit in slots 5 to 7 make the full yield.
 */
public final class NukeMikeBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 8;

    public NukeMikeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUKE_MIKE.get(), pos, state, SLOT_COUNT, "container.nukeMike");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        return holds(parts, 0, 4, ModBombItems.explosive_lenses) && holds(parts, 4, 5, ModBombItems.man_core);
    }

    /** Whether the fusion stage is complete as well. */
    public static boolean isFilled(Container parts) {
        return isReady(parts) && holds(parts, 5, 6, ModBombItems.mike_core) && holds(parts, 6, 7, ModBombItems.mike_deut)
                && holds(parts, 7, 8, ModBombItems.mike_cooling_unit);
    }

    @Override
    public int yield() {
        return isFilled(this) ? BombConfig.mikeRadius : isReady(this) ? BombConfig.manRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeMikeMenu(containerId, playerInventory, this);
    }
}
