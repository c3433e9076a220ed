/*
 * Adds the mod's datafixing to region storage reads and tag upgrades. For chunk storage, the
 * future returned by read is chained through CellDataFixContext.prepare, which gets the worker's
 * async loader. upgradeChunkTag then sends chunk tags to HbmDataFixers.upgradeChunk and
 * entity-chunk tags to upgradeEntityChunk, after an optional game-time stamp. Other storage types
 * pass through unchanged.
 */
package com.selnera.mixin;

import com.selnera.util.datafix.CellDataFixContext;
import com.selnera.util.datafix.DataFixClock;
import com.selnera.util.datafix.HbmDataFixers;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Runs the mod's datafixers after the vanilla chunk and entity chunk upgrades. Chunk reads are first
 * prepared with a cell datafix context loaded through the storage worker.
 */
@Mixin(SimpleRegionStorage.class)
public abstract class MixinSimpleRegionStorage {

    @Shadow @Final private DataFixTypes dataFixType;
    @Shadow @Final private IOWorker worker;

    @ModifyReturnValue(method = "read", at = @At("RETURN"))
    private CompletableFuture<Optional<CompoundTag>> hbm$datafixOwners(
            CompletableFuture<Optional<CompoundTag>> read) {
        // thenCompose makes the caller's future complete only after prepare's own future does.
        return dataFixType == DataFixTypes.CHUNK
                ? read.thenCompose(tag -> CellDataFixContext.prepare(tag, worker::loadAsync))
                : read;
    }

    @ModifyReturnValue(
            method = "upgradeChunkTag(Lnet/minecraft/nbt/CompoundTag;ILnet/minecraft/nbt/CompoundTag;I)Lnet/minecraft/nbt/CompoundTag;",
            at = @At("RETURN"))
    private CompoundTag hbm$upgradeNtmData(CompoundTag chunkTag, CompoundTag original, int defaultVersion,
                                           @Nullable CompoundTag context, int targetVersion) {
        if (dataFixType == DataFixTypes.CHUNK) return HbmDataFixers.upgradeChunk(chunkTag);
        if (dataFixType != DataFixTypes.ENTITY_CHUNK) return chunkTag;
        // With "hbm_game_time" in the context, the tag gets that time through DataFixClock before
        // fixing; without it, the tag is fixed as is.
        if (context != null && context.contains("hbm_game_time")) {
            chunkTag = DataFixClock.withGameTime(chunkTag, context.getLong("hbm_game_time").orElseThrow());
        }
        return HbmDataFixers.upgradeEntityChunk(chunkTag);
    }
}
