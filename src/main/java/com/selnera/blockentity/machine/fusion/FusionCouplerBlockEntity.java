package com.selnera.blockentity.machine.fusion;

import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.blockentity.GraphResident;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.BlockLookupCache;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Klystron/plasma links are derived from the core position and facing; the klystron-side
 * lookup is cached until the facing changes.
 */
public final class FusionCouplerBlockEntity extends BlockEntity implements GraphResident,
        PlasmaReceiver {
    private @Nullable Direction cachedFacing;
    private @Nullable BlockLookupCache<BlockEntity> ignitionPeer;

    public FusionCouplerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_COUPLER.get(), pos, state);
    }

    /** A klystron port on one side and a plasma port on the other, two blocks above the core. */
    public static List<FusionPorts.Port> links(BlockPos core, Direction facing) {
        // Rotating the reversed facing clockwise gives the klystron side; the plasma port is the
        // mirror side, so the two ports never share a face.
        Direction right = facing.getOpposite().getClockWise();
        return List.of(
                new FusionPorts.Port(FusionPorts.Kind.KLYSTRON,
                        core.relative(right).above(2), right),
                new FusionPorts.Port(FusionPorts.Kind.PLASMA,
                        core.relative(right.getOpposite()).above(2), right.getOpposite()));
    }

    @Override public boolean isPlasmaConsumer() { return true; }

    /** Relays the received power as KyU over the klystron link. */
    @Override
    public void receivePlasma(long power, double neutronPower, float red, float green,
            float blue) {
        Direction facing = MultiblockCoreBlock.coreFacing(getBlockState());
        // Rebuilds the klystron lookup only when the facing differs, including the first call
        // where cachedFacing is null, so an unrotated core reuses one cache across ticks.
        if (facing != cachedFacing) {
            // Assumes a server level; getFirst() relies on links() always listing the klystron
            // port before the plasma port.
            ignitionPeer = FusionPorts.cache((ServerLevel) level,
                    links(worldPosition, facing).getFirst());
            cachedFacing = facing;
        }
        // Only power is relayed; neutron power and the colour values are ignored here.
        TileEntityFusionKlystron.provideKyU(ignitionPeer, power);
    }
}
