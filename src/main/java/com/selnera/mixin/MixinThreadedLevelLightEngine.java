/*
 * Adds a batched light-update path to the server's threaded light engine. hbm$updateLight
 * refreshes sky-light sources and section empty flags on the calling server thread. It then queues
 * one PRE_UPDATE task that replays section status changes and block checks through the base
 * LevelLightEngine, and returns the chunk's pending-task future. hbm$checkBlocks queues block
 * checks the same way but does not wait. Subclasses of ThreadedLevelLightEngine skip the batching:
 * updateLight falls back to ChunkUtil.updateLightIndividually and checkBlocks calls checkBlock
 * once per position.
 */
package com.selnera.mixin;

import com.selnera.interfaces.injected.BulkLightEngine;
import com.selnera.util.ChunkUtil;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ThreadedLevelLightEngine.class)
public abstract class MixinThreadedLevelLightEngine extends LevelLightEngine implements BulkLightEngine {

    protected MixinThreadedLevelLightEngine(LightChunkGetter lightChunkGetter, boolean bl, boolean bl2) {
        super(lightChunkGetter, bl, bl2);
    }

    @Override
    public CompletableFuture<?> hbm$updateLight(LevelChunk chunk, LongList checkLightPosList, long updateSkyLightSectionsMask) {
        ThreadedLevelLightEngine engine = (ThreadedLevelLightEngine) (Object) this;
        ServerLevel level = ((ServerLevel) chunk.getLevel());
        assert level.getServer().isSameThread();

        // The check is on the exact class, not instanceof, so any subclass takes the per-position
        // fallback instead of the queued super calls below.
        if (engine.getClass() != ThreadedLevelLightEngine.class) {
            return ChunkUtil.updateLightIndividually(level, chunk, checkLightPosList, updateSkyLightSectionsMask);
        }

        final int cx = chunk.getPos().x(), cz = chunk.getPos().z();
        // With no sections and no positions there is nothing to queue, but the caller still gets
        // the future for work already pending on this chunk.
        if (updateSkyLightSectionsMask == 0 && checkLightPosList.isEmpty()) {
            return engine.waitForPendingTasks(cx, cz);
        }

        long emptyStatus = 0;
        // i &= i - 1 clears the lowest set bit, so only the sections named in the mask are
        // visited; mask 0b1010 visits index 1, then 3. Each bit index is a section index in the
        // chunk, and the matching emptyStatus bit is set when that section holds only air.
        for (long i = updateSkyLightSectionsMask; i != 0; i &= i - 1) {
            final int index = Long.numberOfTrailingZeros(i);
            final LevelChunkSection section = chunk.getSection(index);
            if (section.hasOnlyAir())
                emptyStatus |= 1L << index;
        }
        // The positions are copied into an array once, so the queued task replays exactly these
        // positions even though it runs later.
        final long[] packed = checkLightPosList.toLongArray();
        final ChunkSkyLightSources skylight = chunk.getSkyLightSources();
        for (final long p : packed) {
            // Sky-light sources are updated here, before queueing; x and z are masked to the local
            // 0..15 range while y stays absolute.
            skylight.update(chunk, BlockPos.getX(p) & 15, BlockPos.getY(p), BlockPos.getZ(p) & 15);
        }
        // An effectively final copy of emptyStatus, so the lambda can capture it.
        final long sky = emptyStatus;
        final int minSectionY = chunk.getMinSectionY();
        final Runnable tx = () -> {
            for (long i = updateSkyLightSectionsMask; i != 0; i &= i - 1) {
                final int index = Long.numberOfTrailingZeros(i);
                // The super calls go straight to LevelLightEngine and skip the threaded engine's
                // own overrides, which would queue the work again. Section Y is minSectionY +
                // index, so minSectionY -4 and index 3 give section Y -1.
                super.updateSectionStatus(SectionPos.of(cx, minSectionY + index, cz),
                        (sky & (1L << index)) != 0);
            }
            for (long p : packed) {
                super.checkBlock(BlockPos.of(p));
            }
        };
        // Both branches queue the same PRE_UPDATE task; when sky sections changed, the overload
        // with an extra supplier is used, here always returning 0.
        if (updateSkyLightSectionsMask != 0) {
            engine.addTask(
                    cx, cz, () -> 0, ThreadedLevelLightEngine.TaskType.PRE_UPDATE,
                    tx
            );
        } else {
            engine.addTask(
                    cx, cz, ThreadedLevelLightEngine.TaskType.PRE_UPDATE,
                    tx
            );
        }
        // The returned future covers all tasks pending for this chunk, including tx.
        return engine.waitForPendingTasks(cx, cz);
    }

    @Override
    public void hbm$checkBlocks(LevelChunk chunk, long[] blocks) {
        final ThreadedLevelLightEngine engine = (ThreadedLevelLightEngine) (Object) this;

        if (engine.getClass() != ThreadedLevelLightEngine.class) {
            for (long blockPos : blocks) {
                engine.checkBlock(BlockPos.of(blockPos));
            }
            return;
        }

        // The blocks array is captured, not copied, so changing it before the task runs changes
        // which positions get checked.
        engine.addTask(
                chunk.getPos().x(), chunk.getPos().z(), ThreadedLevelLightEngine.TaskType.PRE_UPDATE,
                () -> {
                    for (long p : blocks) {
                        super.checkBlock(BlockPos.of(p));
                    }
                }
        );
    }
}
