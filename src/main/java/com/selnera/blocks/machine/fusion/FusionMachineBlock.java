package com.selnera.blocks.machine.fusion;

import com.selnera.blockentity.machine.fusion.FusionPorts;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fusion machine block. Subclasses implement {@link #links} only — the base
 * memoizes a {@link FusionPorts.Port}[] per facing and answers {@link #exposes}.
 */
public abstract class FusionMachineBlock extends MultiblockCoreBlock implements TickingEntityBlock {

    /** Lazily memoized per-facing port carvings; see {@link #links}. */
    private volatile FusionPorts.Port[][] localPorts = new FusionPorts.Port[Direction.VALUES.length][];

    protected FusionMachineBlock(BlockBehaviour.Properties props) { super(props); }

    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    /**
     * The ports this instance carves from its bounding box, for the given facing.
     * When called with {@link BlockPos#ZERO} as origin, the port cells are offsets
     * relative to the core block.
     */
    public abstract List<FusionPorts.Port> links(BlockPos origin, Direction facing);

    /** True iff world {@code cell} is an exposed {@code kind} port aimed at {@code side}. */
    public final boolean exposes(BlockPos core, Direction facing,
            FusionPorts.Kind kind, BlockPos cell, Direction side) {
        FusionPorts.Port[][] cache = localPorts;
        FusionPorts.Port[] ports = cache[facing.ordinal()];
        if (ports == null) {
            // Ports are computed once per facing against BlockPos.ZERO, so the cached cells are
            // offsets from the core and can be reused at any position.
            List<FusionPorts.Port> computed = links(BlockPos.ZERO, facing);
            ports = computed.toArray(new FusionPorts.Port[0]);
            // Publishes a whole new array through the volatile field, so readers never see a
            // half-written row. If two threads miss at once, both compute and one result wins;
            // links must return the same ports each time.
            FusionPorts.Port[][] copy = cache.clone();      // copy-on-write; tolerates a rare double-compute race
            copy[facing.ordinal()] = ports;
            localPorts = copy;
        }
        // Converts the world cell into a core-relative offset, e.g. core (10,64,10) and cell
        // (12,65,10) give (2,1,0).
        int dx = cell.getX() - core.getX();
        int dy = cell.getY() - core.getY();
        int dz = cell.getZ() - core.getZ();
        for (FusionPorts.Port p : ports) {
            BlockPos o = p.cell();
            // Kind, face and offset must all match; the same cell may carry other ports aimed at
            // different sides.
            if (p.kind() == kind && p.face() == side
                    && o.getX() == dx && o.getY() == dy && o.getZ() == dz) return true;
        }
        return false;
    }
}
