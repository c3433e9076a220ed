/*
 * Short-circuits Lithium's lookup of a chunk that is still loading. When ChunkPublication reports
 * a LevelChunk for the holder, that chunk is returned at once and Lithium's own retrieval is
 * skipped.
 */
package com.selnera.fabric.mixin;

import com.selnera.blockentity.ChunkPublication;

import net.caffeinemc.mods.lithium.common.world.ChunkLoadTricks;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChunkLoadTricks.class, remap = false)
public abstract class MixinChunkLoadTricks {

	@Inject(method = "tryRetrieveCurrentlyLoading", at = @At("HEAD"), cancellable = true)
	private static void hbm$loadingChunk(@Nullable ChunkHolder chunkHolder, CallbackInfoReturnable<ChunkAccess> cir) {
		// A null holder skips the lookup. A null result leaves cir unset, so Lithium's original
		// code runs and decides the return value.
		LevelChunk chunk = chunkHolder == null ? null : ChunkPublication.loading(chunkHolder);
		if (chunk != null) {
			cir.setReturnValue(chunk);
		}
	}
}
