package com.selnera.blocks.generic;

import com.selnera.extprop.ContaminationEffect;
import com.selnera.extprop.LivingHazards;
import com.selnera.potion.HbmPotion;
import com.selnera.potion.UncurableEffectInstance;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin layer of fallout ash. It needs a full floor below it, lets other blocks be placed into
 * its space and irradiates whatever walks over it or punches it.
 */
public class BlockFallout extends CompatBlock {

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 2, 16);

    public BlockFallout(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether fallout may settle into a space holding {@code state}. */
    public static boolean canOccupy(BlockState state) {
        return state.isAir() || state.canBeReplaced() && state.getFluidState().isEmpty() && !state.is(BlockTags.LEAVES);
    }

    /** Whether {@code below}, at {@code pos}, can hold fallout on its top: ice never does, leaves always do. */
    public static boolean canSupport(BlockState below, BlockGetter level, BlockPos pos) {
        if (below.is(Blocks.ICE) || below.is(Blocks.PACKED_ICE)) return false;
        if (below.is(BlockTags.LEAVES)) return true;
        return Block.isFaceFull(below.getCollisionShape(level, pos), Direction.UP);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupport(level.getBlockState(pos.below()), level, pos.below());
    }

    /** Fallout that loses its floor is gone. */
    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!level.isClientSide() && entity instanceof LivingEntity living && !(entity instanceof Player p && p.isCreative())) {
            living.addEffect(new UncurableEffectInstance(HbmPotion.radiation(), 12000, 0));
        }
    }

    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        if (!level.isClientSide()) LivingHazards.addDose(player, new ContaminationEffect(1.0, 200, false));
    }
}
