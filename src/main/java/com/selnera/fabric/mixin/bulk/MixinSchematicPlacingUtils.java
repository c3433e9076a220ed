/*
 * When a schematic placement is pasted into a level chunk, these hooks route block entity data
 * through the bulk system. On a ServerLevel each per-chunk placement runs inside one BulkAction
 * scope. After every setBlock that has tile entity data, the data is mirrored and rotated by
 * LitematicaBulkData.transform. A server level records and imports it, while a BulkSchematicData
 * level keeps it as a bulk tag. When that block entity later loads its data, a stored bulk tag is
 * swapped in as the input.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkSchematicData;
import com.selnera.fabric.integration.bulk.LitematicaBulkData;
import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSnapshot;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.PasteLayerBehavior;
import fi.dy.masa.litematica.util.ReplaceBehavior;
import fi.dy.masa.litematica.util.SchematicPlacingUtils;
import fi.dy.masa.malilib.util.data.tag.CompoundData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SchematicPlacingUtils.class, remap = false)
public abstract class MixinSchematicPlacingUtils {
    @WrapMethod(method = "placeToWorldWithinChunk")
    private static boolean hbm$bulk(Level world, ChunkPos chunk, SchematicPlacement placement, ReplaceBehavior replace, PasteLayerBehavior layers, boolean notify, Operation<Boolean> original) {
        // Levels that are not a ServerLevel place normally, with no bulk scope.
        if (!(world instanceof ServerLevel)) return original.call(world, chunk, placement, replace, layers, notify);
        // try-with-resources closes the scope even when the placement throws.
        try (var bulk = BulkAction.begin()) {
            return original.call(world, chunk, placement, replace, layers, notify);
        }
    }

    @WrapOperation(method = "placeBlocksWithinChunk", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private static boolean hbm$data(Level world, BlockPos pos, BlockState state, int flags, Operation<Boolean> original, @Local(name = "teNBT") CompoundData data, @Local(name = "mirrorMain") Mirror first, @Local(name = "mirrorSub") Mirror second, @Local(name = "rotationCombined") Rotation rotation) {
        // setBlock runs first, and its result is returned unchanged on every path.
        var changed = original.call(world, pos, state, flags);
        // Positions without tile entity data, and barrier blocks, get no bulk handling.
        if (data == null || state.is(Blocks.BARRIER)) return changed;
        var tag = LitematicaBulkData.transform(data, state, first, second, rotation, world.registryAccess());
        // A null transform result means the data is not bulk data, so nothing more is done.
        if (tag == null) return changed;
        // The change is recorded with the same state as both old and new before the tag is
        // imported at that position.
        if (world instanceof ServerLevel level) { BulkAction.record(level, pos, state, state); BulkAction.imported(level, pos, tag); }
        else if (world instanceof BulkSchematicData data2) data2.hbm$bulkTag(pos, tag);
        return changed;
    }

    @WrapOperation(method = "placeBlocksWithinChunk", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/BlockEntity;loadWithComponents(Lnet/minecraft/world/level/storage/ValueInput;)V"))
    private static void hbm$nativeData(BlockEntity be, ValueInput input, Operation<Void> original, @Local(argsOnly = true) Level world) {
        if (world instanceof BulkSchematicData data) {
            // The lookup uses the block entity's own position. A null result leaves the original
            // input in place.
            var tag = data.hbm$bulkTag(be.getBlockPos());
            // Problems while reading the replacement input are discarded rather than reported.
            if (tag != null) input = TagValueInput.create(ProblemReporter.DISCARDING, world.registryAccess(), BulkSnapshot.forPlacement(tag, be.getBlockPos()));
        }
        original.call(be, input);
    }
}
