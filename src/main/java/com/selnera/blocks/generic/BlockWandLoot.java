/*
 * A structure-wand block whose block entity holds loot settings: a table from LOOT_TABLES, the
 * least and most item counts, and the container block state. Tools adjust the table and counts on
 * both sides, a block used on the wand sets the container, and the look overlay prints all of
 * these. Server-side changes call markDirty, and serverTick sends them to clients. loadData and
 * saveData keep the settings across saves.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.util.SavedIds;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Structure wand marking a loot container: the screwdriver sets the least, the hand drill the
 * most items (sneak to lower), the defuser cycles the loot table, and using a block on it picks
 * the container block the loot spawns in.
 */
public class BlockWandLoot extends CompatBlock implements TickingBlock, IToolable, ILookOverlay {

    /**
     * A horizontal 2D data value, 0 to 3, set at placement.
     */
    public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 3);

    /** The loot tables the defuser cycles through. */
    public static final List<String> LOOT_TABLES = List.of(
            "minecraft:chests/simple_dungeon",
            "minecraft:chests/abandoned_mineshaft",
            "minecraft:chests/stronghold_corridor",
            "minecraft:chests/desert_pyramid",
            "minecraft:chests/jungle_temple",
            "minecraft:chests/village/village_weaponsmith",
            "minecraft:chests/buried_treasure");

    public BlockWandLoot(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player facing north gives SOUTH, data value 0.
        return defaultBlockState().setValue(ROTATION, context.getHorizontalDirection().getOpposite().get2DDataValue());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWandLoot(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        Block block = ModStructureWandBlocks.getBlockFromStack(stack);
        // Passing true to isStructureBlock, unlike the jigsaw wand's false, changes which blocks
        // are rejected as containers. A rejected or missing block, or a missing tile, falls
        // through to the empty-hand use.
        if (block == null || ModStructureWandBlocks.isStructureBlock(block, true)
                || !(level.getBlockEntity(pos) instanceof TileEntityWandLoot tile)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server stores the container and queues the sync.
        if (!level.isClientSide()) {
            tile.replaceBlock = block.defaultBlockState();
            tile.markDirty();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Without the wand's tile the tool does nothing.
        if (!(level.getBlockEntity(pos) instanceof TileEntityWandLoot tile)) return false;
        int step = player.isShiftKeyDown() ? -1 : 1;
        switch (tool) {
            case SCREWDRIVER -> {
                // The least count moves by one but stays within 0 to maxItems, so it never passes
                // the most. For example, min 4 and max 4 with step +1 stays at 4.
                tile.minItems = Math.clamp(tile.minItems + step, 0, tile.maxItems);
            }
            case HAND_DRILL -> {
                // The most count cannot drop below the least and has no upper bound. For example,
                // min 2 and max 2 when sneaking stays at 2.
                tile.maxItems = Math.max(tile.minItems, tile.maxItems + step);
            }
            case DEFUSER -> {
                // A table not in the list gives index -1, so stepping forward picks the first
                // entry and stepping back picks the second-to-last.
                int index = LOOT_TABLES.indexOf(tile.lootTable);
                tile.lootTable = LOOT_TABLES.get(Math.floorMod(index + step, LOOT_TABLES.size()));
            }
            // Other tools change nothing and return false.
            default -> {
                return false;
            }
        }
        // Both sides apply the change; only the server saves and syncs it.
        if (!level.isClientSide()) tile.markDirty();
        return true;
    }

    @Override
    public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // No tile means no overlay is shown.
        if (!(level.getBlockEntity(pos) instanceof TileEntityWandLoot tile)) return null;
        List<String> text = List.of(
                ChatFormatting.GRAY + "Loot table: " + ChatFormatting.RESET + tile.lootTable,
                ChatFormatting.GRAY + "Items: " + ChatFormatting.RESET + tile.minItems + " - " + tile.maxItems,
                ChatFormatting.GRAY + "Container: " + ChatFormatting.RESET + tile.replaceBlock.getBlock().getName().getString());
        // The title is the block's translated name, and the lines show the table, the count range
        // and the container's display name.
        return new ILookOverlay.Data(Component.translatable(getDescriptionId()).getString(), 0xffff00, 0x404000, text);
    }

    /** The loot settings of the marked container. */
    public static class TileEntityWandLoot extends BlockWand.WandTile {

        /**
         * The defaults give a chest holding 1 to 4 items from the first listed table.
         */
        public String lootTable = LOOT_TABLES.get(0);
        public int minItems = 1;
        public int maxItems = 4;
        public BlockState replaceBlock = Blocks.CHEST.defaultBlockState();

        public TileEntityWandLoot(BlockPos pos, BlockState state) {
            super(ModStructureWandBlocks.WAND_LOOT_ENTITY.get(), pos, state);
        }

        /**
         * Sends pending changes to clients each server tick.
         */
        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWandLoot tile) {
            tile.syncIfDirty();
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // Missing keys keep the current values, which on a fresh tile are the field defaults.
            lootTable = input.getStringOr("lootTable", lootTable);
            minItems = input.getIntOr("minItems", minItems);
            maxItems = input.getIntOr("maxItems", maxItems);
            // A missing container always resets to a plain chest, not the current value.
            replaceBlock = SavedIds.getState(input, "replaceBlock", Blocks.CHEST.defaultBlockState());
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            // Keys must match those loadData reads.
            output.putString("lootTable", lootTable);
            output.putInt("minItems", minItems);
            output.putInt("maxItems", maxItems);
            SavedIds.putState(output, "replaceBlock", replaceBlock);
        }
    }
}
