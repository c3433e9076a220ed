package com.selnera.blockentity.bomb;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.config.BombConfig;
import com.selnera.inventory.container.NukeGadgetMenu;
import com.selnera.items.ModBombItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Implosion device: the core in slot 0, four early lenses around it in slots 1 to 4, the wiring in slot 5. */
public final class NukeGadgetBlockEntity extends NukeAssemblyBlockEntity {

    public static final int SLOT_COUNT = 6;

    public NukeGadgetBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUKE_GADGET.get(), pos, state, SLOT_COUNT, "container.nukeGadget");
    }

    /** Whether the parts needed to go off are in place. */
    public static boolean isReady(Container parts) {
        return holds(parts, 0, 1, ModBombItems.gadget_core) && holds(parts, 1, 5, ModBombItems.early_explosive_lenses)
                && holds(parts, 5, 6, ModBombItems.gadget_wireing);
    }

    @Override
    public int yield() {
        return isReady(this) ? BombConfig.gadgetRadius : -1;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeGadgetMenu(containerId, playerInventory, this);
    }
}
