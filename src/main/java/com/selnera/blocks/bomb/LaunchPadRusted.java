/*
 * A multiblock launch pad whose parts all route to one core block entity, created by
 * createCoreBlockEntity. explode finds the core from whichever part was hit, asks it to launch at
 * its stored target, and turns the result into a bomb return code. A neighbour change on any cell
 * makes the core re-check its launch signal.
 */
package com.selnera.blocks.bomb;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.IBomb;
import com.selnera.interfaces.TriggerResult;
import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A rusted large launch pad found in the world; it still launches what is loaded into it. */
public class LaunchPadRusted extends BlockMultiblockMachine implements IBomb, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public LaunchPadRusted(BlockBehaviour.Properties p) { super(p); }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLaunchPadRusted(pos, state);
    }

    /**
     * A fresh array is returned on each call, so a caller that changes it cannot affect later
     * calls.
     */
    @Override public int[] getDimensions() { return new int[] { 0, 0, 4, 4, 4, 4 }; }
    @Override public int getOffset() { return 4; }

    /** A detonator or redstone at any part launches the loaded missile at the pad's target. */
    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        // Launching happens only on the server; the client always gets UNDEFINED.
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        BlockPos core = coreOf(world, pos, world.getBlockState(pos));
        // A part with no resolvable core, or a core whose block entity is not this pad's, returns
        // UNDEFINED without launching.
        if (core == null || !(world.getBlockEntity(core) instanceof TileEntityLaunchPadRusted pad)) return IBomb.BombReturnCode.UNDEFINED;
        TriggerResult result = pad.launchFromTarget();
        // Only LAUNCHED and MISSING_COMPONENT have codes of their own; any other trigger result
        // becomes UNDEFINED.
        return result == TriggerResult.LAUNCHED ? IBomb.BombReturnCode.LAUNCHED
                : result == TriggerResult.MISSING_COMPONENT ? IBomb.BombReturnCode.ERROR_MISSING_COMPONENT
                : IBomb.BombReturnCode.UNDEFINED;
    }

    /** Any neighbour change of a part refreshes the launch signal. */
    @Override
    public boolean wantsNeighborUpdates() {
        return true;
    }

    @Override
    public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
        // The cell position is not used; the core's pad works out the signal itself, and nothing
        // happens if the core holds some other block entity.
        if (level.getBlockEntity(core) instanceof TileEntityLaunchPadRusted pad) pad.refreshLaunchSignal();
    }
}
