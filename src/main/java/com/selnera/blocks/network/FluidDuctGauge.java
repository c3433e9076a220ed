/*
 * Gauge duct block. It is a full cube with a single GAUGE facing, chosen at placement so the dial
 * looks back at the placer. Each block gets a TileEntityPipeGauge entity, which does the
 * measuring.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityPipeGauge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** A full-block duct with a dial on the face towards its placer, measuring the flow through its network. */
public class FluidDuctGauge extends BlockFluidDuct {

    /** The face carrying the dial. */
    public static final EnumProperty<Direction> GAUGE = BlockStateProperties.FACING;

    public FluidDuctGauge(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(GAUGE, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GAUGE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // getNearestLookingDirection is where the player looks, so its opposite points back toward
        // them. A player looking down at the block puts the dial on the top face, and one looking
        // north puts it on the south face.
        return defaultBlockState().setValue(GAUGE, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPipeGauge(pos, state);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always a full block, unlike box ducts whose shape follows their connections, so the
        // outline never changes as neighbours join or leave.
        return Shapes.block();
    }
}
