/*
 * Hooks the server chunk map at a raised mixin priority so that chunk data read from disk is
 * upgraded when it is stale, and so that each ticket-level change is reported to ChunkPublication.
 * The read hook chains onto the returned future, so callers still get an asynchronous result.
 */
package com.selnera.mixin.compat.c2me;

import com.selnera.blockentity.ChunkPublication;
import com.selnera.util.datafix.HbmDataFixers;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ChunkMap.class, priority = 1200)
public abstract class MixinChunkMap {
    @Shadow @Final private ServerLevel level;

    @Shadow private CompoundTag upgradeChunkTag(final CompoundTag chunkData) {
        throw new AssertionError();
    }

    @ModifyReturnValue(method = "readChunk", at = @At("RETURN"))
    private CompletableFuture<Optional<CompoundTag>> hbm$upgradeSkippedChunk(
            final CompletableFuture<Optional<CompoundTag>> future
    ) {
        // When the read yields a tag that HbmDataFixers reports as not current, the upgrade runs
        // on the background executor and the future resolves to the upgraded tag. An empty result
        // or a current tag passes through unchanged.
        return future.thenCompose(optional -> optional.isPresent()
                && !HbmDataFixers.chunkCurrent(optional.get()) ? CompletableFuture.supplyAsync(() -> Optional.of(
                this.upgradeChunkTag(optional.get())),
                Util.backgroundExecutor().forName("upgradeChunk")) : CompletableFuture.completedFuture(optional));
    }

    @ModifyReturnValue(method = "updateChunkScheduling", at = @At("RETURN"))
    private @Nullable ChunkHolder hbm$followTicketReadability(
            final @Nullable ChunkHolder holder,
            @Local(argsOnly = true) final long pos
    ) {
        // Runs after every scheduling update with the returned holder, which may be null. The
        // holder itself is returned untouched.
        ChunkPublication.ticketChanged(this.level, pos, holder);
        return holder;
    }
}
