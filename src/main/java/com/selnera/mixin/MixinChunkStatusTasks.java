/*
 * Wraps the light step of chunk generation so that FalloutJournal can process the chunk first and
 * vanilla lighting runs afterwards.
 */
package com.selnera.mixin;

import com.selnera.explosion.FalloutJournal;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import net.minecraft.server.level.GenerationChunkHolder;
import net.minecraft.util.StaticCache2D;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatusTasks;
import net.minecraft.world.level.chunk.status.ChunkStep;
import net.minecraft.world.level.chunk.status.WorldGenContext;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Applies pending fallout to a chunk before it is lit, then continues with the
 * regular light step.
 */
@Mixin(ChunkStatusTasks.class)
public abstract class MixinChunkStatusTasks {

    @WrapMethod(method = "light")
    private static CompletableFuture<ChunkAccess> hbm$falloutBeforeLight(WorldGenContext genContext, ChunkStep step,
            StaticCache2D<GenerationChunkHolder> cache, ChunkAccess chunk, Operation<CompletableFuture<ChunkAccess>> original) {
        // A null result means there is no fallout work for this chunk.
        CompletableFuture<ChunkAccess> replayed = FalloutJournal.beforeLight(genContext.level(),
                genContext.lightEngine(), chunk);
        // With no replay, the original step runs at once. Otherwise it runs after the replay
        // future completes, on the chunk that future yields.
        return replayed == null ? original.call(genContext, step, cache, chunk)
                : replayed.thenCompose(c -> (CompletionStage<ChunkAccess>) original.call(genContext, step, cache, c));
    }
}
