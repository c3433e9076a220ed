/*
 * Radon gas in two strengths, chosen by the constructor, applies a fixed radiation dose to living
 * entities inside it, sinks more often than it rises, and decays with a configurable chance. The
 * dense strength also spoils grass below, shows mycelium particles and can leave fallout when it
 * decays. The config flag removes the gas on its next random tick while it is off.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.config.GeneralConfig;
import com.selnera.handler.ArmorUtil;
import com.selnera.util.ArmorRegistry;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockGasRadon extends BlockGasBase {
    /**
     * Passed unchanged to contamination for each living entity inside, masked or not.
     */
    private final float dose;
    private final boolean dense;

    /**
     * @param dose  radiation dose applied to an entity inside
     * @param dense dense variant: emits mycelium particles, turns grass below into
     *              waste earth and may leave fallout when it decays
     */
    public BlockGasRadon(BlockBehaviour.Properties properties, float dose, boolean dense) {
        super(properties);
        this.dose = dose;
        this.dense = dense;
        // The dense variant gets a darker green cloud tint than the light one.
        if (dense)
            cloudColor(0.1f, 0.5f, 0.1f);
        else
            cloudColor(0.1f, 0.8f, 0.1f);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        // Besides the inherited ash-glasses cloud, dense radon adds one mycelium particle at a
        // random point inside the block on each animate tick.
        if (this.dense) {
            level.addParticle(
                    ParticleTypes.MYCELIUM,
                    pos.getX() + random.nextFloat(),
                    pos.getY() + random.nextFloat(),
                    pos.getZ() + random.nextFloat(),
                    0.0, 0.0, 0.0);
        }
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!GeneralConfig.enableRadon) {
            level.removeBlock(pos, false);
            return;
        }
        // Dense radon turns grass below into waste earth
        if (this.dense && random.nextInt(10) == 0 && level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)) {
            // Reached only one random tick in ten, for dense radon with a grass block directly
            // below.
            level.setBlock(pos.below(), ModFalloutBlocks.waste_earth.get().defaultBlockState(),
                    Block.UPDATE_CLIENTS);
        }
        // Clamped to at least 1 because nextInt needs a positive bound: a value of 50 gives decay
        // on one random tick in 50, and 0 or less gives decay on every tick.
        if (random.nextInt(Math.max(1, GeneralConfig.radonDecayChance)) == 0) {
            // Decay: dense radon may leave fallout where it can stand, otherwise the gas just vanishes
            BlockState fallout = ModFalloutBlocks.fallout.get().defaultBlockState();
            // Fallout replaces the gas only for dense radon with denseRadonFallout on and where
            // fallout can stand; every other decay just removes the block.
            if (this.dense && GeneralConfig.denseRadonFallout && fallout.canSurvive(level, pos))
                level.setBlock(pos, fallout, Block.UPDATE_CLIENTS);
            else
                level.removeBlock(pos, false);
            return;
        }
        // Sinks four times in five, rises otherwise; falls back to a random horizontal direction.
        Direction dir = random.nextInt(5) == 0 ? Direction.UP : Direction.DOWN;
        // Because drift adds its own one-in-two roll, a tick that does not decay tries to sink 40%
        // of the time, rise 10% and stay put 50%, with a random horizontal fallback when the first
        // move is blocked.
        drift(level, state, pos, random, dir, randomHorizontal(random));
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !GeneralConfig.enableRadon) return;
        if (!(entity instanceof LivingEntity living)) return;

        // A fine-particle mask wears its filter by 2 for dense radon and 1 otherwise, and the dose
        // is still applied, with the CREATIVE type instead of RAD_BYPASS.
        boolean hasMask = ArmorRegistry.hasProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.PARTICLE_FINE);
        if (hasMask)
            ArmorUtil.damageGasMaskFilter(living, dense ? 2 : 1);
        ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION,
                hasMask ? ContaminationUtil.ContaminationType.CREATIVE : ContaminationUtil.ContaminationType.RAD_BYPASS, dose);
    }
}
