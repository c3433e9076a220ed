/*
 * Defines one configurable block class reused for several components: the constructor takes the
 * block entity factory, the expected block entity type and a server ticker, so each registered
 * instance binds its own entity and update logic to the same directional block. Placement points
 * FACING out of the clicked face, getTicker returns the ticker only on the server and only for the
 * matching type, and an empty-hand use opens a menu through BlockMenus. The type is held as a
 * Supplier and resolved at each getTicker call, so it need not exist yet when the block is
 * constructed.
 */
package com.selnera.blocks.machine.dfc;

import com.selnera.inventory.BlockMenus;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.world.CompatBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A DFC component (emitter, receiver, injector or stabilizer): aimed at the core along FACING,
 * with the tile entity and server ticker it was built with.
 */
public class CoreComponent extends CompatBlock implements EntityBlock {

    /**
     * The six-way property, so a component can point up or down as well as sideways.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Called once per newBlockEntity; whatever it returns becomes the entity at that position.
     */
    private final BlockEntities.Factory<? extends BlockEntity> factory;
    /**
     * Resolved on each getTicker call rather than stored as a value, so registration order between
     * blocks and types does not matter here.
     */
    private final Supplier<? extends BlockEntityType<?>> type;
    /**
     * Typed for BlockEntity in general; getTicker casts it to the requested type and relies on the
     * type check to match.
     */
    private final BlockEntityTicker<BlockEntity> serverTicker;

    public CoreComponent(BlockEntities.Factory<? extends BlockEntity> factory, Supplier<? extends BlockEntityType<?>> type,
                         BlockEntityTicker<BlockEntity> serverTicker, BlockBehaviour.Properties properties) {
        super(properties);
        this.factory = factory;
        this.type = type;
        this.serverTicker = serverTicker;
        // NORTH is only the default; placement replaces it from the clicked face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The component points out of the face it was placed against.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The same factory for every position, so all blocks of one instance share one entity
        // kind.
        return factory.create(pos, state);
    }

    /**
     * The type is compared by identity, so it must be the same registered instance the supplier
     * returns; any other type gets null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker was built for this block's own type only, and runs on the server alone.
        return !level.isClientSide() && type == this.type.get() ? (BlockEntityTicker<T>) serverTicker : null;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking is not checked, so every empty-hand use goes to BlockMenus and its result is
        // returned unchanged.
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation turns only horizontal facings; a component pointing UP or DOWN keeps its aim.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // LEFT_RIGHT turns NORTH into SOUTH and leaves EAST, UP and DOWN as they are.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
