/*
 * Burning coal ore. With silk touch it drops itself; otherwise OreDrops works out a coal count
 * from a fortune multiplier, using the level's random source. Stepping on it sets entities that
 * are not fire-immune burning for three seconds, and on the client it puts out smoke above its top
 * on every animate tick.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** Burning coal in the nether: it smokes, sets whatever walks on it alight and breaks into coal. */
public class BlockNetherCoal extends CompatBlock {

    public BlockNetherCoal(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (OreDrops.silkTouch(params)) return List.of(new ItemStack(this));
        // The multiplier is drawn once per break from the fortune level and the level's random,
        // and roll receives a supplier that makes each coal stack.
        return OreDrops.roll(OreDrops.fortuneMultiplier(OreDrops.fortune(params), params.getLevel().getRandom()),
                () -> new ItemStack(Items.COAL));
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!entity.fireImmune()) entity.igniteForSeconds(3.0F);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Unlike molten meteor rock, smoke is made even when the block above is not air.
        level.addParticle(ParticleTypes.SMOKE, pos.getX() + random.nextDouble(), pos.getY() + 1.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
    }
}
