/*
 * A lamp block that can face any of six directions, taken from the face it was placed against,
 * with a nested block entity. That entity's serverTick checks once every 20 game ticks whether the
 * block behind the lamp is air. If it is, it breaks the lamp with drops.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.ModDecoBlockEntities;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** Demon lamp: a fixture mounted on the face it was placed against, drawn by its renderer. */
public class DemonLamp extends CompatBlock implements TickingBlock {

    /**
     * This is the six-way FACING, so UP and DOWN are allowed as well as the horizontals.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public DemonLamp(BlockBehaviour.Properties properties) {
        super(properties);
        // UP is the default, matching a lamp stood on top of a block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face is used as is: clicking the top of a block gives UP, and the underside
        // gives DOWN, with the mount above.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDemonLamp(pos, state);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation only turns horizontal facings; UP and DOWN come back unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Vertical facings get Rotation.NONE from Mirror.getRotation, so only wall-mounted lamps
        // can flip.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /** The lamp's block entity; it carries the renderer and drops off when its mount is gone. */
    public static class TileEntityDemonLamp extends BlockEntity {

        public TileEntityDemonLamp(BlockPos pos, BlockState state) {
            super(ModDecoBlockEntities.DEMON_LAMP.get(), pos, state);
        }

        public void serverTick() {
            // The check runs one tick in 20 and does nothing while the entity has no level.
            if (level == null || level.getGameTime() % 20 != 0) return;
            // A lamp whose mounting block was removed falls off and drops itself.
            BlockPos mount = worldPosition.relative(getBlockState().getValue(FACING).getOpposite());
            // Only air counts as a missing mount. destroyBlock with true drops the lamp as an
            // item, and null records no breaking entity.
            if (level.getBlockState(mount).isAir()) level.destroyBlock(worldPosition, true, null);
        }
    }
}
