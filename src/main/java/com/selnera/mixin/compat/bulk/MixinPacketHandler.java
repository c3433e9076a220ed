/*
 * Mixin into Effortless Building's packet handler that groups each place or break packet into one
 * bulk action and reroutes placement of multiblock machine items to their core position. On break,
 * blocks the bulk action owns give back their exact drop stack. On place, the canPlaceAt hook
 * stores a placement target in the shared "destination" slot for this handler call. The
 * replaceable, setBlock, data-transfer and undo-position hooks then read that slot, so the check
 * must run before them for each entry. The two item hooks count machine items on the ME network
 * without taking them, and take only the inventory shortfall when the items are consumed.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import nl.requios.effortlessbuilding.buildmode.BuildSettings;
import nl.requios.effortlessbuilding.compat.ae2.AE2Integration;
import nl.requios.effortlessbuilding.network.PacketHandler;
import nl.requios.effortlessbuilding.utilities.BlockEntry;
import nl.requios.effortlessbuilding.utilities.InventoryHelper;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Slice;

/**
 * Runs Effortless Building's place and break packets as bulk actions and places multiblock
 * machines through their core block.
 */
@Mixin(value = PacketHandler.class, remap = false)
public abstract class MixinPacketHandler {

    /** Wraps the whole packet handling in one bulk action. */
    @WrapMethod(method = {"handlePlaceBuildMode", "handleBreakBuildMode"})
    private static void hbm$bulk(@Coerce Object packet, ServerPlayer player, Operation<Void> original) {
        // Try-with-resources closes the action when the handler returns or throws, so every block
        // change made during the call falls in the same action; the creative flag is passed on to
        // it.
        try (@SuppressWarnings("resource") var bulk = BulkAction.begin(player.isCreative())) {
            original.call(packet, player);
        }
    }

    /** Returns the exact dropped stack for blocks owned by the bulk action. */
    @WrapOperation(method = "handleBreakBuildMode", at = @At(value = "INVOKE",
            target = "Lnl/requios/effortlessbuilding/utilities/InventoryHelper;giveOrDropItems(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/Item;I)V"))
    private static void hbm$returnStack(Player player, Item item, int count, Operation<Void> original,
                                        @Local(name = "drop") ItemStack drop, @Local(name = "oldState") BlockState state) {
        // For a bulk-owned state the drop stack itself is returned, keeping its data, instead of a
        // bare item and count; the copy keeps the inventory insertion from altering the handler's
        // local drop.
        if (BulkAction.owns(state))
            player.getInventory().placeItemBackInInventory(drop.copy(), Prediction.SERVER_ONLY);
        else
            original.call(player, item, count);
    }

    /**
     * Gives this mixin access to the handler's private transferBlockItemData for hbm$placeCore;
     * Mixin binds calls to the target method, so the throwing body is never used.
     */
    @Shadow
    private static void transferBlockItemData(ServerLevel level, ServerPlayer player, BlockPos pos, ItemStack stack) {
        throw new AssertionError();
    }

    /** Checks that a multiblock machine can be placed before Effortless accepts the position. */
    @WrapOperation(method = "handlePlaceBuildMode", slice = @Slice(
                    to = @At(value = "INVOKE", ordinal = 1, target = "Lnet/minecraft/server/level/ServerLevel;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z")),
            at = @At(value = "INVOKE", target = "Lnl/requios/effortlessbuilding/buildmode/BuildSettings;canPlaceAt(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnl/requios/effortlessbuilding/buildmode/BuildSettings$ReplaceMode;Lnet/minecraft/world/item/ItemStack;)Z"))
    private static boolean hbm$placementClear(Level level, BlockPos pos, BuildSettings.ReplaceMode mode,
                                              ItemStack offHand, Operation<Boolean> original,
                                              @Local(argsOnly = true) ServerPlayer player,
                                              @Local(name = "held") ItemStack held,
                                              @Local(name = "mapEntry") Map.Entry<BlockPos, BlockEntry> entry,
                                              @Share("destination") LocalRef<MultiblockCoreBlock.PlacementTarget> destination) {
        // Cleared on every call so a target stored for an earlier entry cannot reach the hooks for
        // this one.
        destination.set(null);
        // When Effortless rejects the position, the slot stays null and the normal path runs.
        if (!original.call(level, pos, mode, offHand)) return false;

        // Prefers the held stack's item when it is a block item, and otherwise uses the item
        // recorded for this entry.
        Item item = held.getItem() instanceof BlockItem ? held.getItem() : entry.getValue().item;
        MultiblockCoreBlock machine = hbm$machine(item);
        // Non-machine items are accepted as usual, with the slot left null so the later hooks
        // change nothing.
        if (machine == null) return true;

        // Use the held stack when it is the item being placed, otherwise a fresh stack of the entry item.
        ItemStack stack = held.getItem() == item ? held : new ItemStack(item);
        // Works out where the machine's core and structure go for this clicked position and
        // player.
        MultiblockCoreBlock.PlacementTarget target = machine.playerPlacement(pos, null, player);
        // Rejects the position when the machine's footprint is not clear for this player and
        // stack.
        if (!machine.placementClear(level, target, player, stack)) return false;
        // Set only after both checks pass, which signals the later hooks in this call to redirect
        // to the core.
        destination.set(target);
        return true;
    }

    /** Treats the clicked position as replaceable while a machine core is being placed. */
    @ModifyExpressionValue(method = "handlePlaceBuildMode", at = {@At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/world/level/block/state/BlockState;canBeReplaced()Z"),
            @At(value = "INVOKE", ordinal = 1,
                    target = "Lnet/minecraft/world/level/block/state/BlockState;canBeReplaced()Z")})
    private static boolean hbm$skipAnchorDrops(boolean replaceable,
                                               @Share("destination") LocalRef<MultiblockCoreBlock.PlacementTarget> destination) {
        // Both canBeReplaced results count as true while a target is stored, so the machine path
        // is taken whatever block sits at the clicked position.
        return replaceable || destination.get() != null;
    }

    /** Places the machine's core block at its target position instead of the clicked block. */
    @WrapOperation(method = "handlePlaceBuildMode", at = {@At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/server/level/ServerLevel;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"),
            @At(value = "INVOKE", ordinal = 1,
                    target = "Lnet/minecraft/server/level/ServerLevel;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z")})
    private static boolean hbm$placeCore(ServerLevel level, BlockPos pos, BlockState state, int flags,
                                         Operation<Boolean> original,
                                         @Local(argsOnly = true) ServerPlayer player,
                                         @Local(name = "held") ItemStack held,
                                         @Local(name = "mapEntry") Map.Entry<BlockPos, BlockEntry> entry,
                                         @Share("destination") LocalRef<MultiblockCoreBlock.PlacementTarget> destination) {
        MultiblockCoreBlock.PlacementTarget target = destination.get();
        if (target != null) {
            // Depends on the state being placed belonging to the MultiblockCoreBlock found by
            // hbm$placementClear whenever the slot is set.
            MultiblockCoreBlock machine = (MultiblockCoreBlock) state.getBlock();
            net.minecraft.core.BlockPos core = target.core();
            // Places the machine's core state at target.core() with the original flags, and leaves
            // the clicked position untouched.
            boolean placed = original.call(level, core, machine.coreStateForPlacement(level, target), flags);
            // Without a held block item, copy the entry item's data onto the core.
            if (placed && !(held.getItem() instanceof BlockItem))
                transferBlockItemData(level, player, core, new ItemStack(entry.getValue().item));
            return placed;
        }

        // Without a machine target, the block is placed at the clicked position as before.
        boolean placed = original.call(level, pos, state, flags);
        // For bulk-owned blocks placed from the entry item rather than a held block item,
        // setPlacedBy is called with a fresh stack of that item so the block can run its own
        // placement setup.
        if (placed && !(held.getItem() instanceof BlockItem) && BulkAction.owns(state))
            state.getBlock().setPlacedBy(level, pos, state, player, new ItemStack(entry.getValue().item));
        return placed;
    }

    /** Counts machine items against the ME network stock without extracting them yet. */
    @WrapOperation(method = "handlePlaceBuildMode", at = @At(value = "INVOKE",
            target = "Lnl/requios/effortlessbuilding/utilities/InventoryHelper;supplementFromNetwork(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/Item;I)I"))
    private static int hbm$countNetworkStock(Player player, Item item, int needed, Operation<Integer> original) {
        // Items that are not machines keep the original network supplement.
        if (hbm$machine(item) == null) return original.call(player, item, needed);
        // Only reports stock and takes nothing: needed 3 with 5 on the network gives 3, with 1
        // gives 1, and needed 0 or less gives 0 with no network lookup.
        return needed <= 0 ? 0 : Math.min(needed, AE2Integration.countOnNetwork(player, item));
    }

    /** Takes machine items missing from the inventory from the ME network. */
    @WrapOperation(method = "handlePlaceBuildMode", at = @At(value = "INVOKE",
            target = "Lnl/requios/effortlessbuilding/utilities/InventoryHelper;consumeItems(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/Item;I)I"))
    private static int hbm$payForPlacedCores(Player player, Item item, int count, Operation<Integer> original) {
        // The inventory is charged first; machine items are taken from the network only here,
        // after placement, matching the count-only hook above.
        int consumed = original.call(player, item, count);
        // Returns at once when the inventory covered the full count or the item is not a machine.
        if (consumed >= count || hbm$machine(item) == null) return consumed;
        // Only the shortfall is requested: count 4 with 1 from the inventory asks the network for
        // 3 and returns 1 plus what it supplies.
        return consumed + InventoryHelper.supplementFromNetwork(player, item, count - consumed);
    }

    @Unique
    private static @Nullable MultiblockCoreBlock hbm$machine(Item item) {
        // Null for any item that is not a block item or whose block is not a MultiblockCoreBlock.
        return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof MultiblockCoreBlock machine ? machine : null;
    }

    /** Transfers item data to the core position rather than the clicked position. */
    @ModifyArg(method = "handlePlaceBuildMode", index = 2, at = @At(value = "INVOKE",
            target = "Lnl/requios/effortlessbuilding/network/PacketHandler;transferBlockItemData(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/item/ItemStack;)V"))
    private static BlockPos hbm$transferCoreData(BlockPos pos,
                                                 @Share("destination") LocalRef<MultiblockCoreBlock.PlacementTarget> destination) {
        // Argument index 2 is the position; with a target stored, the item data goes to the core
        // instead of the clicked block.
        MultiblockCoreBlock.PlacementTarget target = destination.get();
        return target == null ? pos : target.core();
    }

    /** Uses the core position for the recorded change when a machine core was placed. */
    @ModifyExpressionValue(method = "handlePlaceBuildMode", at = {@At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/core/BlockPos;immutable()Lnet/minecraft/core/BlockPos;"),
            @At(value = "INVOKE", ordinal = 1,
                    target = "Lnet/minecraft/core/BlockPos;immutable()Lnet/minecraft/core/BlockPos;")})
    private static BlockPos hbm$coreUndoPosition(BlockPos pos,
                                                 @Share("destination") LocalRef<MultiblockCoreBlock.PlacementTarget> destination) {
        // Replaces both immutable() results, so the change recorded for undo points at the core
        // once a machine target is stored.
        MultiblockCoreBlock.PlacementTarget target = destination.get();
        return target == null ? pos : target.core();
    }
}
