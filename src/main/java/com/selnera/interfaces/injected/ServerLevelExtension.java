/*
 * Extra server-level state for the mod's systems: endpoint registry and node graphs, capability
 * caches and invalidation, chunk publication and tracking, duct redraw sets, worldgen fields,
 * entity target sets, pollution, neutron rays, radio, radiation and fallout, and block entity
 * sync. Many values come as a getter plus a one-argument setter with the same name, told apart by
 * arity. Those marked nullable may be absent until they are set. Getters that are not marked
 * nullable are expected to always return an object.
 */
package com.selnera.interfaces.injected;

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
import com.selnera.packet.BeSyncTable;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.util.ChunkUtil;
import com.selnera.util.PositionWatchers;
import com.selnera.world.NtmWorldgenFields;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public interface ServerLevelExtension extends TransitionHost {
    EndpointRegistry hbm$endpoints();
    /**
     * The graph array is read through this getter and replaced through the same-named one-argument
     * setter.
     */
    LevelNodeGraph<?>[] hbm$graphs();
    void hbm$graphs(LevelNodeGraph<?>[] value);
    /**
     * fastutil returns its default value, 0 unless changed, for an absent key, so a chunk with no
     * entry reads as 0.
     */
    Long2IntOpenHashMap hbm$capGraphChunks();
    void hbm$chunkNotice(CapabilityInvalidation.ChunkNotice notice);
    void hbm$redrawCapabilityShapes();
    ResolvedCapCache hbm$resolvedCaps();
    /**
     * Redeclared from TransitionHost with the same TransitionWatch return type, so one
     * implementing method serves both interfaces.
     */
    @Override
    TransitionWatch hbm$transitions();
    ConductorFaces hbm$conductorFaces();
    /**
     * A primitive long set, so keys are stored without boxing.
     */
    LongOpenHashSet hbm$publishedChunks();

    /**
     * Null when no physical graph batch is held.
     */
    PhysicalGraph.@Nullable Batch hbm$physicalBatch();
    void hbm$physicalBatch(PhysicalGraph.@Nullable Batch value);

    /**
     * The getter may return null, but the setter takes a non-null FlushIndex.
     */
    @Nullable FlushIndex hbm$flushIndex();
    void hbm$flushIndex(FlushIndex value);

    NtmWorldgenFields hbm$worldgenFields();
    /**
     * These entity sets are plain Sets that callers add to and remove from directly.
     */
    Set<Entity> hbm$radarTargets();
    Set<LivingEntity> hbm$livingTargets();
    Set<Entity> hbm$storageEntities();

    /**
     * Nullable until set. The setter takes a non-null value.
     */
    @Nullable PollutionSavedData hbm$pollution();
    void hbm$pollution(PollutionSavedData value);
    List<NeutronRay> hbm$neutronRays();

    RadioSystem.Table hbm$radio();

    SnapshotRefresh hbm$snapshotRefresh();

    PositionWatchers hbm$positionWatchers();
    List<StructureAssemblyBlockEntity> hbm$assemblyPending();
    List<ChunkPublication.Loading> hbm$loadingChunks();
    List<LevelChunk> hbm$risenChunks();
    /**
     * Maps a long key to a set of long members, both unboxed.
     */
    Long2ObjectMap<LongOpenHashSet> hbm$waitingMembers();
    Int2ObjectMap<WormTypes.Worm> hbm$worms();
    /**
     * Both duct sets are linked hash sets, so iteration follows insertion order. Either one may be
     * null until it is set.
     */
    @Nullable LongLinkedOpenHashSet hbm$ductRedraw();
    void hbm$ductRedraw(@Nullable LongLinkedOpenHashSet value);
    @Nullable LongLinkedOpenHashSet hbm$ductOwners();
    void hbm$ductOwners(@Nullable LongLinkedOpenHashSet value);
    ChunkUtil.@Nullable Mirror hbm$chunkMirror();
    void hbm$chunkMirror(ChunkUtil.@Nullable Mirror value);
    /**
     * An absent key reads as fastutil's default return value, 0 unless changed.
     */
    Long2IntOpenHashMap hbm$blastClaims();
    FalloutJournal.@Nullable Runtime hbm$falloutRuntime();
    void hbm$falloutRuntime(FalloutJournal.@Nullable Runtime value);
    /**
     * Radiation data may be null, and the setter accepts null to clear it.
     */
    @Nullable WorldRadiationData hbm$radiation();
    void hbm$radiation(@Nullable WorldRadiationData value);
    double hbm$disabledAmbientRad();
    void hbm$disabledAmbientRad(double value);

    /**
     * Maps a long key to a list of server players.
     */
    Long2ObjectOpenHashMap<ObjectArrayList<ServerPlayer>> hbm$chunkTrackers();
    BeSyncTable hbm$beSync();
    /**
     * A reference set, so membership is decided by identity and not by equals.
     */
    ReferenceOpenHashSet<Synced> hbm$syncSources();
}
