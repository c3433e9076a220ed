/*
 * Wraps the chunk load and unload capability invalidation in NeoForge's CapabilityHooks so the
 * level knows which kind of notice it is handling. The level is told LOAD or UNLOAD before the
 * original invalidateCapabilities call runs, and is set back to BROADCAST afterwards.
 */
package com.selnera.neoforge.mixin;

import com.selnera.capability.CapabilityInvalidation;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.capabilities.CapabilityHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(CapabilityHooks.class)
public abstract class MixinCapabilityHooks {

    /**
     * Descriptor of ServerLevel.invalidateCapabilities(ChunkPos), the call that both wrappers
     * intercept.
     */
    @Unique private static final String CHUNK_NOTICE =
        "Lnet/minecraft/server/level/ServerLevel;invalidateCapabilities(Lnet/minecraft/world/level/ChunkPos;)V";

    @WrapOperation(method = "invalidateCapsOnChunkLoad", at = @At(value = "INVOKE", target = CHUNK_NOTICE))
    private static void hbm$chunkLoaded(ServerLevel level, ChunkPos pos, Operation<Void> original) {
        hbm$notice(level, pos, CapabilityInvalidation.ChunkNotice.LOAD, original);
    }

    @WrapOperation(method = "invalidateCapsOnChunkUnload", at = @At(value = "INVOKE", target = CHUNK_NOTICE))
    private static void hbm$chunkUnloaded(ServerLevel level, ChunkPos pos, Operation<Void> original) {
        hbm$notice(level, pos, CapabilityInvalidation.ChunkNotice.UNLOAD, original);
    }

    @Unique
    private static void hbm$notice(
        ServerLevel level,
        ChunkPos pos,
        CapabilityInvalidation.ChunkNotice notice,
        Operation<Void> original
    ) {
        level.hbm$chunkNotice(notice);
        try {
            original.call(level, pos);
        } finally {
            // Resetting in finally keeps the level from staying in LOAD or UNLOAD mode if the
            // original call throws, so later invalidations are treated as broadcasts.
            level.hbm$chunkNotice(CapabilityInvalidation.ChunkNotice.BROADCAST);
        }
    }
}
