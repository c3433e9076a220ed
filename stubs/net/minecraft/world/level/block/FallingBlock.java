// Stand-in for Minecraft: net.minecraft.world.level.block.FallingBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Falls as soon as the block below can be replaced; the fall itself is modelled as a move down. */
public abstract class FallingBlock extends Block implements Fallable {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        ticks.scheduleTick(pos, this, getDelayAfterPlace());
        return state;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        if (!isFree(level.getBlockState(below)) || below.getY() < level.getMinY()) return;
        BlockPos target = below;
        while (target.getY() > level.getMinY() && isFree(level.getBlockState(target.below()))) target = target.below();
        // Unlike Minecraft, no falling block entity is spawned; the block moves straight to the
        // lowest free spot, so this stub never calls onLand or onBrokenAfterFall.
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        level.setBlock(target, state, Block.UPDATE_ALL);
    }

    /**
     * Unlike Minecraft, which also counts blocks in its fire tag as free, this stub does not test
     * for fire.
     */
    public static boolean isFree(BlockState state) { return state.isAir() || state.liquid() || state.canBeReplaced(); }

    protected int getDelayAfterPlace() { return 2; }

    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) { return -16777216; }
}
