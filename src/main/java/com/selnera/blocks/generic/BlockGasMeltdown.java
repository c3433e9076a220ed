/*
 * Radioactive gas cell that contaminates living entities inside it. On random ticks it either
 * rises through the base drift or ends, leaving fallout wherever that block can stand.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fumes of a reactor meltdown: strongly radioactive, they rise and spread and, as they thin
 * out, leave fallout where it can settle.
 */
public class BlockGasMeltdown extends BlockGasBase {

    public BlockGasMeltdown(BlockBehaviour.Properties properties) {
        super(properties);
        cloudColor(0.1f, 0.7f, 0.1f);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        // There is no mask check: every server-side call adds 5.0 of radiation with the CREATIVE
        // contamination type as given.
        ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 5.0);
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One random tick in twenty ends the cell.
        if (random.nextInt(20) == 0) {
            BlockState fallout = ModFalloutBlocks.fallout.get().defaultBlockState();
            // The fallout state's own canSurvive decides the outcome. If fallout can stand here,
            // the gas becomes fallout, sent with UPDATE_CLIENTS only; otherwise the cell is just
            // removed.
            if (fallout.canSurvive(level, pos)) level.setBlock(pos, fallout, Block.UPDATE_CLIENTS);
            else level.removeBlock(pos, false);
            return;
        }
        // Unlike chlorine, this gas passes up as the vertical direction to drift.
        drift(level, state, pos, random, Direction.UP, randomHorizontal(random));
    }
}
