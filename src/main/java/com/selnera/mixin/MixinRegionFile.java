/*
 * Wraps region-file chunk writes so that FalloutJournal learns which chunk was written and with
 * what bytes, but only after vanilla's write has returned normally.
 */
package com.selnera.mixin;

import com.selnera.explosion.FalloutJournal;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Chunk rewrites are reported to the Fallout journal only after the
 * vanilla write has returned without an exception.
 */
@Mixin(RegionFile.class)
public abstract class MixinRegionFile {
    @Shadow
    @Final
    private RegionStorageInfo info;

    @WrapMethod(method = "write")
    private void hbm$acknowledgeFalloutBiomes(final ChunkPos position, final ByteBuffer data,
                                               final Operation<Void> original) throws IOException {
        // The read-only view is taken before the write and keeps its own position and limit over
        // the same contents. It is handed on even if the vanilla write moves the original buffer's
        // position.
        final ByteBuffer written = data.asReadOnlyBuffer();
        original.call(position, data);
        // An IOException from the vanilla write skips this report and propagates to the caller.
        FalloutJournal.written(info, position, written);
    }
}
