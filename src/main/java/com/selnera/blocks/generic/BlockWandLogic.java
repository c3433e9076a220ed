/*
 * A structure-wand block whose block entity stores three script IDs, for an action, a condition
 * and an interaction. Each is chosen from the keys of a LogicBlock table. Tools step these IDs
 * forward through the keys, or backward when sneaking, and the look overlay shows them. A
 * detonator replaces the wand with a logic block and copies the three IDs, plus the wand's
 * horizontal rotation, into the new block entity. Server-side edits go through markDirty and reach
 * clients on the next serverTick.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.items.ModMissileItems;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Structure wand for a scripted {@link LogicBlock}: the screwdriver cycles the action, the defuser
 * the condition and the hand drill the interaction (sneak to go back); a detonator turns the wand
 * into the logic block it describes, facing the wand's rotation.
 */
public class BlockWandLogic extends CompatBlock implements TickingBlock, IToolable, ILookOverlay {

    /**
     * Holds a horizontal 2D data value, 0 to 3, turned back into a direction with
     * Direction.from2DDataValue.
     */
    public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 3);

    public BlockWandLogic(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Stores the opposite of the placer's facing, so a player facing north gives SOUTH, which
        // has data value 0.
        return defaultBlockState().setValue(ROTATION, context.getHorizontalDirection().getOpposite().get2DDataValue());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWandLogic(pos, state);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Without the wand's tile the tool does nothing, and false reports that.
        if (!(level.getBlockEntity(pos) instanceof TileEntityWandLogic tile)) return false;
        int step = player.isShiftKeyDown() ? -1 : 1;
        switch (tool) {
            // Each tool owns one field, and the sneak sign picks the direction.
            case SCREWDRIVER -> tile.actionID = cycle(LogicBlock.ACTIONS, tile.actionID, step);
            case DEFUSER -> tile.conditionID = cycle(LogicBlock.CONDITIONS, tile.conditionID, step);
            case HAND_DRILL -> tile.interactionID = cycle(LogicBlock.INTERACTIONS, tile.interactionID, step);
            // Any other tool leaves every field unchanged.
            default -> {
                return false;
            }
        }
        // Both sides apply the change to their own copy; only the server saves it and schedules
        // the client sync.
        if (!level.isClientSide()) tile.markDirty();
        return true;
    }

    /** The name {@code step} places after {@code current} among the keys of {@code map}, wrapping around. */
    private static String cycle(Map<String, ?> map, String current, int step) {
        // The map's key-set iteration order fixes the cycle order. The list is rebuilt on each
        // call.
        List<String> names = new ArrayList<>(map.keySet());
        // An empty table leaves the current ID as it is.
        if (names.isEmpty()) return current;
        // An ID not among the keys gives indexOf -1. Stepping forward then lands on the first key,
        // and stepping back lands on n - 2; with three keys that is index 1.
        return names.get(Math.floorMod(names.indexOf(current) + step, names.size()));
    }

    /** A detonator turns the wand into its logic block. */
    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Any item other than a detonator, or a missing tile, falls through to the empty-hand use.
        if (!stack.is(ModMissileItems.detonator.get()) || !(level.getBlockEntity(pos) instanceof TileEntityWandLogic wand)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The conversion runs only on the server; the client just reports success.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The values are read into locals first because setBlock below replaces the wand and drops
        // its block entity.
        String action = wand.actionID;
        String condition = wand.conditionID;
        String interaction = wand.interactionID;
        Direction direction = Direction.from2DDataValue(state.getValue(ROTATION));
        // The new state is the logic block's default state; only its block entity receives the
        // copied settings.
        level.setBlock(pos, ModDungeonBlocks.logic_block.get().defaultBlockState(), Block.UPDATE_ALL);
        // The new block entity is checked before writing; if it is absent, the wand is still
        // replaced but no settings carry over.
        if (level.getBlockEntity(pos) instanceof LogicBlock.TileEntityLogicBlock logic) {
            logic.actionID = action;
            logic.conditionID = condition;
            logic.interactionID = interaction;
            logic.encounter.direction = direction;
            // Marks the logic block's data for saving. Unlike the wand's edits, no sync flag is
            // involved.
            logic.setChanged();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // No tile means no overlay is shown.
        if (!(level.getBlockEntity(pos) instanceof TileEntityWandLogic tile)) return null;
        List<String> text = List.of(
                ChatFormatting.GRAY + "Action: " + ChatFormatting.RESET + tile.actionID,
                ChatFormatting.GRAY + "Condition: " + ChatFormatting.RESET + tile.conditionID,
                ChatFormatting.GRAY + "Interaction: " + ChatFormatting.RESET + tile.interactionID);
        // The title is the block's translated name, and the body is the three ID lines.
        return new ILookOverlay.Data(Component.translatable(getDescriptionId()).getString(), 0xffff00, 0x404000, text);
    }

    /** The script the wand will hand to its logic block. */
    public static class TileEntityWandLogic extends BlockWand.WandTile {

        /**
         * These IDs stay empty until a tool sets them or loadData fills them.
         */
        public String actionID = "";
        public String conditionID = "";
        public String interactionID = "";

        public TileEntityWandLogic(BlockPos pos, BlockState state) {
            super(ModStructureWandBlocks.WAND_LOGIC_ENTITY.get(), pos, state);
        }

        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWandLogic tile) {
            // Sends any change made since the last tick to clients.
            tile.syncIfDirty();
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // Missing keys load as empty IDs, matching the field defaults.
            actionID = input.getStringOr("actionID", "");
            conditionID = input.getStringOr("conditionID", "");
            interactionID = input.getStringOr("interactionID", "");
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            // Keys must match those loadData reads.
            output.putString("actionID", actionID);
            output.putString("conditionID", conditionID);
            output.putString("interactionID", interactionID);
        }
    }
}
