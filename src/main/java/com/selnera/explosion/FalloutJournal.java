/*
 * Records area fallout conversions in a per-level saved journal and makes sure each one reaches
 * every affected chunk, whichever way that chunk is next read. record stores an operation, waits
 * for the journal save, then publishes it on the server thread into the Runtime's id-ordered
 * snapshot. From then on, serialized chunk data is converted in applyParsed, proto chunks in
 * beforeLight, and already-loaded chunks through the Runtime's ready queue, which tick feeds to
 * pooled BulkSectionUpdates work. Each conversion stamps the chunk with the highest operation id
 * applied, and block updates, light checks and multiblock cores it could not handle are kept in a
 * FalloutReplay for afterRead, beforeLight, replay and tickCores. When a chunk write is seen
 * carrying that stamp, acknowledge clears the chunk's pending bit; operations with no bits left
 * are dropped, and an empty journal shuts the Runtime down.
 */
package com.selnera.explosion;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.config.BombConfig;
import com.selnera.config.FalloutConfigJSON;
import com.selnera.entity.effect.FalloutRainEntity;
import com.selnera.entity.effect.FalloutTerrain;
import com.selnera.entity.item.EntityFallingMultiblock;
import com.selnera.entity.item.PendingFallers;
import com.selnera.handler.threading.BombForkJoinPool;
import com.selnera.interfaces.injected.BulkLightEngine;
import com.selnera.interfaces.injected.ChunkExtension;
import com.selnera.platform.ServerEvents;
import com.selnera.util.BulkSectionUpdates;
import com.selnera.util.ChunkUtil;
import com.selnera.util.RegistryUtil;
import com.selnera.util.SectionSnapshot;
import com.selnera.world.biome.ModBiomes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.visitors.CollectFields;
import net.minecraft.nbt.visitors.FieldSelector;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.RegionFileVersion;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.redstone.NeighborUpdater;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.jspecify.annotations.Nullable;

/** Durable fallout application. Each journal operation keeps a bitmask of footprint chunks whose converted state has not yet been observed on disk. */
public final class FalloutJournal {

    /**
     * Identifier of the journal data; isJournal matches saved data types by this id alone.
     */
    private static final Identifier JOURNAL_ID = RegistryUtil.id("fallout_journal");

    /**
     * Saved data type for the journal, created empty by the no-argument constructor and serialized
     * through Journal.CODEC.
     */
    private static final SavedDataType<Journal> TYPE = new SavedDataType<>(
            JOURNAL_ID,
            Journal::new,
            Journal.CODEC,
            null
    );

    /**
     * Scratch buffers per thread, so convert and Work.calculate never share one across threads;
     * each operation clears it before use.
     */
    private static final ThreadLocal<FalloutRainEntity.WorkerScratch> SCRATCH = ThreadLocal.withInitial(FalloutRainEntity.WorkerScratch::new);
    /**
     * Opaque element access to the pending bit words makes each 64-bit read or write atomic, so
     * pendingAt can test a word while acknowledge rewrites it without a lock.
     */
    private static final VarHandle WORDS = MethodHandles.arrayElementVarHandle(long[].class);
    /**
     * Shared empty snapshot used before any operation is published.
     */
    private static final Op[] NONE = new Op[0];

    private FalloutJournal() {
    }

    /**
     * Must run once at startup; it wires level loads, chunk loads and unloads, the pre-tick hook
     * and server stopping to the per-level Runtime.
     */
    public static void init() {
        // get rather than computeIfAbsent, so levels that never had fallout get no journal; loaded
        // operations are already on disk, so they are published at once with no save fence.
        NeoForge.EVENT_BUS.addListener((LevelEvent.Load event) -> {
            if (event.getLevel() instanceof ServerLevel level) {
                Journal journal = level.getDataStorage().get(TYPE);
                if (journal != null && !journal.operations.isEmpty()) startRuntime(level, journal).publishAll();
            }
        });
        ServerEvents.CHUNK_LOAD.add(FalloutJournal::chunkReadable);
        // Unloads only matter to a level with a running Runtime.
        ServerEvents.CHUNK_UNLOAD.add((level, chunk) -> {
            Runtime runtime = level.hbm$falloutRuntime();
            if (runtime != null) runtime.unloaded(chunk.getPos().pack());
        });
        ServerEvents.TICK_PRE.add(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                Runtime runtime = level.hbm$falloutRuntime();
                if (runtime != null) runtime.tick();
            }
        });
        // Each Runtime's work is cancelled and detached from its level, then the server-wide map
        // used by written is emptied, so no later write finds a stopped Runtime.
        ServerEvents.STOPPING.add(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                Runtime runtime = level.hbm$falloutRuntime();
                if (runtime == null) continue;
                runtime.cancelJob();
                level.hbm$falloutRuntime(null);
            }
            server.hbm$falloutWrites().clear();
        });
    }

    /**
     * Entry point for a chunk that became readable; a level without a Runtime has nothing
     * published, so the call is ignored.
     */
    public static void chunkReadable(ServerLevel level, LevelChunk chunk) {
        Runtime runtime = level.hbm$falloutRuntime();
        if (runtime != null) runtime.loaded(chunk);
    }

    /**
     * Returns the new operation id for later settled checks. Ids come from nextId, which starts at
     * 1 and is bumped with incrementExact, so ids rise strictly and overflow throws instead of
     * wrapping.
     */
    public static long record(ServerLevel level, double x, double z, int scale, Block layer, boolean biomes) {
        Journal journal = level.getDataStorage().computeIfAbsent(TYPE);
        long id = journal.nextId;
        journal.nextId = Math.incrementExact(id);
        journal.setDirty();

        Holder<Biome> inner = null;
        Holder<Biome> crater = null;
        Holder<Biome> outer = null;
        // Crater biomes are resolved only when biomes were asked for and scale is at least 25;
        // otherwise inner, crater and outer stay null and convert skips the biome repaint.
        if (biomes && scale >= 25) {
            Registry<Biome> registry = level.registryAccess().lookupOrThrow(Registries.BIOME);
            inner = registry.getOrThrow(ModBiomes.crater_inner);
            crater = registry.getOrThrow(ModBiomes.crater);
            outer = registry.getOrThrow(ModBiomes.crater_outer);
        }

        Op op = Op.create(id, x, z, scale, layer, inner, crater, outer, level.getRandom().nextLong());
        // A footprint where every chunk has ring 0 sets no bits; such an operation is never
        // stored, so settled reports it done at once, though nextId has still moved on.
        if (op.remaining == 0) return id;
        journal.operations.put(id, op);

        // Publishing waits for the journal save to finish and then runs on the server executor, so
        // no chunk is converted or stamped with this id before the journal holding it is written.
        CompletableFuture<?> fence = level.getDataStorage().scheduleSave();
        Runtime runtime = level.hbm$falloutRuntime();
        // Reuses the level's Runtime or creates one now; creating it also registers it for written
        // before the first conversion.
        Runtime owner = runtime != null ? runtime : startRuntime(level, journal);
        fence.thenRunAsync(() -> owner.publish(op), level.getServer());
        return id;
    }

    /**
     * True once the operation is gone from the journal (fully acknowledged, never stored, or no
     * journal at all), or once it is published and no chunk is still resident for it. && binds
     * tighter than ||, so being published alone is not enough.
     */
    public static boolean settled(ServerLevel level, long id) {
        Journal journal = level.getDataStorage().get(TYPE);
        Op op = journal == null ? null : journal.operations.get(id);
        return op == null || op.published && op.resident.isEmpty();
    }

    public static boolean isJournal(SavedDataType<?> type) {
        return type.id().equals(JOURNAL_ID);
    }

    /**
     * Loads the journal from a compressed NBT file, decoding the "data" tag with registry-aware
     * ops so block and biome references resolve. A missing file yields null; other I/O failures
     * are rethrown unchecked, and a decode error throws from getOrThrow.
     */
    public static @Nullable SavedData readJournal(Path path, HolderLookup.Provider registries) {
        try {
            CompoundTag nbt = NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap());
            return TYPE.codec().parse(registries.createSerializationContext(NbtOps.INSTANCE), nbt.get("data")).getOrThrow();
        } catch (NoSuchFileException absent) {
            return null;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Writes the tag to a ".next" sibling, then moves it over the target atomically, so a failure
     * mid-write leaves the previous journal intact; for a file named journal.dat the temporary is
     * journal.dat.next.
     */
    public static void writeJournal(CompoundTag tag, Path path) {
        try {
            Files.createDirectories(path.getParent());
            Path next = path.resolveSibling(path.getFileName() + ".next");
            NbtIo.writeCompressed(tag, next);
            Files.move(next, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Decides which applied-through marker a chunk keeps: the marker survives only if some
     * published operation with an id at or below it covers this chunk, otherwise 0 is returned.
     * published is in ascending id order, so the scan stops at the first larger id. Example:
     * published ids 3, 5 and 8, marker 5, chunk outside 3 but inside 5 gives 5; a chunk inside
     * only 8 gives 0.
     */
    public static long persistedMarker(ServerLevel level, ChunkPos pos, long marker) {
        if (marker == 0L) return 0L;
        Runtime runtime = level.hbm$falloutRuntime();
        if (runtime == null) return 0L;
        for (Op op : runtime.published) {
            if (op.id > marker) break;
            if (op.ring(pos.x(), pos.z()) != 0) return marker;
        }
        return 0L;
    }

    /**
     * Inspects raw chunk bytes written to a region file. Bytes are decoded only for chunks that
     * have a pending bit in some published operation of the Runtime registered for this storage,
     * and only the marker field is read before it is handed to observeSave.
     */
    public static void written(RegionStorageInfo info, ChunkPos pos, ByteBuffer bytes) throws IOException {
        MinecraftServer server = ServerEvents.getCurrentServer();
        Runtime runtime = server == null ? null : server.hbm$falloutWrites().get(info);
        if (runtime == null || !runtime.pendingAt(pos.x(), pos.z())) return;

        // A duplicate leaves the caller's buffer position untouched; the payload starts after the
        // 4-byte length and the compression id at index 4, which picks the decompressing wrapper.
        ByteBuffer payload = bytes.duplicate();
        payload.position(5);
        CollectFields fields = new CollectFields(new FieldSelector(LongTag.TYPE, "hbm_fallout_applied_through"));
        try (DataInputStream input = new DataInputStream(RegionFileVersion.fromId(bytes.get(4))
                .wrap(new InputStream() {
                    @Override
                    public int read() {
                        return payload.hasRemaining() ? Byte.toUnsignedInt(payload.get()) : -1;
                    }

                    @Override
                    public int read(byte[] out, int offset, int length) {
                        // Bulk read over the remaining payload: 0 for a zero-length request, -1
                        // once the payload is used up, otherwise at most what is left.
                        if (length == 0) return 0;
                        if (!payload.hasRemaining()) return -1;
                        int count = Math.min(length, payload.remaining());
                        payload.get(out, offset, count);
                        return count;
                    }
                }))) {
            // The CollectFields visitor with its selector keeps only the marker tag from the
            // parsed NBT.
            NbtIo.parse(input, fields, NbtAccounter.unlimitedHeap());
        }
        // A chunk saved without the marker reads as 0, which observeSave ignores.
        long marker = ((CompoundTag) fields.getResult()).getLongOr("hbm_fallout_applied_through", 0L);
        observeSave(runtime.level, pos, marker, CompletableFuture.completedFuture(null));
    }

    /**
     * A 0 marker means nothing was applied, so nothing is acknowledged. The Runtime is looked up
     * only after the write completes and on the server executor, so a Runtime shut down in between
     * is simply skipped.
     */
    public static void observeSave(ServerLevel level, ChunkPos pos, long appliedThrough, CompletableFuture<Void> write) {
        if (appliedThrough == 0L) return;
        write.thenRunAsync(() -> {
            Runtime runtime = level.hbm$falloutRuntime();
            if (runtime != null) runtime.acknowledge(pos.x(), pos.z(), appliedThrough);
        }, level.getServer());
    }

    /**
     * Converts a chunk while it is still serialized data. The record's section list is completed
     * so every section index exists, published operations newer than the stored marker are
     * applied, packed heightmaps are rescanned, and the marker is raised to the newest applied id.
     * Work that needs a live world is left in a FalloutReplay: original states for replay, core
     * cells for tickCores, and the converted cells for afterRead.
     */
    public static void applyParsed(ServerLevel level, SerializableChunkData record) {
        Runtime runtime = level.hbm$falloutRuntime();
        if (runtime == null) return;
        ChunkExtension data = (ChunkExtension) record;
        int chunkX = record.chunkPos().x();
        int chunkZ = record.chunkPos().z();
        List<Op> ops = applicable(runtime.published, chunkX, chunkZ, data.hbm$falloutAppliedThrough());
        if (ops.isEmpty()) return;

        LevelChunkSection[] sections = new LevelChunkSection[level.getSectionsCount()];
        List<SerializableChunkData.SectionData> sectionData = record.sectionData();
        for (SerializableChunkData.SectionData section : sectionData) {
            // Sections outside the level's range or without block data are skipped and then
            // treated as missing.
            int index = level.getSectionIndexFromSectionY(section.y());
            if (index < 0 || index >= sections.length || section.chunkSection() == null) continue;
            sections[index] = section.chunkSection();
        }
        // Each missing section gets a fresh empty section that is also appended to the record's
        // section list, so blocks written into it are kept when the chunk is built; this requires
        // sectionData to be mutable.
        for (int index = 0; index < sections.length; index++) {
            if (sections[index] != null) continue;
            sections[index] = new LevelChunkSection(record.containerFactory());
            sectionData.add(new SerializableChunkData.SectionData(level.getSectionYFromSectionIndex(index), sections[index], null, null));
        }

        FalloutReplay replay = data.hbm$falloutReplay();
        // An existing replay from an earlier pass keeps its pending work; otherwise a new one is
        // created with the level's minimum y.
        if (replay == null) replay = new FalloutReplay(level.getMinY());
        Long2ObjectOpenHashMap<BlockState> written = new Long2ObjectOpenHashMap<>();
        Long2ObjectOpenHashMap<BlockState> fallers = new Long2ObjectOpenHashMap<>();
        LongOpenHashSet surfaces = new LongOpenHashSet();
        convert(level, sections, chunkX, chunkZ, ops, replay.deferred, written, fallers, surfaces);
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> changed = written.long2ObjectEntrySet().fastIterator();
        while (changed.hasNext()) {
            Long2ObjectMap.Entry<BlockState> change = changed.next();
            // putIfAbsent keeps the state from before the first conversion when a cell was already
            // recorded, so replay compares against the true original.
            replay.changed.putIfAbsent(change.getLongKey(), change.getValue());
        }
        var surfaceCells = surfaces.iterator();
        while (surfaceCells.hasNext()) {
            long cell = surfaceCells.nextLong();
            BlockState state = sectionState(level, sections, cell);
            // A surface cell holding a folded core is itself the core; otherwise
            // MultiblockCoreIndex is asked, and Long.MIN_VALUE means no core is indexed for that
            // cell.
            if (MultiblockSurface.foldedCore(state) != null) {
                replay.cores.add(cell);
                continue;
            }
            int ax = BlockPos.getX(cell);
            int ay = BlockPos.getY(cell);
            int az = BlockPos.getZ(cell);
            long packed = MultiblockCoreIndex.lookup(data, level, ax, ay, az);
            if (packed != Long.MIN_VALUE) {
                replay.cores.add(MultiblockCoreIndex.corePacked(packed, ax, ay, az));
            }
        }
        PendingFallers.appendAll(data, fallers);
        rescanHeightmaps(level, record.heightmaps(), sections, written);
        replay.parsedCells = new LongArrayList(written.keySet());
        replay.parsedOld = new ArrayList<>(written.values());
        // ops are in ascending id order, so the last one is the newest applied.
        data.hbm$setFalloutAppliedThrough(ops.getLast().id);
        // The replay is attached when it has anything to save or cells still waiting for POI
        // updates in afterRead.
        if (replay.persistable() || !replay.parsedCells.isEmpty()) {
            data.hbm$setFalloutReplay(replay);
        }
    }

    /**
     * Runs after a read chunk is built. For each cell converted in applyParsed it reports the old
     * and current state to the POI tracker, then turns the cell list into lightChecks for
     * beforeLight. An ImposterProtoChunk is unwrapped so the replay stored on the real chunk is
     * used.
     */
    public static void afterRead(ServerLevel level, ChunkAccess chunk) {
        ChunkAccess target = chunk instanceof ImposterProtoChunk imposter ? imposter.getWrapped() : chunk;
        FalloutReplay replay = target.hbm$falloutReplay();
        if (replay == null || replay.parsedCells == null) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < replay.parsedCells.size(); i++) {
            pos.set(replay.parsedCells.getLong(i));
            level.updatePOIOnBlockStateChange(pos, replay.parsedOld.get(i), target.getBlockState(pos));
        }
        // parsedCells and parsedOld are cleared after use, so a second call does nothing.
        replay.lightChecks = replay.parsedCells.toLongArray();
        replay.parsedCells = null;
        replay.parsedOld = null;
        if (!replay.persistable() && replay.lightChecks.length == 0) target.hbm$setFalloutReplay(null);
    }

    /**
     * Null means no extra work. For an ImposterProtoChunk, the light checks left by afterRead are
     * handed to the bulk light engine once; for a ProtoChunk, published operations newer than its
     * marker are applied on the background executor and the future completes with the same chunk.
     */
    public static @Nullable CompletableFuture<ChunkAccess> beforeLight(ServerLevel level, BulkLightEngine light, ChunkAccess chunk) {
        if (chunk instanceof ImposterProtoChunk imposter) {
            LevelChunk wrapped = imposter.getWrapped();
            FalloutReplay replay = wrapped.hbm$falloutReplay();
            if (replay != null && replay.lightChecks != null) {
                light.hbm$checkBlocks(wrapped, replay.lightChecks);
                replay.lightChecks = null;
                if (!replay.persistable()) {
                    wrapped.hbm$setFalloutReplay(null);
                }
            }
            return null;
        }
        // Other ChunkAccess kinds are left alone.
        if (!(chunk instanceof ProtoChunk proto)) return null;
        Runtime runtime = level.hbm$falloutRuntime();
        if (runtime == null) return null;
        List<Op> ops = applicable(runtime.published, chunk.getPos().x(), chunk.getPos().z(), proto.hbm$falloutAppliedThrough());
        if (ops.isEmpty()) return null;
        return CompletableFuture.supplyAsync(() -> {
            convertProto(level, proto, ops);
            return chunk;
        }, Util.backgroundExecutor());
    }

    /**
     * Applies ops to a ProtoChunk. convert works on copies of the sections; each changed cell is
     * then written back with proto.setBlockState using flags 0 and reported to the POI tracker
     * with its old state, and the biome containers are taken whole from the copies. Core cells and
     * fallers are recorded as in applyParsed, and the marker becomes the newest applied id.
     */
    private static void convertProto(ServerLevel level, ProtoChunk proto, List<Op> ops) {
        int chunkX = proto.getPos().x();
        int chunkZ = proto.getPos().z();
        LevelChunkSection[] sections = proto.getSections();
        FalloutReplay replay = proto.hbm$falloutReplay();
        if (replay == null) replay = new FalloutReplay(level.getMinY());
        LevelChunkSection[] copies = new LevelChunkSection[sections.length];
        for (int i = 0; i < sections.length; i++) copies[i] = sections[i].copy();

        Long2ObjectOpenHashMap<BlockState> written = new Long2ObjectOpenHashMap<>();
        Long2ObjectOpenHashMap<BlockState> fallers = new Long2ObjectOpenHashMap<>();
        LongOpenHashSet surfaces = new LongOpenHashSet();
        convert(level, copies, chunkX, chunkZ, ops, replay.deferred, written, fallers, surfaces);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> changed = written.long2ObjectEntrySet().fastIterator();
        while (changed.hasNext()) {
            Long2ObjectMap.Entry<BlockState> entry = changed.next();
            pos.set(entry.getLongKey());
            BlockState updated = sectionState(level, copies, entry.getLongKey());
            proto.setBlockState(pos, updated, 0);
            level.updatePOIOnBlockStateChange(pos, entry.getValue(), updated);
            replay.changed.putIfAbsent(entry.getLongKey(), entry.getValue());
        }
        // Biome repaint happened only in the copies, so their biome containers are moved into the
        // original sections.
        for (int i = 0; i < sections.length; i++) sections[i].biomes = copies[i].biomes;
        var surfaceCells = surfaces.iterator();
        while (surfaceCells.hasNext()) {
            long cell = surfaceCells.nextLong();
            // pos serves as the query position; set returns the same mutable object.
            BlockState state = proto.getBlockState(pos.set(cell));
            if (MultiblockSurface.foldedCore(state) != null) {
                replay.cores.add(cell);
                continue;
            }
            int ax = BlockPos.getX(cell);
            int ay = BlockPos.getY(cell);
            int az = BlockPos.getZ(cell);
            long packed = MultiblockCoreIndex.lookup(proto, level, ax, ay, az);
            if (packed != Long.MIN_VALUE) {
                replay.cores.add(MultiblockCoreIndex.corePacked(packed, ax, ay, az));
            }
        }
        PendingFallers.appendAll(proto, fallers);
        proto.hbm$setFalloutAppliedThrough(ops.getLast().id);
        // No POI work is left for afterRead on this path, so the replay is attached only when it
        // has something to save.
        if (replay.persistable()) proto.hbm$setFalloutReplay(replay);
    }

    /**
     * Runs, for a live chunk, the world updates that section-level conversion skipped. Each
     * recorded cell whose state still differs from its original gets the removal hook, onPlace,
     * neighbour updates in NeighborUpdater order and shape updates in UPDATE_SHAPE_ORDER; then
     * each deferred cell goes through replaceEmptied with flags 3, and both sets are emptied.
     */
    public static void replay(ServerLevel level, LevelChunk chunk) {
        FalloutReplay replay = chunk.hbm$falloutReplay();
        // && binds tighter than ||: nothing to do when there is no replay, or when both sets are
        // empty.
        if (replay == null || replay.changed.isEmpty() && replay.deferred.isEmpty()) return;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        var neighbour = new BlockPos.MutableBlockPos();
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> restore = replay.changed.long2ObjectEntrySet().fastIterator();
        while (restore.hasNext()) {
            Long2ObjectMap.Entry<BlockState> entry = restore.next();
            pos.set(entry.getLongKey());
            BlockState old = entry.getValue();
            BlockState now = chunk.getBlockState(pos);
            // Block states are shared instances, so identity shows whether the cell is back at its
            // original state; such cells need no updates.
            if (now == old) continue;

            ChunkUtil.dispatchRemovalHook(level, pos, old, now);
            now.onPlace(level, pos, old, false);
            Block block = now.getBlock();
            for (Direction direction : NeighborUpdater.UPDATE_ORDER) {
                neighbour.setWithOffset(pos, direction);
                // Neighbours that were themselves converted are skipped, since their own pass of
                // this loop handles them; only cells outside the converted set are notified.
                if (!replay.changed.containsKey(neighbour.asLong())) {
                    level.neighborChanged(neighbour, block, null);
                }
            }
            for (Direction direction : BlockBehaviour.UPDATE_SHAPE_ORDER) {
                neighbour.setWithOffset(pos, direction);
                if (!replay.changed.containsKey(neighbour.asLong())) {
                    level.neighborShapeChanged(direction.getOpposite(), neighbour, pos, now, 2, 512);
                }
            }
        }
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> deferred = replay.deferred.long2ObjectEntrySet().fastIterator();
        while (deferred.hasNext()) {
            Long2ObjectMap.Entry<BlockState> entry = deferred.next();
            ChunkUtil.replaceEmptied(level, BlockPos.of(entry.getLongKey()), entry.getValue(), 3);
        }
        replay.changed.clear();
        replay.deferred.clear();
        // Cores still waiting keep the replay; otherwise it is detached. markUnsaved makes the
        // cleared state persist.
        if (replay.cores.isEmpty()) chunk.hbm$setFalloutReplay(null);
        chunk.markUnsaved();
    }

    /**
     * Evaluates recorded multiblock cores once their position is entity-ticking; the others stay
     * listed for a later call. Each core is removed as it is reached, and a core that is still
     * folded gets EntityFallingMultiblock.tryFall.
     */
    public static void tickCores(ServerLevel level, LevelChunk chunk) {
        FalloutReplay replay = chunk.hbm$falloutReplay();
        if (replay == null || replay.cores.isEmpty()) return;
        Runtime runtime = level.hbm$falloutRuntime();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        var cores = replay.cores.iterator();
        while (cores.hasNext()) {
            long core = cores.nextLong();
            if (!level.isPositionEntityTicking(pos.set(core))) continue;
            cores.remove();
            // While a Runtime exists, evaluatedCores makes a core listed by several chunks be
            // checked once; add returns false for one already seen. Without a Runtime every listed
            // core is evaluated.
            if (runtime != null && !runtime.evaluatedCores.add(core)) continue;
            if (MultiblockSurface.foldedCore(level.getBlockState(pos)) != null) {
                EntityFallingMultiblock.tryFall(level, pos.immutable());
            }
        }
        if (!replay.persistable()) chunk.hbm$setFalloutReplay(null);
        chunk.markUnsaved();
    }

    /**
     * Returns the published operations newer than marker whose ring covers the chunk, in ascending
     * id order, so the last element is the newest. The shared empty List.of is returned when none
     * apply, avoiding allocation. Example: published ids 2, 4 and 7, marker 4, chunk covered by 4
     * and 7 gives [7].
     */
    private static List<Op> applicable(Op[] published, int chunkX, int chunkZ, long marker) {
        List<Op> ops = List.of();
        for (Op op : published) {
            if (op.id <= marker || op.ring(chunkX, chunkZ) == 0) continue;
            if (ops.isEmpty()) ops = new ArrayList<>(2);
            ops.add(op);
        }
        return ops;
    }

    /**
     * Applies ops in order to a bare section array: terrain conversion with a seed derived from
     * the op seed and chunk key, dropping unsupported layers, writing the updates into the
     * sections, collecting fallers and surface cells, and repainting biomes when the op carries
     * them. written keeps each cell's first old state; the section callbacks are no-ops since no
     * live chunk has to be told.
     */
    private static void convert(ServerLevel level, LevelChunkSection[] sections, int chunkX, int chunkZ, List<Op> ops,
            Long2ObjectOpenHashMap<BlockState> deferred, Long2ObjectOpenHashMap<BlockState> written,
            Long2ObjectOpenHashMap<BlockState> fallers, LongOpenHashSet surfaces) {
        List<FalloutConfigJSON.FalloutEntry> table = FalloutConfigJSON.entries(level.registryAccess());
        FalloutRainEntity.WorkerScratch scratch = SCRATCH.get();
        long key = ChunkPos.pack(chunkX, chunkZ);
        for (Op op : ops) {
            scratch.clear();
            FalloutTerrain.convert(level, sections, deferred, scratch, chunkX, chunkZ, op.x, op.z, op.scale,
                    op.ring(chunkX, chunkZ) == 2, op.layer, table, FalloutTerrain.chunkSeed(op.seed, key));
            FalloutTerrain.dropUnsupportedLayers(level, sections, deferred, scratch.updates, op.layer);
            ChunkUtil.applyToSections(sections, level.getMinSectionY(), chunkX, chunkZ, scratch.updates, written, deferred, true, index -> {});
            ObjectIterator<Long2ObjectMap.Entry<BlockState>> falling = scratch.spawnFalling.long2ObjectEntrySet().fastIterator();
            while (falling.hasNext()) {
                Long2ObjectMap.Entry<BlockState> entry = falling.next();
                // The first faller recorded for a cell wins when several ops drop one there.
                fallers.putIfAbsent(entry.getLongKey(), entry.getValue());
            }
            surfaces.addAll(scratch.fallingSurfaceCells);
            if (op.inner != null) {
                FalloutTerrain.repaintBiomes(sections, chunkX, chunkZ, op.x, op.z, op.scale, op.inner, op.crater, op.outer, index -> {});
            }
        }
    }

    /**
     * Reads a state from a section array by packed absolute position; the low four bits of x, y
     * and z give the position inside the section.
     */
    private static BlockState sectionState(ServerLevel level, LevelChunkSection[] sections, long pos) {
        int y = BlockPos.getY(pos);
        return sections[level.getSectionIndex(y)].getBlockState(BlockPos.getX(pos) & 15, y & 15, BlockPos.getZ(pos) & 15);
    }

    /**
     * Corrects the packed heightmaps of a parsed chunk for the changed cells. For each changed
     * column it scans down from the higher of the old top block and the highest changed cell to
     * the first block the heightmap's opaque predicate accepts, and stores y + 1 - minY, or 0 if
     * none. Example: minY -64, stored value 70 (top block at y 5), highest change at y 10, opaque
     * block found at y 8: new value 73.
     */
    private static void rescanHeightmaps(ServerLevel level, Map<Heightmap.Types, long[]> heightmaps,
            LevelChunkSection[] sections, Long2ObjectOpenHashMap<BlockState> written) {
        if (written.isEmpty()) return;
        Long2IntOpenHashMap tops = new Long2IntOpenHashMap();
        // MIN_VALUE as default makes the first max for a column take the changed y.
        tops.defaultReturnValue(Integer.MIN_VALUE);
        var changed = written.keySet().iterator();
        while (changed.hasNext()) {
            long pos = changed.nextLong();
            // Column index x + 16z in 0..255, the same index the heightmap storage is read with
            // below.
            long column = BlockPos.getX(pos) & 15 | (long) (BlockPos.getZ(pos) & 15) << 4;
            tops.put(column, Math.max(tops.get(column), BlockPos.getY(pos)));
        }

        int minY = level.getMinY();
        // Each entry must hold 0..height; for a height of 384 that is ceillog2(385) = 9 bits.
        int bits = Mth.ceillog2(level.getHeight() + 1);
        for (var heightmap : heightmaps.entrySet()) {
            // The storage wraps the record's own long array, so set writes straight into the
            // serialized heightmap.
            SimpleBitStorage storage = new SimpleBitStorage(bits, 256, heightmap.getValue());
            Predicate<BlockState> opaque = heightmap.getKey().isOpaque();
            ObjectIterator<Long2IntMap.Entry> columns = tops.long2IntEntrySet().fastIterator();
            while (columns.hasNext()) {
                Long2IntMap.Entry column = columns.next();
                int index = (int) column.getLongKey();
                int lx = index & 15;
                int lz = index >> 4;
                int value = 0;
                for (int y = Math.max(storage.get(index) + minY - 1, column.getIntValue()); y >= minY; y--) {
                    if (opaque.test(sections[level.getSectionIndex(y)].getBlockState(lx, y & 15, lz))) {
                        value = y + 1 - minY;
                        break;
                    }
                }
                storage.set(index, value);
            }
        }
    }

    /**
     * Attaches the Runtime to the level and registers it under the level's chunk storage info, the
     * key written uses to find it from a region write.
     */
    private static Runtime startRuntime(ServerLevel level, Journal journal) {
        Runtime runtime = new Runtime(level, journal);
        level.hbm$falloutRuntime(runtime);
        level.getServer().hbm$falloutWrites().put(level.getChunkSource().chunkMap.storageInfo(), runtime);
        return runtime;
    }

    /**
     * One journaled fallout operation: its centre, scale, layer block, optional biomes and seed,
     * plus one bit per chunk of the bounding box from x - scale to x + scale, row by row in z. A
     * set bit marks a covered chunk whose converted state has not yet been acknowledged; remaining
     * counts the set bits.
     */
    private static final class Op {
        private static final Codec<Holder<Biome>> BIOME = Biome.CODEC;
        /**
         * pending is saved as a plain long array; the constructor checks its length against the
         * footprint recomputed from x, z and scale, so a saved op decodes only if they still give
         * the same word count.
         */
        private static final Codec<Op> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.fieldOf("id").forGetter(o -> o.id),
                Codec.DOUBLE.fieldOf("x").forGetter(o -> o.x),
                Codec.DOUBLE.fieldOf("z").forGetter(o -> o.z),
                Codec.INT.fieldOf("scale").forGetter(o -> o.scale),
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("layer").forGetter(o -> o.layer),
                BIOME.optionalFieldOf("inner").forGetter(o -> Optional.ofNullable(o.inner)),
                BIOME.optionalFieldOf("crater").forGetter(o -> Optional.ofNullable(o.crater)),
                BIOME.optionalFieldOf("outer").forGetter(o -> Optional.ofNullable(o.outer)),
                Codec.LONG.fieldOf("seed").forGetter(o -> o.seed),
                Codec.LONG_STREAM.fieldOf("pending").forGetter(o -> LongStream.of(o.pending))
        ).apply(i, (id, x, z, scale, layer, inner, crater, outer, seed, pending) ->
                new Op(id, x, z, scale, layer, inner.orElse(null), crater.orElse(null), outer.orElse(null), seed, pending.toArray())));

        final long id;
        final double x;
        final double z;
        final int scale;
        final Block layer;
        final @Nullable Holder<Biome> inner;
        final @Nullable Holder<Biome> crater;
        final @Nullable Holder<Biome> outer;
        final long seed;
        /**
         * minChunkX, minChunkZ and width are recomputed, never saved, and place each chunk at bit
         * dz * width + dx.
         */
        final int minChunkX;
        final int minChunkZ;
        final int width;
        final long[] pending;
        /**
         * Count of set pending bits, lowered only by acknowledge; at 0 the op is retired.
         */
        int remaining;
        /**
         * Set when publish runs; until then settled reports the op unsettled.
         */
        boolean published;
        // Not durable: every reconstruction starts from an empty residency set and observes actual chunk loads.
        final LongOpenHashSet resident = new LongOpenHashSet();

        private Op(long id, double x, double z, int scale, Block layer, @Nullable Holder<Biome> inner,
                @Nullable Holder<Biome> crater, @Nullable Holder<Biome> outer, long seed, long[] pending) {
            this.id = id;
            this.x = x;
            this.z = z;
            this.scale = scale;
            this.layer = layer;
            this.inner = inner;
            this.crater = crater;
            this.outer = outer;
            this.seed = seed;
            // Example: x 100, z -20, scale 40 gives minChunkX 60 >> 4 = 3 and max 140 >> 4 = 8,
            // width 6; minChunkZ -60 >> 4 = -4 and max 20 >> 4 = 1, depth 6; 36 bits fit in 36 +
            // 63 >> 6 = 1 word.
            this.minChunkX = Mth.floor(x - scale) >> 4;
            this.minChunkZ = Mth.floor(z - scale) >> 4;
            this.width = (Mth.floor(x + scale) >> 4) - minChunkX + 1;
            int depth = (Mth.floor(z + scale) >> 4) - minChunkZ + 1;
            // + binds tighter than >>, so this is the word count rounded up; a mismatch throws
            // rather than misreading bits.
            if (pending.length != width * depth + 63 >> 6) throw new IllegalStateException("Fallout journal footprint mismatch");
            this.pending = pending;
            for (long word : pending) remaining += Long.bitCount(word);
        }

        /**
         * Builds a new op whose pending bits are set only for footprint chunks with a nonzero
         * ring; bounding-box chunks outside the rings stay clear.
         */
        static Op create(long id, double x, double z, int scale, Block layer, @Nullable Holder<Biome> inner,
                @Nullable Holder<Biome> crater, @Nullable Holder<Biome> outer, long seed) {
            int minChunkX = Mth.floor(x - scale) >> 4;
            int minChunkZ = Mth.floor(z - scale) >> 4;
            int width = (Mth.floor(x + scale) >> 4) - minChunkX + 1;
            int depth = (Mth.floor(z + scale) >> 4) - minChunkZ + 1;
            long[] pending = new long[width * depth + 63 >> 6];
            for (int dz = 0; dz < depth; dz++) {
                for (int dx = 0; dx < width; dx++) {
                    if (FalloutTerrain.ring(minChunkX + dx, minChunkZ + dz, x, z, scale) == 0) continue;
                    int bit = dz * width + dx;
                    // A long shift uses only the low six bits of its count, so 1L << bit picks the
                    // bit inside its word: bit 70 sets bit 6 of word 1.
                    pending[bit >> 6] |= 1L << bit;
                }
            }
            return new Op(id, x, z, scale, layer, inner, crater, outer, seed, pending);
        }

        int ring(int chunkX, int chunkZ) {
            return FalloutTerrain.ring(chunkX, chunkZ, x, z, scale);
        }

        /**
         * Bit index of a chunk, or -1 when it lies outside. Rows are bounded by the word capacity
         * rather than the depth; bits past the last row are never set, so such chunks read as not
         * pending.
         */
        private int bit(int chunkX, int chunkZ) {
            int dx = chunkX - minChunkX;
            int dz = chunkZ - minChunkZ;
            return dx < 0 || dz < 0 || dx >= width || dz * width + dx >= pending.length << 6 ? -1 : dz * width + dx;
        }

        boolean pendingAt(int chunkX, int chunkZ) {
            int bit = bit(chunkX, chunkZ);
            // Opaque read, so a word being rewritten by acknowledge is seen whole.
            return bit >= 0 && ((long) WORDS.getOpaque(pending, bit >> 6) & 1L << bit) != 0L;
        }

        /**
         * Clears the chunk's bit once and returns whether it was set, so repeated acknowledgements
         * of the same chunk never lower remaining twice.
         */
        boolean acknowledge(int chunkX, int chunkZ) {
            int bit = bit(chunkX, chunkZ);
            if (bit < 0) return false;
            long word = pending[bit >> 6];
            if ((word & 1L << bit) == 0L) return false;
            WORDS.setOpaque(pending, bit >> 6, word & ~(1L << bit));
            remaining--;
            return true;
        }
    }

    /**
     * Saved journal: the next id to hand out and the live operations keyed by id. The TreeMap
     * keeps ascending id order, which the early exits in persistedMarker and acknowledge and the
     * ordering in applicable depend on.
     */
    private static final class Journal extends SavedData {
        /**
         * version accepts only 1, so data with any other version fails to decode.
         */
        private static final Codec<Journal> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(1, 1).fieldOf("version").forGetter(j -> 1),
                Codec.LONG.fieldOf("next_id").forGetter(j -> j.nextId),
                Op.CODEC.listOf().fieldOf("operations").forGetter(j -> new ArrayList<>(j.operations.values()))
        ).apply(i, (version, next, operations) -> new Journal(next, operations)));

        /**
         * Starts at 1, so marker 0 can mean nothing applied.
         */
        private long nextId = 1L;
        private final TreeMap<Long, Op> operations = new TreeMap<>();

        private Journal() {
        }

        private Journal(long nextId, List<Op> operations) {
            this.nextId = nextId;
            for (Op op : operations) this.operations.put(op.id, op);
        }
    }

    /**
     * Per-level live state for published operations. published is a volatile array rebuilt whole
     * by republish, so readers on any thread scan a fixed snapshot without locking; ready is an
     * ordered queue of loaded chunk keys still needing conversion, active holds keys with work in
     * flight, and the pool and BulkSectionUpdates exist only while work runs. Once cancelJob sets
     * closed, loaded, publish, tick and acknowledge do nothing.
     */
    public static final class Runtime implements BombForkJoinPool.IJobCancellable {
        private final ServerLevel level;
        private final Journal journal;
        private volatile Op[] published = NONE;
        /**
         * Cores already evaluated by tickCores during this Runtime's life.
         */
        private final LongOpenHashSet evaluatedCores = new LongOpenHashSet();
        private @Nullable ForkJoinPool pool;
        private @Nullable BulkSectionUpdates updates;
        private final LongLinkedOpenHashSet ready = new LongLinkedOpenHashSet();
        private final LongOpenHashSet active = new LongOpenHashSet();
        /**
         * Ticks left before the next tick pass; reset to BombConfig.fDelay.
         */
        private int countdown;
        private boolean closed;

        private Runtime(ServerLevel level, Journal journal) {
            this.level = level;
            this.journal = journal;
        }

        private void publishAll() {
            for (Op op : journal.operations.values()) publish(op);
        }

        /**
         * Publishes an op unless the Runtime is closed or the journal no longer maps its id to
         * this same instance. After the snapshot is rebuilt, each covered footprint chunk that is
         * already live is passed to loaded, since such chunks get no new load event.
         */
        private void publish(Op op) {
            if (closed || journal.operations.get(op.id) != op) return;
            op.published = true;
            republish();
            // Rows continue while dz * width stays below the bit capacity, which covers the whole
            // footprint.
            for (int dz = 0; dz * op.width < op.pending.length << 6; dz++) {
                for (int dx = 0; dx < op.width; dx++) {
                    int chunkX = op.minChunkX + dx;
                    int chunkZ = op.minChunkZ + dz;
                    if (op.ring(chunkX, chunkZ) == 0) continue;
                    LevelChunk chunk = ChunkUtil.liveChunkNow(level, ChunkPos.pack(chunkX, chunkZ));
                    if (chunk != null) loaded(chunk);
                }
            }
        }

        private void republish() {
            published = journal.operations.values().stream().filter(o -> o.published).toArray(Op[]::new);
        }

        private boolean pendingAt(int chunkX, int chunkZ) {
            for (Op op : published) {
                if (op.pendingAt(chunkX, chunkZ)) return true;
            }
            return false;
        }

        /**
         * Sorts a loaded chunk against each published op covering it: an op newer than the chunk's
         * marker makes the chunk resident for that op and queues it, while an op already applied
         * whose bit is still set means the converted state hasn't been seen in a write yet.
         */
        private void loaded(LevelChunk chunk) {
            if (closed) return;
            int chunkX = chunk.getPos().x();
            int chunkZ = chunk.getPos().z();
            long key = chunk.getPos().pack();
            long marker = chunk.hbm$falloutAppliedThrough();
            boolean queued = false;
            boolean unacknowledged = false;
            for (Op op : published) {
                if (op.ring(chunkX, chunkZ) == 0) continue;
                if (op.id > marker) {
                    op.resident.add(key);
                    queued = true;
                } else if (op.pendingAt(chunkX, chunkZ)) {
                    unacknowledged = true;
                }
            }
            if (queued) ready.add(key);
            // Already converted but not yet acknowledged: force a save so the write can be observed.
            if (unacknowledged) chunk.markUnsaved();
        }

        /**
         * Only keys still queued are removed from the residency sets; a key not in ready is left
         * as it is.
         */
        private void unloaded(long key) {
            if (!ready.remove(key)) return;
            for (Op op : published) op.resident.remove(key);
        }

        /**
         * Runs once every BombConfig.fDelay ticks with a wall-clock budget of BombConfig.mk5
         * milliseconds. Finished work is drained first, then queued chunks are submitted in order:
         * at most one pass over the queue, capped at twice the pool's parallelism once a pool
         * exists, and stopped at the deadline. Work is drained again, and the pool is released
         * when nothing is pending.
         */
        private void tick() {
            if (closed || --countdown > 0) return;
            countdown = BombConfig.fDelay;
            long deadline = System.nanoTime() + BombConfig.mk5 * 1_000_000L;
            if (updates != null) updates.drain(deadline);

            for (int i = ready.size(); i-- > 0 && (pool == null || active.size() < pool.getParallelism() * 2) && System.nanoTime() < deadline;) {
                long key = ready.removeFirstLong();
                // A chunk with work in flight goes to the back of the queue instead of getting a
                // second job.
                if (active.contains(key)) {
                    ready.add(key);
                    continue;
                }
                LevelChunk chunk = ChunkUtil.liveChunkNow(level, key);
                // A chunk no longer live, or already up to date, leaves the queue and every
                // residency set; a later load queues it again if needed.
                if (chunk == null) {
                    for (Op op : published) op.resident.remove(key);
                    continue;
                }
                List<Op> ops = applicable(published, chunk.getPos().x(), chunk.getPos().z(), chunk.hbm$falloutAppliedThrough());
                if (ops.isEmpty()) {
                    for (Op op : published) op.resident.remove(key);
                    continue;
                }
                // The pool and updates are acquired on first need; a worker failure is rethrown
                // from the failure handler rather than ignored.
                if (pool == null) {
                    pool = BombForkJoinPool.acquire();
                    updates = new BulkSectionUpdates(level, pool, failure -> {
                        throw new IllegalStateException("Fallout journal catch-up failed", failure);
                    });
                    BombForkJoinPool.register(pool, level.dimension().identifier(), this);
                }
                active.add(key);
                FalloutReplay replay = chunk.hbm$falloutReplay();
                // The work gets a copy of the chunk's deferred cells, so its edits touch nothing
                // on the chunk until published merges them.
                updates.submit(new Work(key, ops, replay == null
                        ? new Long2ObjectOpenHashMap<>()
                        : new Long2ObjectOpenHashMap<>(replay.deferred)));
            }

            if (updates != null) {
                updates.drain(deadline);
                if (!updates.hasPending()) releaseWorkers();
            }
        }

        /**
         * Closes updates, unregisters the Runtime from the pool, then returns the pool; both
         * fields are nulled so the next submission acquires afresh.
         */
        private void releaseWorkers() {
            updates.close();
            updates = null;
            BombForkJoinPool.unregister(pool, level.dimension().identifier(), this);
            BombForkJoinPool.release(pool);
            pool = null;
        }

        /**
         * Clears this chunk's bit in every op with an id at or below marker. Ops left with no bits
         * are removed from the journal and the snapshot is rebuilt; the journal is marked dirty
         * only when some bit changed. When the journal empties, the Runtime cancels itself,
         * detaches from the level, and removes its storage mapping only if that mapping still
         * points to this Runtime.
         */
        private void acknowledge(int chunkX, int chunkZ, long marker) {
            if (closed) return;
            boolean retired = false;
            boolean changed = false;
            var it = journal.operations.values().iterator();
            while (it.hasNext()) {
                Op op = it.next();
                // Ops come in ascending id order, so the first id above marker ends the scan.
                if (op.id > marker) break;
                if (!op.acknowledge(chunkX, chunkZ)) continue;
                changed = true;
                if (op.remaining == 0) {
                    it.remove();
                    retired = true;
                }
            }
            if (!changed) return;
            journal.setDirty();
            if (retired) republish();
            if (!journal.operations.isEmpty()) return;
            cancelJob();
            level.hbm$falloutRuntime(null);
            level.getServer().hbm$falloutWrites().remove(level.getChunkSource().chunkMap.storageInfo(), this);
        }

        @Override
        public void cancelJob() {
            if (closed) return;
            closed = true;
            if (updates != null) releaseWorkers();
            ready.clear();
            active.clear();
        }

        /**
         * One chunk's conversion for BulkSectionUpdates: calculate converts a snapshot of the
         * chunk's sections, published applies the result to the live chunk, and missing,
         * clearAttempt and discard undo its bookkeeping. deferred is the working copy;
         * initialDeferred keeps the submitted input for resets and for the merge in published.
         */
        private final class Work extends BulkSectionUpdates.Work {
            private final long key;
            private final List<Op> ops;
            private final List<FalloutConfigJSON.FalloutEntry> table = FalloutConfigJSON.entries(level.registryAccess());
            private final Long2ObjectOpenHashMap<BlockState> deferred;
            private final Long2ObjectOpenHashMap<BlockState> written = new Long2ObjectOpenHashMap<>();
            private final Long2ObjectOpenHashMap<BlockState> fallers = new Long2ObjectOpenHashMap<>();
            private final LongOpenHashSet surfaces = new LongOpenHashSet();
            private final Long2ObjectOpenHashMap<BlockState> initialDeferred;
            /**
             * Set when a biome repaint touched a section, so published resends biomes.
             */
            private boolean biomes;

            private Work(long key, List<Op> ops, Long2ObjectOpenHashMap<BlockState> deferred) {
                super(key);
                this.key = key;
                this.ops = ops;
                this.deferred = deferred;
                initialDeferred = new Long2ObjectOpenHashMap<>(deferred);
            }

            @Override
            protected long observedSections() {
                return -1L;
            }

            @Override
            protected void calculate(SectionSnapshot snapshot) {
                int chunkX = ChunkPos.getX(key);
                int chunkZ = ChunkPos.getZ(key);
                FalloutRainEntity.WorkerScratch scratch = SCRATCH.get();
                for (Op op : ops) {
                    scratch.clear();
                    FalloutTerrain.convert(level, snapshot.sections, deferred, scratch, chunkX, chunkZ, op.x, op.z, op.scale,
                            op.ring(chunkX, chunkZ) == 2, op.layer, table, FalloutTerrain.chunkSeed(op.seed, key));
                    FalloutTerrain.dropUnsupportedLayers(level, snapshot.sections, deferred, scratch.updates, op.layer);
                    ChunkUtil.applyToSections(snapshot.sections, level.getMinSectionY(), chunkX, chunkZ, scratch.updates,
                            written, deferred, true, snapshot::changed);
                    var falling = scratch.spawnFalling.long2ObjectEntrySet().fastIterator();
                    while (falling.hasNext()) {
                        Long2ObjectMap.Entry<BlockState> entry = falling.next();
                        fallers.putIfAbsent(entry.getLongKey(), entry.getValue());
                    }
                    surfaces.addAll(scratch.fallingSurfaceCells);
                    if (op.inner != null) {
                        FalloutTerrain.repaintBiomes(snapshot.sections, chunkX, chunkZ, op.x, op.z, op.scale,
                                op.inner, op.crater, op.outer, index -> {
                            snapshot.changed(index);
                            biomes = true;
                        });
                    }
                }
            }

            @Override
            protected void published(LevelChunk chunk) {
                active.remove(key);
                for (Op op : ops) op.resident.remove(key);
                // A key queued again by loaded while this work ran stays queued only if some op
                // newer than this batch still applies.
                if (applicable(published, chunk.getPos().x(), chunk.getPos().z(), ops.getLast().id).isEmpty()) ready.remove(key);
                chunk.hbm$setFalloutAppliedThrough(ops.getLast().id);
                LongArrayList lightChanges = new LongArrayList();
                long sectionMask = 0L;
                int minSectionY = chunk.getMinSectionY();
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
                var changed = written.long2ObjectEntrySet().fastIterator();
                while (changed.hasNext()) {
                    Long2ObjectMap.Entry<BlockState> entry = changed.next();
                    pos.set(entry.getLongKey());
                    BlockState old = entry.getValue();
                    BlockState now = chunk.getBlockState(pos);
                    int lx = pos.getX() & 15;
                    int y = pos.getY();
                    int lz = pos.getZ() & 15;
                    chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING).update(lx, y, lz, now);
                    chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES).update(lx, y, lz, now);
                    chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR).update(lx, y, lz, now);
                    chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE).update(lx, y, lz, now);
                    if (LightEngine.hasDifferentLightProperties(chunk, pos, old, now)) lightChanges.add(entry.getLongKey());
                    level.updatePOIOnBlockStateChange(pos, old, now);
                    // The bit is the section's offset from the bottom section: with minSectionY
                    // -4, y 20 is section 1 and sets bit 5.
                    sectionMask |= 1L << (y >> 4) - minSectionY;
                }
                FalloutReplay replay = chunk.hbm$falloutReplay();
                if (replay == null) replay = new FalloutReplay(level.getMinY());
                var changedSave = written.long2ObjectEntrySet().fastIterator();
                while (changedSave.hasNext()) {
                    Long2ObjectMap.Entry<BlockState> entry = changedSave.next();
                    replay.changed.putIfAbsent(entry.getLongKey(), entry.getValue());
                }
                // Entries the work started with are removed and its result added back, so deferred
                // cells it resolved disappear while cells added to the chunk's replay after
                // submission are kept.
                var clearedDeferred = initialDeferred.keySet().iterator();
                while (clearedDeferred.hasNext()) {
                    long cell = clearedDeferred.nextLong();
                    replay.deferred.remove(cell);
                }
                replay.deferred.putAll(deferred);
                var surfaceCells = surfaces.iterator();
                while (surfaceCells.hasNext()) {
                    long cell = surfaceCells.nextLong();
                    int x = BlockPos.getX(cell);
                    int y = BlockPos.getY(cell);
                    int z = BlockPos.getZ(cell);
                    // A cell holding a folded core is the core itself; otherwise the indexed core
                    // is looked up, and hasCore drops cells that have none.
                    long core = MultiblockSurface.foldedCore(chunk.getBlockState(pos.set(cell))) != null
                            ? cell
                            : MultiblockSurface.indexedCorePacked(level, x, y, z);
                    if (MultiblockSurface.hasCore(core)) replay.cores.add(core);
                }
                admitFallers(chunk);
                if (replay.persistable()) chunk.hbm$setFalloutReplay(replay);
                // Repainted biomes are pushed to clients through the chunk map.
                if (biomes) level.getChunkSource().chunkMap.resendBiomesForChunks(List.of(chunk));
                CompletableFuture<?> lighting = ChunkUtil.updateLight(level, chunk, lightChanges, sectionMask);
                // Recorded updates run at once only if the chunk is already block ticking;
                // otherwise they wait for a later replay call.
                if (chunk.getFullStatus().isOrAfter(FullChunkStatus.BLOCK_TICKING)) FalloutJournal.replay(level, chunk);
                ChunkUtil.broadcastWholesaleResend(level, key, lighting);
                chunk.markUnsaved();
            }

            /**
             * Fallers are deferred through PendingFallers when that is allowed at the chunk's
             * lowest corner, otherwise spawned at once.
             */
            private void admitFallers(LevelChunk chunk) {
                if (fallers.isEmpty()) return;
                BlockPos origin = new BlockPos(chunk.getPos().getMinBlockX(), level.getMinY(), chunk.getPos().getMinBlockZ());
                if (PendingFallers.canDefer(level, origin)) {
                    PendingFallers.appendAll(chunk, fallers);
                } else {
                    FalloutRainEntity.spawnFallers(level, chunk, fallers);
                }
            }

            @Override
            protected void missing() {
                active.remove(key);
                ready.remove(key);
                for (Op op : ops) op.resident.remove(key);
            }

            @Override
            protected void clearAttempt() {
                written.clear();
                fallers.clear();
                surfaces.clear();
                deferred.clear();
                deferred.putAll(initialDeferred);
                biomes = false;
            }

            @Override
            protected void discard() {
                clearAttempt();
            }
        }
    }
}
