/*
 * A structure-wand block for jigsaw connections. Its block entity holds the pool, its own name,
 * the target name, two priorities, a roll flag and the block left in its place. Using it with an
 * empty hand on the client passes the position to OPEN_SCREEN. Edits from that screen come back
 * through receiveControl. Using a placeable block on the wand stores that block's default state.
 * Every server-side change calls markDirty, and the next serverTick sends it to clients. loadData
 * and saveData keep the fields across saves under matching keys.
 */
package com.selnera.blocks.generic;

import com.selnera.interfaces.IControlReceiver;
import com.selnera.util.SavedIds;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.Tags;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Structure wand marking a jigsaw connection: where, facing {@link #FACING}, a piece from a pool
 * attaches to a matching connector of another piece. Using it opens its settings screen; using a
 * block on it sets the block left in its place once the structure is built.
 */
public class BlockWandJigsaw extends CompatBlock implements TickingBlock {

    /**
     * FACING covers all six directions, so a connector can point up or down as well as sideways.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** Opens the settings screen for the wand at a position; installed on the client. */
    public static Consumer<BlockPos> OPEN_SCREEN = pos -> {};

    public BlockWandJigsaw(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the fallback state; getStateForPlacement sets the real facing when a
        // player places the wand.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The wand faces back toward the placer: a player looking down gets DOWN as the nearest
        // looking direction, so the wand faces UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWandJigsaw(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        Block block = ModStructureWandBlocks.getBlockFromStack(stack);
        // The use falls through to the empty-hand path (the screen) if the stack holds no block,
        // if that block counts as a structure block under the false flag, or if no jigsaw tile is
        // present.
        if (block == null || ModStructureWandBlocks.isStructureBlock(block, false)
                || !(level.getBlockEntity(pos) instanceof TileEntityWandJigsaw tile)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server writes the tile; markDirty then saves it and has it synced. The client
        // still returns SUCCESS so both sides agree the use was handled.
        if (!level.isClientSide()) {
            tile.replaceBlock = block.defaultBlockState();
            tile.markDirty();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A sneaking player gets PASS, so no screen opens and the interaction moves on to whatever
        // handles it next.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        // The screen opens only on the client; the server just reports SUCCESS.
        if (level.isClientSide()) OPEN_SCREEN.accept(pos);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation turns horizontal facings and leaves UP and DOWN unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror is expressed as a rotation: a facing along the mirrored axis gets a half turn
        // (EAST becomes WEST) and any other facing stays put.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /** The connection's settings. */
    public static class TileEntityWandJigsaw extends BlockWand.WandTile implements IControlReceiver {

        /** The pool the attached piece is drawn from. */
        public String pool = "default";
        /** This connector's name. */
        public String name = "default";
        /** The name of the connector it attaches to. */
        public String target = "default";
        /** Higher selection priorities are tried first when picking which connector to grow from. */
        public int selectionPriority;
        /** Higher placement priorities are tried first when placing the attached piece. */
        public int placementPriority;
        /** Whether a vertical connection may attach at any rotation. */
        public boolean rollable = true;
        /** The block left in the wand's place. */
        public BlockState replaceBlock = Blocks.AIR.defaultBlockState();

        public TileEntityWandJigsaw(BlockPos pos, BlockState state) {
            super(ModStructureWandBlocks.WAND_JIGSAW_ENTITY.get(), pos, state);
        }

        /**
         * Runs every server tick but sends only when markDirty has set the flag since the last
         * send.
         */
        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWandJigsaw tile) {
            tile.syncIfDirty();
        }

        @Override
        public boolean hasPermission(Player player) {
            // Control data is accepted only within 64 blocks of the block's center. distanceToSqr
            // gives squared distance, hence the 64 * 64 = 4096 bound.
            return player.distanceToSqr(worldPosition.getCenter()) <= 64 * 64;
        }

        @Override
        public void receiveControl(CompoundTag data) {
            // A key missing from the packet keeps the current value, so a partial update changes
            // only the fields it names. replaceBlock cannot be set this way.
            pool = Tags.getStringOr(data, "pool", pool);
            name = Tags.getStringOr(data, "name", name);
            target = Tags.getStringOr(data, "target", target);
            selectionPriority = Tags.getIntOr(data, "selection", selectionPriority);
            placementPriority = Tags.getIntOr(data, "placement", placementPriority);
            rollable = Tags.getBooleanOr(data, "roll", rollable);
            // Saves the edit and queues the client sync for the next serverTick.
            markDirty();
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // Missing keys fall back to the same defaults as the field initializers, so an empty
            // tag yields a default wand.
            pool = input.getStringOr("pool", "default");
            name = input.getStringOr("name", "default");
            target = input.getStringOr("target", "default");
            selectionPriority = input.getIntOr("selection", 0);
            placementPriority = input.getIntOr("placement", 0);
            rollable = input.getBooleanOr("roll", true);
            // A missing or unreadable replaceBlock entry becomes air, matching the field's
            // default.
            replaceBlock = SavedIds.getState(input, "replaceBlock", Blocks.AIR.defaultBlockState());
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            // Keys must match those read in loadData, or saved settings come back as defaults.
            output.putString("pool", pool);
            output.putString("name", name);
            output.putString("target", target);
            output.putInt("selection", selectionPriority);
            output.putInt("placement", placementPriority);
            output.putBoolean("roll", rollable);
            SavedIds.putState(output, "replaceBlock", replaceBlock);
        }
    }
}
