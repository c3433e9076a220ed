/*
 * Tomb radon is a heavy, long-lived radon that gives a fixed 5.0 radiation dose to living entities
 * inside, wears gas mask filters hard, and spoils the ground and small plants below it. Random
 * ticks change the ground, decay the gas and move it. A scheduled tick spreads the gas into the
 * cube around it.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.config.GeneralConfig;
import com.selnera.handler.ArmorUtil;
import com.selnera.util.ArmorRegistry;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockGasRadonTomb extends BlockGasBase {

    public BlockGasRadonTomb(BlockBehaviour.Properties properties) {
        super(properties);
        cloudColor(0.1f, 0.3f, 0.1f);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !GeneralConfig.enableRadon) return;
        if (!(entity instanceof LivingEntity living)) return;

        // A mask does not stop the dose; it only changes the contamination type to CREATIVE and
        // costs 4 filter wear on each contact.
        if (ArmorRegistry.hasProtection(living, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.PARTICLE_FINE)) {
            ArmorUtil.damageGasMaskFilter(living, 4);
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 5.0);
        } else {
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.RAD_BYPASS, 5.0);
        }
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!GeneralConfig.enableRadon) {
            level.removeBlock(pos, false);
            return;
        }
        // Grass below turns to waste earth or coarse dirt; non-solid flora below is removed.
        BlockPos below = pos.below();
        // The ground is read once, before the roll, and is then checked against grass first and
        // flora second.
        BlockState groundState = level.getBlockState(below);
        if (random.nextInt(10) == 0) {
            if (groundState.is(Blocks.GRASS_BLOCK)) {
                // Per random tick, grass below has a 2% chance (1/10 × 1/5) to become coarse dirt
                // and an 8% chance to become waste earth.
                BlockState turned = random.nextInt(5) == 0 ? Blocks.COARSE_DIRT.defaultBlockState()
                        : ModFalloutBlocks.waste_earth.get().defaultBlockState();
                level.setBlock(below, turned, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            } else if ((groundState.is(BlockTags.LEAVES) || groundState.is(BlockTags.FLOWERS)
                    || groundState.is(BlockTags.SAPLINGS) || groundState.is(Blocks.VINE))
                    && groundState.getCollisionShape(level, below).isEmpty()) {
                // Leaves, flowers, saplings and vines are removed only when their collision shape
                // is empty.
                level.removeBlock(below, false);
            }
        }
        // Occasionally dissipates.
        if (random.nextInt(600) == 0) {
            // At one tick in 600, this gas lasts far longer than monoxide, which decays at one in
            // 100.
            level.removeBlock(pos, false);
            return;
        }
        // Sinks two times in three, rises otherwise.
        Direction dir = random.nextInt(3) == 0 ? Direction.UP : Direction.DOWN;
        // With drift's one-in-two roll, a tick tries to rise about 17% of the time and to sink
        // 33%, with a random horizontal fallback.
        drift(level, state, pos, random, dir, randomHorizontal(random));
    }

    /**
     * Spreads this gas into air or gas cells of the surrounding 5x5x5 cube whose
     * summed offset has a magnitude between 1 and 4.
     */
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // The bound is on the summed offset, not on distance: (1,1,1) sums to 3 and is
                    // filled, while (1,-1,0) sums to 0 and (2,2,1) sums to 5, so both are skipped.
                    int dist = Math.abs(dx + dy + dz);
                    if (dist <= 0 || dist >= 5) continue;
                    BlockPos neighbor = pos.offset(dx, dy, dz);
                    // isAirLike accepts any gas block, so this overwrites neighbouring monoxide or
                    // radon with tomb radon, and it also re-sets cells that already hold it.
                    if (isAirLike(level.getBlockState(neighbor)))
                        level.setBlock(neighbor, state, Block.UPDATE_ALL);
                }
            }
        }
    }
}
