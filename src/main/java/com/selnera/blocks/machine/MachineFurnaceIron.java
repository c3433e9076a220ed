/*
 * A multiblock furnace block whose core holds a TileEntityFurnaceIron. It exposes that core's
 * inventory as a WorldlyContainer from any block of the structure, so automation touching any part
 * reaches the same inventory.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineFurnaceIron extends BlockMultiblockMachine implements WorldlyContainerHolder, ITooltipProvider {

    public MachineFurnaceIron(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityFurnaceIron(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A fixed size array read by the multiblock base class; it differs from the steel
        // furnace's.
        return new int[] {1, 0, 1, 0, 1, 0};
    }

    @Override
    public int getOffset() {
        // Zero offset, where the steel furnace uses 1.
        return 0;
    }

    @Override
    public @Nullable WorldlyContainer getContainer(final BlockState state, final LevelAccessor level, final BlockPos pos) {
        // Any position is mapped to its core. If no core is found, or the core holds another
        // entity type, there is no container.
        final BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        return core != null && level.getBlockEntity(core) instanceof TileEntityFurnaceIron te ? te : null;
    }
}
