// Stand-in for Minecraft: net.minecraft.server.level.ServerLevel, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener;

/** A level on the server: it belongs to a server, ticks its entities and block entities, and keeps its saved data. */
public class ServerLevel extends Level implements WorldGenLevel, com.selnera.interfaces.injected.ServerLevelExtension {
    public final RandomSource soundSeedGenerator = RandomSource.create();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final SavedDataStorage dataStorage;
    /**
     * These are fresh default rules owned by this level, whereas Minecraft reads its game rules
     * from the world's saved data.
     */
    private final GameRules gameRules = new GameRules();
    private final EnderDragonFight dragonFight;
    private final Map<BlockPos, List<ICapabilityInvalidationListener>> capabilityListeners = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        this.dragonFight = dimension == Level.END ? new EnderDragonFight() : null;
        this.dataStorage = new SavedDataStorage(server.getServerDirectory().resolve(dimension.identifier().getNamespace())
                .resolve(dimension.identifier().getPath()).resolve("data"), server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public SavedDataStorage getDataStorage() { return dataStorage; }

    public GameRules getGameRules() { return gameRules; }

    /**
     * The seed is fixed at zero, so the noise state that ServerChunkCache builds from it is the
     * same in every world, while Minecraft returns the world's actual seed.
     */
    public long getSeed() { return 0L; }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : super.players()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    /** NeoForge: a listener told when the capabilities at a position are invalidated, kept while it answers true. */
    public void registerCapabilityListener(BlockPos pos, ICapabilityInvalidationListener listener) {
        capabilityListeners.computeIfAbsent(pos.immutable(), p -> new ArrayList<>()).add(listener);
    }

    @Override
    public void invalidateCapabilities(BlockPos pos) {
        List<ICapabilityInvalidationListener> listeners = capabilityListeners.remove(pos);
        if (listeners == null) return;
        for (ICapabilityInvalidationListener listener : listeners) {
            if (listener.onInvalidate()) capabilityListeners.computeIfAbsent(pos.immutable(), p -> new ArrayList<>()).add(listener);
        }
    }

    /** The dragon fight of the End; null elsewhere. */
    public EnderDragonFight getDragonFight() { return dragonFight; }

    public List<EnderDragon> getDragons() {
        List<EnderDragon> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof EnderDragon dragon && dragon.isAlive()) out.add(dragon);
        return out;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    /**
     * Any loaded position counts as entity ticking here, while Minecraft asks its entity manager
     * whether that position's chunk has reached entity-ticking status.
     */
    public boolean isPositionEntityTicking(BlockPos pos) { return isLoaded(pos); }

    /** Points of interest follow block changes; this level keeps none. */
    public void updatePOIOnBlockStateChange(BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState, net.minecraft.world.level.block.state.BlockState newState) {}

    /**
     * This is always true here, whereas Minecraft's answer follows a setting that can turn spawner
     * blocks off.
     */
    public boolean isSpawnerBlockEnabled() { return true; }

    /** One tick: the clocks, the entities, then scheduled ticks and block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Only the clock, the entities and the block entities run here. Minecraft's tick also runs
        // weather, the chunk source with its random and scheduled block and fluid ticks, raids and
        // the world border, and this stub does none of these.
        tickTime();
        removeRemovedEntities();
        List<Entity> entities = new ArrayList<>();
        getAllEntities().forEach(entities::add);
        for (Entity entity : entities) if (!entity.isRemoved()) tickNonPassenger(entity);
        tickBlockEntities();
    }

    /**
     * This only calls tick. Minecraft's version first records the previous position and rotation
     * and advances the tick count, then ticks each passenger in turn.
     */
    public void tickNonPassenger(Entity entity) { entity.tick(); }

    /** Particles to the players in range (32 blocks, 512 when forced); answers how many players that is. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return sendParticles(particle, false, false, x, y, z, count, dx, dy, dz, speed);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : players()) if (sendParticles(player, particle, overrideLimiter, alwaysShow, x, y, z, count, dx, dy, dz, speed)) sent++;
        return sent;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        if (player.level() != this) return false;
        double range = overrideLimiter ? 512.0 : 32.0;
        // This only checks the range and counts the player, so no particle packet is sent.
        // Minecraft sends one to each player in range and carries the alwaysShow flag, which this
        // stub ignores.
        return player.blockPosition().closerToCenterThan(new net.minecraft.world.phys.Vec3(x, y, z), range);
    }

    // The loaders' compile-time interface injection (ServerLevelExtension); the mod's mixin replaces these at run time.
    public com.selnera.uninos.graph.EndpointRegistry hbm$endpoints() { throw new AbstractMethodError("ServerLevel.hbm$endpoints: supplied by the mod's mixin"); }
    public com.selnera.uninos.graph.LevelNodeGraph<?>[] hbm$graphs() { throw new AbstractMethodError("ServerLevel.hbm$graphs: supplied by the mod's mixin"); }
    public void hbm$graphs(com.selnera.uninos.graph.LevelNodeGraph<?>[] value) { throw new AbstractMethodError("ServerLevel.hbm$graphs: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap hbm$capGraphChunks() { throw new AbstractMethodError("ServerLevel.hbm$capGraphChunks: supplied by the mod's mixin"); }
    public void hbm$chunkNotice(com.selnera.capability.CapabilityInvalidation.ChunkNotice notice) { throw new AbstractMethodError("ServerLevel.hbm$chunkNotice: supplied by the mod's mixin"); }
    public void hbm$redrawCapabilityShapes() { throw new AbstractMethodError("ServerLevel.hbm$redrawCapabilityShapes: supplied by the mod's mixin"); }
    public com.selnera.capability.ResolvedCapCache hbm$resolvedCaps() { throw new AbstractMethodError("ServerLevel.hbm$resolvedCaps: supplied by the mod's mixin"); }
    public com.selnera.blockentity.TransitionWatch hbm$transitions() { throw new AbstractMethodError("ServerLevel.hbm$transitions: supplied by the mod's mixin"); }
    public com.selnera.capability.ConductorFaces hbm$conductorFaces() { throw new AbstractMethodError("ServerLevel.hbm$conductorFaces: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.LongOpenHashSet hbm$publishedChunks() { throw new AbstractMethodError("ServerLevel.hbm$publishedChunks: supplied by the mod's mixin"); }
    public com.selnera.uninos.graph.PhysicalGraph.Batch hbm$physicalBatch() { throw new AbstractMethodError("ServerLevel.hbm$physicalBatch: supplied by the mod's mixin"); }
    public void hbm$physicalBatch(com.selnera.uninos.graph.PhysicalGraph.Batch value) { throw new AbstractMethodError("ServerLevel.hbm$physicalBatch: supplied by the mod's mixin"); }
    public com.selnera.api.fluidmk2.FlushIndex hbm$flushIndex() { throw new AbstractMethodError("ServerLevel.hbm$flushIndex: supplied by the mod's mixin"); }
    public void hbm$flushIndex(com.selnera.api.fluidmk2.FlushIndex value) { throw new AbstractMethodError("ServerLevel.hbm$flushIndex: supplied by the mod's mixin"); }
    public com.selnera.world.NtmWorldgenFields hbm$worldgenFields() { throw new AbstractMethodError("ServerLevel.hbm$worldgenFields: supplied by the mod's mixin"); }
    public java.util.Set<net.minecraft.world.entity.Entity> hbm$radarTargets() { throw new AbstractMethodError("ServerLevel.hbm$radarTargets: supplied by the mod's mixin"); }
    public java.util.Set<net.minecraft.world.entity.LivingEntity> hbm$livingTargets() { throw new AbstractMethodError("ServerLevel.hbm$livingTargets: supplied by the mod's mixin"); }
    public java.util.Set<net.minecraft.world.entity.Entity> hbm$storageEntities() { throw new AbstractMethodError("ServerLevel.hbm$storageEntities: supplied by the mod's mixin"); }
    public com.selnera.handler.pollution.PollutionSavedData hbm$pollution() { throw new AbstractMethodError("ServerLevel.hbm$pollution: supplied by the mod's mixin"); }
    public void hbm$pollution(com.selnera.handler.pollution.PollutionSavedData value) { throw new AbstractMethodError("ServerLevel.hbm$pollution: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.handler.neutron.NeutronRay> hbm$neutronRays() { throw new AbstractMethodError("ServerLevel.hbm$neutronRays: supplied by the mod's mixin"); }
    public com.selnera.handler.radio.RadioSystem.Table hbm$radio() { throw new AbstractMethodError("ServerLevel.hbm$radio: supplied by the mod's mixin"); }
    public com.selnera.compat.computercraft.SnapshotRefresh hbm$snapshotRefresh() { throw new AbstractMethodError("ServerLevel.hbm$snapshotRefresh: supplied by the mod's mixin"); }
    public com.selnera.util.PositionWatchers hbm$positionWatchers() { throw new AbstractMethodError("ServerLevel.hbm$positionWatchers: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.blockentity.StructureAssemblyBlockEntity> hbm$assemblyPending() { throw new AbstractMethodError("ServerLevel.hbm$assemblyPending: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.blockentity.ChunkPublication.Loading> hbm$loadingChunks() { throw new AbstractMethodError("ServerLevel.hbm$loadingChunks: supplied by the mod's mixin"); }
    public java.util.List<net.minecraft.world.level.chunk.LevelChunk> hbm$risenChunks() { throw new AbstractMethodError("ServerLevel.hbm$risenChunks: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectMap<it.unimi.dsi.fastutil.longs.LongOpenHashSet> hbm$waitingMembers() { throw new AbstractMethodError("ServerLevel.hbm$waitingMembers: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.ints.Int2ObjectMap<com.selnera.entity.mob.botprime.WormTypes.Worm> hbm$worms() { throw new AbstractMethodError("ServerLevel.hbm$worms: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet hbm$ductRedraw() { throw new AbstractMethodError("ServerLevel.hbm$ductRedraw: supplied by the mod's mixin"); }
    public void hbm$ductRedraw(it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet value) { throw new AbstractMethodError("ServerLevel.hbm$ductRedraw: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet hbm$ductOwners() { throw new AbstractMethodError("ServerLevel.hbm$ductOwners: supplied by the mod's mixin"); }
    public void hbm$ductOwners(it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet value) { throw new AbstractMethodError("ServerLevel.hbm$ductOwners: supplied by the mod's mixin"); }
    public com.selnera.util.ChunkUtil.Mirror hbm$chunkMirror() { throw new AbstractMethodError("ServerLevel.hbm$chunkMirror: supplied by the mod's mixin"); }
    public void hbm$chunkMirror(com.selnera.util.ChunkUtil.Mirror value) { throw new AbstractMethodError("ServerLevel.hbm$chunkMirror: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap hbm$blastClaims() { throw new AbstractMethodError("ServerLevel.hbm$blastClaims: supplied by the mod's mixin"); }
    public com.selnera.explosion.FalloutJournal.Runtime hbm$falloutRuntime() { throw new AbstractMethodError("ServerLevel.hbm$falloutRuntime: supplied by the mod's mixin"); }
    public void hbm$falloutRuntime(com.selnera.explosion.FalloutJournal.Runtime value) { throw new AbstractMethodError("ServerLevel.hbm$falloutRuntime: supplied by the mod's mixin"); }
    public com.selnera.handler.radiation.RadiationSystemNT.WorldRadiationData hbm$radiation() { throw new AbstractMethodError("ServerLevel.hbm$radiation: supplied by the mod's mixin"); }
    public void hbm$radiation(com.selnera.handler.radiation.RadiationSystemNT.WorldRadiationData value) { throw new AbstractMethodError("ServerLevel.hbm$radiation: supplied by the mod's mixin"); }
    public double hbm$disabledAmbientRad() { throw new AbstractMethodError("ServerLevel.hbm$disabledAmbientRad: supplied by the mod's mixin"); }
    public void hbm$disabledAmbientRad(double value) { throw new AbstractMethodError("ServerLevel.hbm$disabledAmbientRad: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<it.unimi.dsi.fastutil.objects.ObjectArrayList<net.minecraft.server.level.ServerPlayer>> hbm$chunkTrackers() { throw new AbstractMethodError("ServerLevel.hbm$chunkTrackers: supplied by the mod's mixin"); }
    public com.selnera.packet.BeSyncTable hbm$beSync() { throw new AbstractMethodError("ServerLevel.hbm$beSync: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet<com.selnera.blockentity.Synced> hbm$syncSources() { throw new AbstractMethodError("ServerLevel.hbm$syncSources: supplied by the mod's mixin"); }
}
