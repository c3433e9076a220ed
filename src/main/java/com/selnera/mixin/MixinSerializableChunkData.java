/*
 * Carries the mod's per-chunk data (fallout progress and replay, radiation bytes, multiblock core
 * index, pending fallers and duct fluids) through vanilla chunk serialization. On save, copyOf
 * takes a snapshot from the live chunk into the SerializableChunkData, and write then appends it
 * to the chunk tag through ChunkPayloads. On load, parse fills the same fields from the tag and
 * the radiation sidecar, and read moves them onto the resulting chunk before
 * FalloutJournal.afterRead runs. The values are held on the SerializableChunkData instance behind
 * the ChunkExtension accessors, so a chunk's parse must fill them before its read copies them.
 */
package com.selnera.mixin;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;
import com.selnera.entity.item.PendingFallers;
import com.selnera.explosion.FalloutJournal;
import com.selnera.explosion.FalloutReplay;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.interfaces.injected.ChunkExtension;
import com.selnera.util.ChunkPayloads;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkType;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Persists the mod's chunk payloads in the chunk NBT and overlays the loaded payloads onto
 * the chunk that SerializableChunkData.read produces.
 */
@Mixin(SerializableChunkData.class)
public abstract class MixinSerializableChunkData implements ChunkExtension {

    /**
     * Fallout marker for this chunk; stays 0 when parse finds no "hbm_fallout_applied_through"
     * key.
     */
    @Unique
    private long falloutAppliedThrough;

    @Unique
    private @Nullable FalloutReplay falloutReplay;

    @Unique
    private byte @Nullable [] radiation;

    /**
     * Core index entries; the size is stored beside the array and handed on unchanged in read.
     */
    @Unique
    private long @Nullable [] coreIndex;

    @Unique
    private int coreIndexSize;

    /**
     * Parallel arrays: position i pairs with state i, and only the first pendingFallerSize entries
     * count.
     */
    @Unique
    private long @Nullable [] pendingFallerPositions;

    @Unique
    private BlockState @Nullable [] pendingFallerStates;

    @Unique
    private int pendingFallerSize;

    /**
     * Fluid id strings keyed by the longs stored under the duct tag's "pos" array.
     */
    @Unique
    private @Nullable Long2ObjectOpenHashMap<String> ductFluids;

    @Inject(method = "copyOf", at = @At("RETURN"))
    private static void hbm$capturePayloads(ServerLevel level, ChunkAccess chunk,
                                            CallbackInfoReturnable<SerializableChunkData> cir) {
        SerializableChunkData data = cir.getReturnValue();
        // An ImposterProtoChunk wraps another chunk, so the fallout values are read from the
        // wrapped chunk.
        ChunkAccess source = chunk instanceof ImposterProtoChunk imposter ? imposter.getWrapped() : chunk;
        // The saved marker is whatever FalloutJournal.persistedMarker derives from the level, the
        // chunk position and the chunk's current marker.
        data.hbm$setFalloutAppliedThrough(FalloutJournal.persistedMarker(level, source.getPos(),
                source.hbm$falloutAppliedThrough()));
        FalloutReplay replay = source.hbm$falloutReplay();
        // Replays that do not report persistable() are left out, so the field stays null.
        if (replay != null && replay.persistable()) {
            data.hbm$setFalloutReplay(replay.copy());
        }
        long[] entries = MultiblockCoreIndex.copyForSave(chunk);
        data.hbm$setCoreIndex(entries, entries == null ? 0 : entries.length);
        int fallers = chunk.hbm$pendingFallerSize();
        if (fallers != 0) {
            // Arrays.copyOf cuts the arrays to the used length; with a capacity of 16 and 3
            // fallers, the snapshot holds arrays of length 3.
            data.hbm$setPendingFallers(
                    Arrays.copyOf(chunk.hbm$pendingFallerPositions(), fallers),
                    Arrays.copyOf(chunk.hbm$pendingFallerStates(), fallers),
                    fallers
            );
        }
        Long2ObjectOpenHashMap<String> fluids = chunk.hbm$ductFluids();
        if (fluids != null && !fluids.isEmpty()) {
            // An empty or null map sets nothing; otherwise a clone goes into the snapshot, so
            // later changes to the chunk's map do not reach it.
            data.hbm$setDuctFluids(fluids.clone());
        }
    }

    @Inject(method = "parse", at = @At("RETURN"))
    private static void hbm$parsePayloads(LevelHeightAccessor levelHeight, PalettedContainerFactory containerFactory,
                                          CompoundTag chunkData, CallbackInfoReturnable<SerializableChunkData> cir) {
        SerializableChunkData data = cir.getReturnValue();
        // With no parsed data there is nothing to attach the payloads to.
        if (data == null) return;

        // A missing key yields null and leaves the core index unset.
        long[] entries = chunkData.getLongArray("hbm_core_index").orElse(null);
        if (entries != null) data.hbm$setCoreIndex(entries, entries.length);

        PendingFallers.load(chunkData.getListOrEmpty("hbm_pending_fallers"), data);

        CompoundTag ducts = chunkData.getCompound("hbm_duct_fluids").orElse(null);
        if (ducts != null) {
            // A present duct compound must hold "pos"; orElseThrow fails the parse if it is
            // absent.
            long[] positions = ducts.getLongArray("pos").orElseThrow();
            ListTag ids = ducts.getListOrEmpty("fluid");
            // Positions and ids must pair up; 3 positions with 2 ids throws instead of guessing.
            if (ids.size() != positions.length) throw new IllegalStateException("duct fluids: " + ducts);
            Long2ObjectOpenHashMap<String> fluids = new Long2ObjectOpenHashMap<>(positions.length);
            // An id that cannot be read as a string is stored as "".
            for (int i = 0; i < positions.length; i++) fluids.put(positions[i], ids.getStringOr(i, ""));
            data.hbm$setDuctFluids(fluids);
        }

        data.hbm$setFalloutAppliedThrough(chunkData.getLongOr("hbm_fallout_applied_through", 0L));
        CompoundTag replay = chunkData.getCompound("hbm_fallout_replay").orElse(null);
        if (replay != null) {
            // The replay is rebuilt with the chunk's x and z, the level's minimum Y and the block
            // registry.
            data.hbm$setFalloutReplay(FalloutReplay.read(replay, data.chunkPos().x(), data.chunkPos().z(),
                    levelHeight.getMinY(), BuiltInRegistries.BLOCK));
        }

        // Radiation and journal replay need a ServerLevel; for any other height accessor they are
        // skipped.
        if (levelHeight instanceof ServerLevel level) {
            data.hbm$setRadiation(RadiationSystemNT.readSidecar(level.dimension(), data.chunkPos()));
            // Only chunks whose status maps to LEVELCHUNK get the parsed data applied to the
            // journal; proto-stage chunks are not.
            if (data.chunkStatus().getChunkType() == ChunkType.LEVELCHUNK) {
                FalloutJournal.applyParsed(level, data);
            }
        }
    }

    @Inject(method = "read", at = @At("RETURN"))
    private void hbm$readPayloads(ServerLevel level, PoiManager poiManager, RegionStorageInfo regionInfo,
                                  ChunkPos pos, CallbackInfoReturnable<ProtoChunk> cir) {
        ProtoChunk result = cir.getReturnValue();
        ChunkAccess target = result instanceof ImposterProtoChunk imposter ? imposter.getWrapped() : result;
        // Both fallout fields are always set, even to 0 or null, while the payloads below are only
        // set when present.
        target.hbm$setFalloutAppliedThrough(falloutAppliedThrough);
        target.hbm$setFalloutReplay(falloutReplay);
        if (radiation != null) target.hbm$setRadiation(radiation);
        if (coreIndex != null) target.hbm$setCoreIndex(coreIndex, coreIndexSize);
        // A size of 0 means no fallers; the arrays may then be null and are not passed on.
        if (pendingFallerSize != 0) {
            target.hbm$setPendingFallers(pendingFallerPositions, pendingFallerStates, pendingFallerSize);
        }
        if (ductFluids != null) target.hbm$setDuctFluids(ductFluids);
        // Runs after every payload is attached, and gets the unwrapped result as returned.
        FalloutJournal.afterRead(level, result);
    }

    @ModifyReturnValue(method = "write", at = @At("RETURN"))
    private CompoundTag hbm$writePayloads(CompoundTag tag) {
        // ChunkPayloads reads the fields through this and adds each entry with tag.put.
        ChunkPayloads.write(this, tag::put);
        return tag;
    }

    @Override
    public long hbm$falloutAppliedThrough() {
        return falloutAppliedThrough;
    }

    @Override
    public void hbm$setFalloutAppliedThrough(long id) {
        falloutAppliedThrough = id;
    }

    @Override
    public @Nullable FalloutReplay hbm$falloutReplay() {
        return falloutReplay;
    }

    @Override
    public void hbm$setFalloutReplay(@Nullable FalloutReplay replay) {
        falloutReplay = replay;
    }

    @Override
    public byte @Nullable [] hbm$getRadiation() {
        return radiation;
    }

    @Override
    public void hbm$setRadiation(byte @Nullable [] bytes) {
        radiation = bytes;
    }

    @Override
    public long @Nullable [] hbm$coreIndex() {
        return coreIndex;
    }

    @Override
    public int hbm$coreIndexSize() {
        return coreIndexSize;
    }

    /**
     * Array and size are always replaced together so they stay consistent.
     */
    @Override
    public void hbm$setCoreIndex(long @Nullable [] entries, int size) {
        coreIndex = entries;
        coreIndexSize = size;
    }

    @Override
    public long @Nullable [] hbm$pendingFallerPositions() {
        return pendingFallerPositions;
    }

    @Override
    public BlockState @Nullable [] hbm$pendingFallerStates() {
        return pendingFallerStates;
    }

    @Override
    public int hbm$pendingFallerSize() {
        return pendingFallerSize;
    }

    @Override
    public void hbm$setPendingFallers(long @Nullable [] positions, BlockState @Nullable [] states, int size) {
        pendingFallerPositions = positions;
        pendingFallerStates = states;
        pendingFallerSize = size;
    }

    @Override
    public @Nullable Long2ObjectOpenHashMap<String> hbm$ductFluids() {
        return ductFluids;
    }

    @Override
    public void hbm$setDuctFluids(@Nullable Long2ObjectOpenHashMap<String> fluids) {
        ductFluids = fluids;
    }
}
