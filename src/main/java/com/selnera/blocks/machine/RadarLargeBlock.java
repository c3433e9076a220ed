/*
 * Defines the large radar's core block: the multiblock footprint, which block entity the core
 * gets, and how a click at the core is handled. Energy and capability exposure come from the
 * interfaces together with caps().
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Large Radar core. Powered; right-click opens the radar GUI above the core. */
public class RadarLargeBlock extends BlockMultiblockMachine implements TickingEntityBlock, CapabilityBlock, IEnergyConnectorBlock {

    public RadarLargeBlock(final BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int[] getDimensions() {
        // A new array is built on every call, so callers may change the returned copy without
        // affecting other callers.
        return new int[] {4, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }

    @Override
    protected InteractionResult useAtCore(final BlockState coreState, final Level level, final BlockPos core,
                                          final Player player, final BlockHitResult hit) {
        // The click is handed to the shared radar helper together with the core position, so the
        // target is the same whichever cell of the structure was clicked.
        return MachineRadar.openAbove(level, core, player);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityMachineRadarLarge(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // The capability set is keyed to the large radar block entity type and only accepts power,
        // with FE allowed.
        return MachineCaps.of(ModRadarUtilityBlockEntities.RADAR_LARGE).powerIn().fe();
    }
}
