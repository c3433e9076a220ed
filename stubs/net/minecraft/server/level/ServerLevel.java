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
public class ServerLevel extends Level implements WorldGenLevel {
    public final RandomSource soundSeedGenerator = RandomSource.create();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final SavedDataStorage dataStorage;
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

    public boolean isPositionEntityTicking(BlockPos pos) { return isLoaded(pos); }

    /** Points of interest follow block changes; this level keeps none. */
    public void updatePOIOnBlockStateChange(BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState, net.minecraft.world.level.block.state.BlockState newState) {}

    public boolean isSpawnerBlockEnabled() { return true; }

    /** One tick: the clocks, the entities, then scheduled ticks and block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        List<Entity> entities = new ArrayList<>();
        getAllEntities().forEach(entities::add);
        for (Entity entity : entities) if (!entity.isRemoved()) tickNonPassenger(entity);
        tickBlockEntities();
    }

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
        return player.blockPosition().closerToCenterThan(new net.minecraft.world.phys.Vec3(x, y, z), range);
    }
}
