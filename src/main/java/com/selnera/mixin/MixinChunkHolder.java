/*
 * Changes how a chunk holder promotes a chunk to full status, and reports chunks whose ticket
 * level rises into full. Inside scheduleFullChunkPromotion, the thenRunAsync call is wrapped to
 * record its returned future in a shared local. The write of pendingFullStateConfirmation is
 * wrapped to store that recorded future instead of the value vanilla assigns, so the field write
 * depends on the first wrap having filled the local earlier in the same call. Each wrap must match
 * exactly once. At the head of updateFutures, a chunk moving from below full to full status is
 * passed to ChunkPublication.
 */
package com.selnera.mixin;

import com.selnera.blockentity.ChunkPublication;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkLevel;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.GenerationChunkHolder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkHolder.class)
public abstract class MixinChunkHolder extends GenerationChunkHolder {

    public MixinChunkHolder(ChunkPos pos) {
        super(pos);
    }

    /**
     * Ticket level from the previous update; comparing it with the current level detects a rise.
     */
    @Shadow private int oldTicketLevel;

    @WrapOperation(
            method = "scheduleFullChunkPromotion",
            at = @At(value = "INVOKE", target = "Ljava/util/concurrent/CompletableFuture;thenRunAsync(Ljava/lang/Runnable;Ljava/util/concurrent/Executor;)Ljava/util/concurrent/CompletableFuture;"),
            require = 1, allow = 1
    )
    private CompletableFuture<?> hbm$rememberQueuedPublication(
            CompletableFuture<?> previousStage,
            Runnable runnable,
            Executor executor,
            Operation<CompletableFuture<?>> original,
            @Share("queuedPublication") LocalRef<CompletableFuture<?>> publication
    ) {
        CompletableFuture<?> queued = original.call(previousStage, runnable, executor);
        // Saved in the method-local share so the field write below can read it.
        publication.set(queued);
        return queued;
    }

    /** Stores the queued publication future instead of the confirmation it was chained onto. */
    @WrapOperation(
            method = "scheduleFullChunkPromotion",
            at = @At(value = "FIELD", target = "Lnet/minecraft/server/level/ChunkHolder;pendingFullStateConfirmation:Ljava/util/concurrent/CompletableFuture;", opcode = Opcodes.PUTFIELD),
            require = 1, allow = 1
    )
    private void hbm$retainQueuedPublication(
            ChunkHolder instance,
            CompletableFuture<?> pendingConfirmation,
            Operation<Void> original,
            @Share("queuedPublication") LocalRef<CompletableFuture<?>> publication
    ) {
        // The vanilla value is dropped. The field ends up holding the thenRunAsync future, which
        // completes only after the queued runnable has run.
        original.call(instance, publication.get());
    }

    /** Publishes the chunk when its ticket level rises into full status. */
    @Inject(method = "updateFutures", at = @At("HEAD"))
    private void hbm$risenIntoFull(ChunkMap chunkManager, Executor executor, CallbackInfo ci) {
        // Already full at the old level, so nothing has risen and nothing is published.
        if (ChunkLevel.fullStatus(this.oldTicketLevel).isOrAfter(FullChunkStatus.FULL)) return;
        if (!ChunkLevel.fullStatus(this.getTicketLevel()).isOrAfter(FullChunkStatus.FULL)) return;
        // Only a chunk already present as a LevelChunk is published; otherwise nothing happens.
        if (this.getChunkIfPresentUnchecked(ChunkStatus.FULL) instanceof LevelChunk chunk) ChunkPublication.risen(chunk);
    }
}
