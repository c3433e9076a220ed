/*
 * Provides the shared behaviour of horizontally facing furnace blocks that carry a LIT flag. The
 * inventory, comparator output and menu all come from whatever block entity sits at the position,
 * and each is simply skipped when that block entity lacks the needed interface. Subclasses call
 * correctDefaultDirection to turn the facing away from solid neighbours, and other code calls
 * updateBlockState to switch LIT. Placement, rotation and mirroring only ever change FACING.
 */
package com.selnera.blocks.machine;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Shared base of the RTG furnace blocks: a plain (un-shifted) use opens the block entity's menu,
 * and {@link #correctDefaultDirection} turns the facing away from a neighbouring solid block.
 */
public abstract class BlockRtgFurnaceBase extends CompatBlock implements TickingBlock, WorldlyContainerHolder {

    /**
     * Only the four horizontal directions are allowed, so UP and DOWN can never be set.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected BlockRtgFurnaceBase(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties need a default, since placement only sets FACING and LIT stays false
        // until updateBlockState is called.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Returns the block entity itself when it implements WorldlyContainer, and null otherwise,
        // so an empty or mismatched position exposes nothing.
        return level.getBlockEntity(pos) instanceof WorldlyContainer container ? container : null;
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // The comparator reads the container's fill level on the vanilla 0 to 15 scale, and falls
        // back to 0 when no Container block entity is present.
        return level.getBlockEntity(pos) instanceof Container container ? AbstractContainerMenu.getRedstoneSignalFromContainer(container) : 0;
    }

    /** Rotate so the machine faces away from a solid neighbour. */
    protected void correctDefaultDirection(BlockState state, Level level, BlockPos pos) {
        // The check runs on the server only, so the client just receives the state change it
        // sends.
        if (level.isClientSide()) return;
        Direction current = state.getValue(FACING);
        boolean north = Compat.isSolidRender(level.getBlockState(pos.north()), level, pos.north());
        boolean south = Compat.isSolidRender(level.getBlockState(pos.south()), level, pos.south());
        boolean west = Compat.isSolidRender(level.getBlockState(pos.west()), level, pos.west());
        boolean east = Compat.isSolidRender(level.getBlockState(pos.east()), level, pos.east());
        Direction next = current;
        // Each axis only counts when exactly one side is solid, and later checks override earlier
        // ones: solid north and west with open south and east ends as EAST.
        if (north && !south) next = Direction.SOUTH;
        if (south && !north) next = Direction.NORTH;
        if (west && !east) next = Direction.EAST;
        if (east && !west) next = Direction.WEST;
        // Uses UPDATE_CLIENTS only, so the new facing is sent to clients without a neighbour
        // update, and an unchanged facing skips the write.
        if (next != current) level.setBlock(pos, state.setValue(FACING, next), Block.UPDATE_CLIENTS);
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Shift-click does not open the menu.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The menu is opened only on the server, for a ServerPlayer, when the block entity is a
        // MenuProvider, and the position is passed along with it.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof MenuProvider provider) {
            Menus.openWithPos(serverPlayer, provider, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player looking north places the block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror becomes a rotation for the current facing, so a front-back mirror turns EAST
        // into WEST and leaves NORTH as it is.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /** Sets the LIT property if the block has it and the value differs. */
    public static void updateBlockState(boolean lit, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Positions whose block has no LIT property are left alone, so this can be called even
        // after the block has been replaced.
        if (!state.hasProperty(LIT)) return;
        BlockState updated = state.setValue(LIT, lit);
        // Block states are shared instances, so setValue with an unchanged value gives back the
        // same object, and the identity check skips the write.
        if (updated != state) level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
    }
}
