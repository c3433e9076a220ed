package com.selnera.blocks.generic;

import com.selnera.config.GeneralConfig;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Flammable gas: drifts randomly, is ignited by a neighbouring fire source or a
 * burning entity inside it, and now and then dissipates when there is air below.
 */
public class BlockGasFlammable extends CompatBlock {

    public BlockGasFlammable(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Gas has no outline or collision shape. */
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos,
            CollisionContext context) {
        return Shapes.empty();
    }

    /** Client particles: {@link BlockGasBase#ashGlassesCloud} draws the haze, but only
     *  for a local player wearing ash glasses - for anyone else nothing is emitted. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockGasBase.ashGlassesCloud(level, pos, random, BlockGasBase.FLAMMABLE_COLOR[0],
                BlockGasBase.FLAMMABLE_COLOR[1], BlockGasBase.FLAMMABLE_COLOR[2]);
    }

    /** Gas blocks never drop themselves. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of();
    }

    /** One time in three up or down, otherwise a random horizontal direction. */
    protected Direction firstDirection(RandomSource random) {
        if (random.nextInt(3) == 0) {
            return random.nextInt(2) == 0 ? Direction.DOWN : Direction.UP;
        }
        return randomHorizontal(random);
    }

    /** Fallback drift direction: a random horizontal one. */
    protected Direction secondDirection(RandomSource random) {
        return randomHorizontal(random);
    }

    /** A uniformly random horizontal direction. */
    protected static Direction randomHorizontal(RandomSource random) {
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With the config flag off, any gas met by a random tick is removed.
        if (!enabled()) {
            level.removeBlock(pos, false);
            return;
        }
        // Ignition is checked before dissipation and drift, so gas next to a fire source never
        // wanders off.
        for (Direction dir : Direction.values()) {
            if (isFireSource(level.getBlockState(pos.relative(dir)))) {
                combust(level, pos);
                return;
            }
        }
        // Gas with air below occasionally dissipates.
        if (random.nextInt(20) == 0) {
            BlockState below = level.getBlockState(pos.below());
            if (below.isAir()) {
                level.removeBlock(pos, false);
                return;
            }
        }
        // Drifts on about half of the ticks. When the first move is refused, one fallback
        // direction is tried.
        if (random.nextInt(2) != 0) return;
        if (!tryMove(level, pos, firstDirection(random))) tryMove(level, pos, secondDirection(random));
    }

    private boolean tryMove(ServerLevel level, BlockPos pos, Direction dir) {
        BlockPos to = pos.relative(dir);
        // Unlike BlockGasBase.tryMove, isAir also accepts cave and void air.
        if (!level.isLoaded(to) || !level.getBlockState(to).isAir()) return false;
        // The current state is read at move time and carried as it is.
        BlockState state = level.getBlockState(pos);
        level.removeBlock(pos, false);
        level.setBlock(to, state, Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos,
            Block block, boolean moved) {
        // Runs on the server only, with the same neighbour check as randomTick.
        if (level.isClientSide() || !enabled()) return;
        for (Direction dir : Direction.values()) {
            if (isFireSource(level.getBlockState(pos.relative(dir)))) {
                combust(level, pos);
                return;
            }
        }
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide() || !enabled()) return;
        if (entity.isOnFire()) combust(level, pos);
    }

    // Scheduled by a burning neighbour: ignites this cell.
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ignites only while enabled. With the flag off, a scheduled tick does nothing.
        if (enabled()) combust(level, pos);
    }

    /** Sets this cell on fire and schedules ticks on neighbouring flammable gas so
     *  the fire spreads through the connected cloud. */
    protected void combust(Level level, BlockPos pos) {
        // Replacing the gas with fire stops this cell from being found again by its neighbours'
        // checks.
        level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_CLIENTS);
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.relative(dir);
            BlockState state = level.getBlockState(neighbor);
            if (state.getBlock() instanceof BlockGasFlammable) {
                // The 2-tick delay makes the fire spread one cell per step rather than all at
                // once. Each neighbour's tick then calls combust in turn.
                level.scheduleTick(neighbor, state.getBlock(), 2);
            }
        }
    }

    /**
     * True for fire, soul fire, torches and lava.
     *
     * @param state the block to test
     * @return whether a gas block next to this should combust
     */
    public boolean isFireSource(BlockState state) {
        // The fluid test also catches blocks that hold lava fluid, not only the lava block itself.
        return state.is(Blocks.FIRE) ||
               state.is(Blocks.SOUL_FIRE) ||
               state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH) ||
               state.is(Blocks.LAVA) ||
               !state.getFluidState().isEmpty() && state.getFluidState().is(FluidTags.LAVA);
    }

    /** Variants override to gate flammability on a config flag. */
    protected boolean enabled() {
        return GeneralConfig.enableFlammableGas;
    }
}
