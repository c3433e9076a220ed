/*
 * When Litematica fills the schematic world's proto chunks, each placed block's tile entity data
 * is mirrored and rotated by LitematicaBulkData.transform and stored as a bulk tag on the wrapped
 * chunk. When that block entity then loads its data, the stored tag is swapped in through
 * BulkSnapshot.forPlacement. Both steps use the schematic world handler's registries rather than a
 * level's.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.LitematicaBulkData;
import com.selnera.world.bulk.BulkSnapshot;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import fi.dy.masa.litematica.util.WorldPlacingUtils;
import fi.dy.masa.litematica.world.ProtoChunkSchematic;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.malilib.util.data.tag.CompoundData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = WorldPlacingUtils.class, remap = false)
public abstract class MixinWorldPlacingUtils {
    @WrapOperation(method = "placeBlocksToProtoChunk", at = @At(value = "INVOKE", target = "Lfi/dy/masa/litematica/world/ProtoChunkSchematic;setBlockState(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Lnet/minecraft/world/level/block/state/BlockState;"))
    private static BlockState hbm$data(ProtoChunkSchematic chunk, BlockPos pos, BlockState state, int flags, Operation<BlockState> original, @Local(name = "teNBT") CompoundData data, @Local(name = "mirrorMain") Mirror first, @Local(name = "mirrorSub") Mirror second, @Local(name = "rotationCombined") Rotation rotation) {
        // The block is set first, and the previous state is always returned as the original gave
        // it.
        var previous = original.call(chunk, pos, state, flags);
        // Positions without tile entity data, and barrier blocks, store nothing.
        if (data == null || state.is(Blocks.BARRIER)) return previous;
        var tag = LitematicaBulkData.transform(data, state, first, second, rotation, SchematicWorldHandler.INSTANCE.getRegistryManager());
        // A null transform result stores nothing. Otherwise the tag is kept on the wrapped chunk,
        // keyed by this position.
        if (tag != null) chunk.getWrapped().hbm$bulkTag(pos, tag);
        return previous;
    }

    @WrapOperation(method = "placeBlocksToProtoChunk", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/BlockEntity;loadWithComponents(Lnet/minecraft/world/level/storage/ValueInput;)V"))
    private static void hbm$nativeData(BlockEntity be, ValueInput input, Operation<Void> original, @Local(argsOnly = true) ProtoChunkSchematic chunk) {
        // There is no ownership check here: any block entity with a stored tag at its position
        // gets that tag.
        var tag = chunk.getWrapped().hbm$bulkTag(be.getBlockPos());
        // Problems while reading are discarded. Without a stored tag the original input is used.
        if (tag != null) input = TagValueInput.create(ProblemReporter.DISCARDING, SchematicWorldHandler.INSTANCE.getRegistryManager(), BulkSnapshot.forPlacement(tag, be.getBlockPos()));
        original.call(be, input);
    }
}
