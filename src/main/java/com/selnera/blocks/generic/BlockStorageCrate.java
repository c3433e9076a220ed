/*
 * Places a horizontally facing storage block whose block entity is chosen by Kind, and opens that
 * entity's menu on use when the player may access it. Use is screened in a fixed order: first a
 * lock tool in the main hand, then sneaking, then access and the menu itself, which only the
 * server opens. A player's breaking goes through CrateKeepContents, and HOT is kept in the state
 * alongside facing.
 */
package com.selnera.blocks.generic;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.TileEntityLockableBase;
import com.selnera.tileentity.machine.storage.TileEntityCrateTungsten;
import com.selnera.tileentity.machine.storage.TileEntitySafe;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A lockable storage block: the heat-proof tungsten crate or the safe. A locked one only opens for
 * a player holding the matching key; lock tools in hand pass the use on to the tool. While broken
 * crates keep their contents, the contents stay in the item when the block is broken.
 */
public class BlockStorageCrate extends CompatBlock implements TickingBlock {

    /**
     * Horizontal only; it is set to face the placer.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Whether the crate glows with stored heat. */
    public static final BooleanProperty HOT = BooleanProperty.create("hot");

    /** The storage kinds. */
    public enum Kind {
        TUNGSTEN, SAFE
    }

    /**
     * Fixed per block; newBlockEntity switches on it, so each Kind needs a case there.
     */
    private final Kind kind;

    public BlockStorageCrate(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        // Crates start facing north and not hot.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HOT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HOT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite the placer's heading, so the front looks back at the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return switch (kind) {
            case TUNGSTEN -> new TileEntityCrateTungsten(pos, state);
            case SAFE -> new TileEntitySafe(pos, state);
        };
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // With the keep-contents option off the crate spills here; otherwise its drop keeps them.
        CrateKeepContents.breakLoose(level, pos, state, player);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Checked first so a lock tool in the main hand does not open the menu; the result does
        // not consume the click, which leaves the held tool's own use to run.
        if (TileEntityLockableBase.LOCK_TOOLS.test(player.getMainHandItem())) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Sneaking players get PASS, so the click falls through without opening anything.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        // The menu opens only on the server, only for a TileEntityLockableBase whose canAccess
        // allows this player, and only if that entity also supplies a menu.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityLockableBase crate
                && crate.canAccess(player) && crate instanceof MenuProvider provider) {
            BlockMenus.open(player, provider);
        }
        // The click counts as handled on both sides, even when access was refused or nothing
        // opened.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring becomes the rotation the mirror applies to the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
