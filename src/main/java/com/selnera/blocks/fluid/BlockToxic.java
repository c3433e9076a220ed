package com.selnera.blocks.fluid;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.fluid.FluidBlock;
import dev.golem.core.fluid.WorldFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Irradiated fluid block.
 *
 * <ul>
 *   <li>Contaminates living entities inside it with radiation
 *       ({@link ContaminationUtil.ContaminationType#CREATIVE}).</li>
 *   <li>Optionally slows movement like a cobweb ({@link #web}).</li>
 *   <li>On neighbour change: if any of its six faces touches a liquid that
 *       is not this block, it is replaced with a slaked sellafield block.</li>
 *   <li>{@link #canDisplace} / {@link #displaceIfPossible} refuse to
 *       displace any liquid.</li>
 * </ul>
 */
public class BlockToxic extends FluidBlock {

    /** Whether entities inside get stuck as in a cobweb. */
    private final boolean web;

    public BlockToxic(BlockBehaviour.Properties properties, WorldFluids.Handle fluid, boolean web) {
        super(properties, fluid);
        this.web = web;
    }

    /**
     * Runs for every entity in the block on both sides; the web slowdown applies everywhere, but
     * radiation is added only on the server and only to living entities, at 1.0 per call.
     */
    protected void onEntityInside(BlockState state, Level level,
                                  BlockPos pos, Entity entity) {
        if (web) ModWorldFluids.setInWeb(entity, state);
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            ContaminationUtil.contaminate(living,
                ContaminationUtil.HazardType.RADIATION,
                ContaminationUtil.ContaminationType.CREATIVE,
                1.0);
        }
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level,
                                     BlockPos pos, Block neighbourBlock,
                                     boolean movedByPiston) {
        // Keeps the base fluid's own neighbour handling before the conversion check, which runs
        // only on the server.
        super.onNeighborChanged(state, level, pos, neighbourBlock, movedByPiston);
        if (level.isClientSide()) return;
        // Checks all six faces; the first foreign liquid found turns this cell into slaked
        // sellafield, and the method returns because the fluid is gone.
        for (Direction dir : Direction.values()) {
            if (ModWorldFluids.isForeignLiquid(level, pos.relative(dir), this)) {
                level.setBlock(pos, ModFalloutBlocks.sellafield_slaked.get().defaultBlockState(), 3);
                return; // block replaced; skip further work for this cell
            }
        }
    }

    /**
     * A liquid at the target is never displaced, whatever the base class would allow; for other
     * blocks the base decides.
     */
    @Override
    protected boolean canDisplace(BlockGetter level, BlockPos pos) {
        // Liquids are never displaced.
        return !isLiquid(level.getBlockState(pos)) && super.canDisplace(level, pos);
    }

    /**
     * Same rule as canDisplace, applied when displacement is actually attempted.
     */
    @Override
    protected boolean displaceIfPossible(Level level, BlockPos pos) {
        // Liquids are never displaced.
        return !isLiquid(level.getBlockState(pos)) && super.displaceIfPossible(level, pos);
    }

}
