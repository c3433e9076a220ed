/*
 * A multiblock furnace block whose core holds a TileEntityFurnaceSteel. Any block of the structure
 * resolves to the core, so its inventory is offered as a WorldlyContainer from every part.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityFurnaceSteel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineFurnaceSteel extends BlockMultiblockMachine implements WorldlyContainerHolder, ITooltipProvider {

    public MachineFurnaceSteel(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityFurnaceSteel(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A fixed size array read by the multiblock base class; its last three entries differ from
        // the iron furnace's.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // An offset of 1, where the iron furnace uses 0; the base class consumes it.
        return 1;
    }

    @Override
    public @Nullable WorldlyContainer getContainer(final BlockState state, final LevelAccessor level, final BlockPos pos) {
        final BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        // Without a found core, or with a core of another type, there is no container.
        return core != null && level.getBlockEntity(core) instanceof TileEntityFurnaceSteel te ? te : null;
    }

    @Override
    public double[][] getAABBExtras() {
        // A single row of seven values that the base class reads as an extra box.
        return new double[][] {{0, 0, 0.5, -0.3, 0.4, -0.4, 1}};
    }
}
