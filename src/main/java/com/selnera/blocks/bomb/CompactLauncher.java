/*
 * The compact launcher is a multiblock machine whose core carries a TileEntityCompactLauncher. It
 * implements the bomb interface so that the usual detonation path launches a missile through the
 * designator. It also implements the energy and fluid connector interfaces.
 */
package com.selnera.blocks.bomb;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityCompactLauncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Compact custom missile launcher, a 3x3 plate; launched through the designator.
 */
public class CompactLauncher extends BlockMultiblockMachine implements IBomb, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public CompactLauncher(BlockBehaviour.Properties p) { super(p); }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Only the core position gets the launcher tile, and explode relies on this.
        return new TileEntityCompactLauncher(pos, state);
    }

    @Override public int[] getDimensions() { return new int[] { 0, 0, 1, 1, 1, 1 }; }
    @Override public int getOffset() { return 1; }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        // Only the core holds the launcher, so a signal at a cell does nothing.
        if (world.getBlockState(pos).getValue(CELL)) return IBomb.BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityCompactLauncher launcher)) return IBomb.BombReturnCode.UNDEFINED;
        // A launcher that cannot launch yet reports a missing component and fires nothing.
        if (!launcher.canLaunch()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        launcher.launchFromDesignator();
        // LAUNCHED rather than DETONATED tells the caller that a missile left instead of a blast
        // going off.
        return IBomb.BombReturnCode.LAUNCHED;
    }
}
