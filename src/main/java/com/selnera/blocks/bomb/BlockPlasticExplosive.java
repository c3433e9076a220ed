/*
 * A directional explosive block. Placement points it toward the clicked face. On the server, while
 * the block is still present, explode removes it and runs a standard strength-20 explosion from
 * its centre, with the detonator as the source. When another explosion hits it, it calls explode
 * with that explosion's indirect source entity, so one blast can set off the next.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.interfaces.IBomb;

import dev.golem.core.world.CompatBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/**
 * A block of plastic explosive (semtex, C-4): stable enough to build with, it goes off only on a
 * detonator's signal or when another explosion reaches it.
 */
public class BlockPlasticExplosive extends CompatBlock implements IBomb {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public BlockPlasticExplosive(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the registered default; placement replaces it with the clicked face.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // The block-state check makes repeat calls harmless: once the block is removed, a second
        // explode returns UNDEFINED.
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        // Removed first, so the explosion finds air here rather than this block.
        level.removeBlock(pos, false);
        // Example: a block at (3, 70, -8) explodes from (3.5, 70.5, -7.5).
        new ComposableExplosion(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 20.0F, detonator).standard().explode();
        return BombReturnCode.DETONATED;
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        // There is no same-block check here; explode makes that check itself.
        explode(level, pos, explosion.getIndirectSourceEntity());
    }
}
