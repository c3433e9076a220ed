// Stand-in for Effortless Building: nl.requios.effortlessbuilding.network.PacketHandler, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import nl.requios.effortlessbuilding.buildmode.BuildSettings;
import nl.requios.effortlessbuilding.utilities.BlockEntry;
import nl.requios.effortlessbuilding.utilities.InventoryHelper;
import nl.requios.effortlessbuilding.utilities.UndoManager;

/** Handles the build packets players send to the server. */
public final class PacketHandler {
    private PacketHandler() {
    }

    /** Blocks to place, by position, and which existing blocks they may replace. */
    public record PlaceBuildModePacket(Map<BlockPos, BlockEntry> blocks, BuildSettings.ReplaceMode replaceMode) {
    }

    /** Positions to break. */
    public record BreakBuildModePacket(List<BlockPos> positions) {
    }

    /**
     * Places the blocks, paying for each with the player's items (topped up from the AE2 network)
     * unless in creative mode. The held item's data goes to each block placed from it. Blocks that can't stand yet, because they hang on blocks of the same
     * build, are placed in a second pass.
     */
    public static void handlePlaceBuildMode(PlaceBuildModePacket packet, ServerPlayer player) {
        ServerLevel level = player.level();
        ItemStack offHand = player.getOffhandItem();
        Map<BlockPos, UndoManager.BlockChange> changes = new LinkedHashMap<>();
        Map<BlockPos, BlockEntry> deferred = new LinkedHashMap<>();
        for (Map.Entry<BlockPos, BlockEntry> mapEntry : packet.blocks().entrySet()) {
            BlockPos pos = mapEntry.getKey();
            ItemStack held = player.getMainHandItem();
            if (!BuildSettings.canPlaceAt(level, pos, packet.replaceMode(), offHand)) continue;
            BlockState state = mapEntry.getValue().newBlockState;
            if (!state.canSurvive(level, pos)) {
                deferred.put(pos, mapEntry.getValue());
                continue;
            }
            if (!player.isCreative()) {
                int consumed = InventoryHelper.consumeItems(player, mapEntry.getValue().item, 1);
                if (consumed < 1) consumed += InventoryHelper.supplementFromNetwork(player, mapEntry.getValue().item, 1 - consumed);
                if (consumed < 1) continue;
            }
            BlockState oldState = level.getBlockState(pos);
            if (!oldState.canBeReplaced() && !player.isCreative()) Block.dropResources(oldState, level, pos);
            if (level.setBlock(pos, state, Block.UPDATE_ALL)) {
                if (held.getItem() instanceof BlockItem) transferBlockItemData(level, player, pos, held);
                changes.put(pos.immutable(), new UndoManager.BlockChange(oldState, state));
            }
        }
        for (Map.Entry<BlockPos, BlockEntry> mapEntry : deferred.entrySet()) {
            BlockPos pos = mapEntry.getKey();
            BlockState state = mapEntry.getValue().newBlockState;
            if (!state.canSurvive(level, pos)) continue;
            if (!player.isCreative() && InventoryHelper.consumeItems(player, mapEntry.getValue().item, 1) < 1) continue;
            BlockState oldState = level.getBlockState(pos);
            if (!oldState.canBeReplaced() && !player.isCreative()) Block.dropResources(oldState, level, pos);
            if (level.setBlock(pos, state, Block.UPDATE_ALL)) {
                changes.put(pos.immutable(), new UndoManager.BlockChange(oldState, state));
            }
        }
        UndoManager.recordOperation(player, level.dimension(), changes);
    }

    /** Breaks the blocks, giving their items to a player not in creative mode. */
    public static void handleBreakBuildMode(BreakBuildModePacket packet, ServerPlayer player) {
        ServerLevel level = player.level();
        Map<BlockPos, UndoManager.BlockChange> changes = new LinkedHashMap<>();
        for (BlockPos pos : packet.positions()) {
            BlockState oldState = level.getBlockState(pos);
            if (oldState.isAir() || oldState.getDestroySpeed(level, pos) < 0) continue;
            ItemStack drop = new ItemStack(oldState.getBlock().asItem());
            if (!level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)) continue;
            changes.put(pos.immutable(), new UndoManager.BlockChange(oldState, Blocks.AIR.defaultBlockState()));
            if (!player.isCreative() && !drop.isEmpty()) InventoryHelper.giveOrDropItems(player, drop.getItem(), drop.getCount());
        }
        UndoManager.recordOperation(player, level.dimension(), changes);
    }

    /** Lets the placed block take the data of the item it was placed from. */
    private static void transferBlockItemData(ServerLevel level, ServerPlayer player, BlockPos pos, ItemStack stack) {
        BlockState state = level.getBlockState(pos);
        state.getBlock().setPlacedBy(level, pos, state, player, stack);
    }
}
