/*
 * Holds the per-level server state behind ServerLevelExtension: graph registries, capability
 * caches, chunk bookkeeping, radiation and pollution data, target sets and work queues. Most
 * fields are final containers made with the level and returned by reference. The nullable ones are
 * either built lazily on their getter's first call (conductor faces, worldgen fields, snapshot
 * refresh) or installed through setters by callers. On creation the conductor faces register with
 * this level's own TransitionWatch, so they follow the chunk transitions of this level only.
 */
package com.selnera.mixin;

import com.selnera.api.fluidmk2.FlushIndex;
import com.selnera.blockentity.ChunkPublication;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blockentity.Synced;
import com.selnera.blockentity.TransitionWatch;
import com.selnera.capability.CapabilityInvalidation;
import com.selnera.capability.ConductorFaces;
import com.selnera.capability.ResolvedCapCache;
import com.selnera.compat.computercraft.SnapshotRefresh;
import com.selnera.entity.mob.botprime.WormTypes;
import com.selnera.explosion.FalloutJournal;
import com.selnera.handler.neutron.NeutronRay;
import com.selnera.handler.pollution.PollutionSavedData;
import com.selnera.handler.radiation.RadiationSystemNT.WorldRadiationData;
import com.selnera.handler.radio.RadioSystem;
import com.selnera.interfaces.injected.ServerLevelExtension;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.util.ChunkUtil;
import com.selnera.util.PositionWatchers;
import com.selnera.world.NtmWorldgenFields;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Per-level state addressed through {@link ServerLevelExtension}. */
@Mixin(ServerLevel.class)
public abstract class MixinServerLevel implements ServerLevelExtension {

    @Unique private final EndpointRegistry hbm$endpoints = new EndpointRegistry();

    /** Grown by {@link LevelNodeGraph.Kind#get} as graph kinds are first used; never null. */
    @Unique private LevelNodeGraph<?>[] hbm$graphs = new LevelNodeGraph<?>[0];

    /** Graph cells per packed chunk position. */
    @Unique private final Long2IntOpenHashMap hbm$capGraphChunks = new Long2IntOpenHashMap();

    /** How the chunk being invalidated came to be; BROADCAST outside a chunk load or unload. */
    @Unique private CapabilityInvalidation.ChunkNotice hbm$chunkNotice = CapabilityInvalidation.ChunkNotice.BROADCAST;

    /** Queued shape redraws: packed position to the mask of sides to redraw. */
    @Unique private final Long2IntOpenHashMap hbm$capabilityShapes = new Long2IntOpenHashMap();

    /**
     * These containers are created with the level and never replaced, so a reference taken once
     * stays valid for the level's whole life.
     */
    @Unique private final ResolvedCapCache hbm$resolvedCaps = new ResolvedCapCache();
    /**
     * The same watch receives the conductor faces when they are created in hbm$conductorFaces.
     */
    @Unique private final TransitionWatch hbm$transitions = new TransitionWatch();
    /** Created on first use, since it needs the level. */
    @Unique private @Nullable ConductorFaces hbm$conductorFaces;
    @Unique private final LongOpenHashSet hbm$publishedChunks = new LongOpenHashSet();
    /**
     * Null until a caller installs a batch; the setter accepts null, so callers may also drop it.
     */
    @Unique private PhysicalGraph.@Nullable Batch hbm$physicalBatch;
    /**
     * Null until the setter installs an index; the setter takes no null, so this interface cannot
     * clear it.
     */
    @Unique private @Nullable FlushIndex hbm$flushIndex;
    /** Created on first use from the level's seed. */
    @Unique private @Nullable NtmWorldgenFields hbm$worldgenFields;
    /**
     * The reference sets compare entities by identity (==), not equals, so two distinct entities
     * that compare equal still count separately.
     */
    @Unique private final Set<Entity> hbm$radarTargets = new ReferenceOpenHashSet<>();
    @Unique private final Set<LivingEntity> hbm$livingTargets = new ReferenceOpenHashSet<>();
    @Unique private final Set<Entity> hbm$storageEntities = new ReferenceOpenHashSet<>();
    /**
     * Null until a caller installs the pollution data through the setter.
     */
    @Unique private @Nullable PollutionSavedData hbm$pollution;
    @Unique private final List<NeutronRay> hbm$neutronRays = new ArrayList<>();
    @Unique private final RadioSystem.Table hbm$radio = new RadioSystem.Table();
    /** Created on first use, so levels without the computer mod never load its classes. */
    @Unique private @Nullable SnapshotRefresh hbm$snapshotRefresh;
    @Unique private final PositionWatchers hbm$positionWatchers = new PositionWatchers();
    @Unique private final List<StructureAssemblyBlockEntity> hbm$assemblyPending = new ArrayList<>();
    @Unique private final List<ChunkPublication.Loading> hbm$loadingChunks = new ArrayList<>();
    @Unique private final List<LevelChunk> hbm$risenChunks = new ArrayList<>();
    /**
     * Maps a long key to a set of long members; each value set belongs to its key, and callers add
     * or remove through the live map.
     */
    @Unique private final Long2ObjectMap<LongOpenHashSet> hbm$waitingMembers = new Long2ObjectOpenHashMap<>();
    @Unique private final Int2ObjectMap<WormTypes.Worm> hbm$worms = new Int2ObjectOpenHashMap<>();
    /**
     * Linked sets iterate in insertion order, so positions are visited in the order they were
     * added. Both sets are null until installed, and setting null drops them.
     */
    @Unique private @Nullable LongLinkedOpenHashSet hbm$ductRedraw;
    @Unique private @Nullable LongLinkedOpenHashSet hbm$ductOwners;
    @Unique private ChunkUtil.@Nullable Mirror hbm$chunkMirror;
    /**
     * A fastutil Long2IntOpenHashMap returns 0 for an absent key unless its default is changed, so
     * a missing claim and a stored 0 read the same.
     */
    @Unique private final Long2IntOpenHashMap hbm$blastClaims = new Long2IntOpenHashMap();
    @Unique private FalloutJournal.@Nullable Runtime hbm$falloutRuntime;
    /**
     * Radiation data is null until installed; the disabled ambient value starts at 0.0.
     */
    @Unique private @Nullable WorldRadiationData hbm$radiation;
    @Unique private double hbm$disabledAmbientRad;
    /**
     * One player list per long key; lists are created and removed by callers, not here.
     */
    @Unique private final Long2ObjectOpenHashMap<ObjectArrayList<ServerPlayer>> hbm$chunkTrackers = new Long2ObjectOpenHashMap<>();
    @Unique private final ReferenceOpenHashSet<Synced> hbm$syncSources = new ReferenceOpenHashSet<>();

    @Override public EndpointRegistry hbm$endpoints() { return hbm$endpoints; }

    /**
     * Returns the live array. Arrays cannot grow, so adding a kind means building a longer array
     * and passing it to the setter; a reference to the old array keeps its old length.
     */
    @Override public LevelNodeGraph<?>[] hbm$graphs() { return hbm$graphs; }

    @Override public void hbm$graphs(LevelNodeGraph<?>[] value) { hbm$graphs = value; }

    @Override public Long2IntOpenHashMap hbm$capGraphChunks() { return hbm$capGraphChunks; }

    /**
     * Keeps whatever notice was last set until the next call.
     */
    @Override public void hbm$chunkNotice(CapabilityInvalidation.ChunkNotice notice) { hbm$chunkNotice = notice; }

    @Override
    public void hbm$redrawCapabilityShapes() {
        // The emptiness check skips the call when no redraw is queued. The cast through Object is
        // how a mixin refers to its target instance as the target type.
        if (!hbm$capabilityShapes.isEmpty()) CapabilityInvalidation.redrawShapes((ServerLevel) (Object) this, hbm$capabilityShapes);
    }

    @Override public ResolvedCapCache hbm$resolvedCaps() { return hbm$resolvedCaps; }

    @Override public TransitionWatch hbm$transitions() { return hbm$transitions; }

    @Override
    public ConductorFaces hbm$conductorFaces() {
        ConductorFaces faces = hbm$conductorFaces;
        if (faces == null) {
            // Registered once with the level's transitions, so the faces follow chunk suspension.
            hbm$conductorFaces = faces = new ConductorFaces((ServerLevel) (Object) this);
            hbm$transitions.watchChunks(faces);
        }
        // Later calls return the same instance, so the watch registration happens once per level.
        return faces;
    }

    @Override public LongOpenHashSet hbm$publishedChunks() { return hbm$publishedChunks; }

    @Override public PhysicalGraph.@Nullable Batch hbm$physicalBatch() { return hbm$physicalBatch; }

    @Override public void hbm$physicalBatch(PhysicalGraph.@Nullable Batch value) { hbm$physicalBatch = value; }

    @Override public @Nullable FlushIndex hbm$flushIndex() { return hbm$flushIndex; }

    @Override public void hbm$flushIndex(FlushIndex value) { hbm$flushIndex = value; }

    @Override
    public NtmWorldgenFields hbm$worldgenFields() {
        NtmWorldgenFields fields = hbm$worldgenFields;
        // The seed is read on the first call, and the fields built from it are kept for every
        // later call.
        if (fields == null) hbm$worldgenFields = fields = new NtmWorldgenFields(((ServerLevel) (Object) this).getSeed());
        return fields;
    }

    @Override public Set<Entity> hbm$radarTargets() { return hbm$radarTargets; }

    @Override public Set<LivingEntity> hbm$livingTargets() { return hbm$livingTargets; }

    @Override public Set<Entity> hbm$storageEntities() { return hbm$storageEntities; }

    @Override public @Nullable PollutionSavedData hbm$pollution() { return hbm$pollution; }

    @Override public void hbm$pollution(PollutionSavedData value) { hbm$pollution = value; }

    @Override public List<NeutronRay> hbm$neutronRays() { return hbm$neutronRays; }

    @Override public RadioSystem.Table hbm$radio() { return hbm$radio; }

    @Override
    public SnapshotRefresh hbm$snapshotRefresh() {
        SnapshotRefresh refresh = hbm$snapshotRefresh;
        // Same lazy pattern: built on the first call and reused after that.
        if (refresh == null) hbm$snapshotRefresh = refresh = new SnapshotRefresh();
        return refresh;
    }

    @Override public PositionWatchers hbm$positionWatchers() { return hbm$positionWatchers; }

    @Override public List<StructureAssemblyBlockEntity> hbm$assemblyPending() { return hbm$assemblyPending; }

    @Override public List<ChunkPublication.Loading> hbm$loadingChunks() { return hbm$loadingChunks; }

    @Override public List<LevelChunk> hbm$risenChunks() { return hbm$risenChunks; }

    @Override public Long2ObjectMap<LongOpenHashSet> hbm$waitingMembers() { return hbm$waitingMembers; }

    @Override public Int2ObjectMap<WormTypes.Worm> hbm$worms() { return hbm$worms; }

    @Override public @Nullable LongLinkedOpenHashSet hbm$ductRedraw() { return hbm$ductRedraw; }

    @Override public void hbm$ductRedraw(@Nullable LongLinkedOpenHashSet value) { hbm$ductRedraw = value; }

    @Override public @Nullable LongLinkedOpenHashSet hbm$ductOwners() { return hbm$ductOwners; }

    @Override public void hbm$ductOwners(@Nullable LongLinkedOpenHashSet value) { hbm$ductOwners = value; }

    @Override public ChunkUtil.@Nullable Mirror hbm$chunkMirror() { return hbm$chunkMirror; }

    @Override public void hbm$chunkMirror(ChunkUtil.@Nullable Mirror value) { hbm$chunkMirror = value; }

    /**
     * Returned live; callers read and write claims directly in this map.
     */
    @Override public Long2IntOpenHashMap hbm$blastClaims() { return hbm$blastClaims; }

    @Override public FalloutJournal.@Nullable Runtime hbm$falloutRuntime() { return hbm$falloutRuntime; }

    @Override public void hbm$falloutRuntime(FalloutJournal.@Nullable Runtime value) { hbm$falloutRuntime = value; }

    @Override public @Nullable WorldRadiationData hbm$radiation() { return hbm$radiation; }

    @Override public void hbm$radiation(@Nullable WorldRadiationData value) { hbm$radiation = value; }

    @Override public double hbm$disabledAmbientRad() { return hbm$disabledAmbientRad; }

    @Override public void hbm$disabledAmbientRad(double value) { hbm$disabledAmbientRad = value; }

    @Override public Long2ObjectOpenHashMap<ObjectArrayList<ServerPlayer>> hbm$chunkTrackers() { return hbm$chunkTrackers; }

    @Override public ReferenceOpenHashSet<Synced> hbm$syncSources() { return hbm$syncSources; }
}
