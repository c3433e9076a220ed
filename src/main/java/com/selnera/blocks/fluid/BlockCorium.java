/*
 * Molten-fuel fluid that slows, ignites, damages and radiation-contaminates entities inside it.
 * Whether it displaces a block is a random roll whose odds drop as the block's explosion
 * resistance rises. Liquid positions are never displaced, because displaceIfPossible rejects them
 * first. After flowing, it may solidify into a corium block or corium cobble unless more corium
 * lies below it.
 */
package com.selnera.blocks.fluid;

import com.selnera.blocks.ModHazardBlocks;
import com.selnera.blocks.ModOutgasBlocks;
import com.selnera.blocks.generic.BlockHazard;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.fluid.FluidBlock;
import dev.golem.core.world.Effects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Liquid nuclear fuel: radioactive, ignites what it touches, and cools into corium blocks
 *  or corium cobble. */
public class BlockCorium extends FluidBlock {

    public BlockCorium(BlockBehaviour.Properties properties) {
        super(properties, ModWorldFluids.CORIUM);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        ModWorldFluids.setInWeb(entity, state);
        // Ignition runs on both sides; damage and contamination below run on the server only.
        Effects.ignite(entity, 3);
        if (level.isClientSide()) return;
        // Radiation damage of 2 is applied each time the entity is found inside.
        entity.hurt(ModDamageSources.source(level, ModDamageSources.RADIATION), 2.0F);
        if (entity instanceof LivingEntity living)
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 1.0);
    }

    // the chance to displace a block falls with its blast resistance
    @Override
    protected boolean canDisplace(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Odds are 1 in (int) res, e.g. resistance 9 gives sqrt 3 times 3 = 9, so 1 in 9;
        // resistance 0.1 gives about 0.95, which is under 1 and always displaces.
        float res = (float) (Math.sqrt(state.getBlock().getExplosionResistance()) * 3.0);
        if (res < 1.0F) return true; // low-resistance blocks always give way
        net.minecraft.util.RandomSource random = level instanceof net.minecraft.world.level.Level world
                ? world.getRandom() : net.minecraft.util.RandomSource.create();
        // Liquids return true here, but displaceIfPossible refuses them before calling this.
        return isLiquid(state) || random.nextInt((int) res) == 0;
    }

    @Override
    protected boolean displaceIfPossible(Level level, BlockPos pos) {
        if (isLiquid(level.getBlockState(pos))) return false; // liquids stay intact
        // For non-liquids, the displacement decision is the same random roll as canDisplace.
        return canDisplace(level, pos);
    }

    /**
     * Each flow step has a 1 in 10 chance to solidify when the block below is not corium, giving 1
     * in 30 for a corium block and 2 in 30 for cobble.
     */
    protected void afterFlow(ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // occasionally cools unless resting on more corium: 1 in 3 becomes a corium block, the rest cobble
        if (random.nextInt(10) == 0 && !level.getBlockState(pos.below()).is(this)) {
            // The inner roll splits solidification 1 to 2 between the corium block and corium
            // cobble.
            if (random.nextInt(3) == 0)
                level.setBlock(pos, ModHazardBlocks.block_corium.get().defaultBlockState(), Block.UPDATE_ALL);
            else
                level.setBlock(pos, ModOutgasBlocks.block_corium_cobble.get().defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
