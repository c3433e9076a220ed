package com.selnera.main;

import com.selnera.api.environment.Environment;
import com.selnera.handler.ImpactWorldHandler;
import com.selnera.packet.ImpactSyncPayload;
import com.selnera.saveddata.TomSaveData;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.Compat;
import dev.golem.core.world.Effects;
import dev.golem.core.world.Spawns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * TOM/impact world ticking: chunk effects over the loaded chunks (tracked via load/unload
 * receivers), dust/fire decay, burning of sunlit entities, spawn suppression, and
 * publishing (fire, dust, impact) to clients on change.
 */
public final class ModEventHandlerImpact {
    /**
     * Per-tick rates. COOL is 1/24000, so fire falls from 1 to 0 in 24000 ticks. SETTLE is
     * 1/14,400,000, so dust needs 14.4 million ticks to clear from 1.
     */
    public static final float SETTLE = 6.944445e-08F;
    public static final float COOL = 4.1666666e-05F;

    private ModEventHandlerImpact() {}

    /** Per-level live chunk list; created lazily. */
    private static final Map<ServerLevel, LoadedChunks> LOADED = new IdentityHashMap<>();

    /** Last (level, fire, dust, impact, player) sent per player, so a sync packet only flies on change. */
    private static final Map<java.util.UUID, Object[]> SENT = new HashMap<>();

    /** Mob spawns denied by the impact gate. */
    public static int denied;

    public static void init() {
        // Track loaded chunks per level so the impact scan has a list to walk.
        Lifecycle.onChunkLoad((level, chunk) -> LOADED.computeIfAbsent(level, l -> new LoadedChunks()).add(chunk));
        Lifecycle.onChunkUnload((level, chunk) -> {
            LoadedChunks chunks = LOADED.get(level);
            if (chunks != null) chunks.remove(chunk);
        });
        Lifecycle.onLevelUnload((server, level) -> LOADED.remove(level));
        Lifecycle.onServerStopping(server -> { LOADED.clear(); SENT.clear(); });

        Lifecycle.onServerTick(ModEventHandlerImpact::tick);
        Spawns.onSpawnCheck(ModEventHandlerImpact::denySpawn);
    }

    /** Runs every level's impact work, then syncs players. */
    private static void tick(net.minecraft.server.MinecraftServer server) {
        for (net.minecraft.server.level.ServerLevel level : server.getAllLevels()) worldTick(level);
        sync(server);
    }

    /**
     * Per-world impact work: chunk effects, TOM decay and igniting living entities under open sky.
     */
    public static void worldTick(ServerLevel world) {
        LoadedChunks chunks = LOADED.get(world);
        // A level with no loaded-chunk record still runs impact effects, with an empty list.
        ImpactWorldHandler.impactEffects(world, chunks == null ? List.of() : chunks.list);

        TomSaveData data = TomSaveData.get(world);
        decay(data);

        // Burning needs a surface level, some fire, and dust below 0.75; thicker dust blocks it.
        if (Environment.isSurface(world) && data.fire > 0F && data.dust < 0.75F) {
            // Collect first, then ignite and hurt outside the entity iteration.
            List<net.minecraft.world.entity.LivingEntity> burning = new ArrayList<>();
            world.getAllEntities().forEach(entity -> {
                // Only entities whose sky light is above 7 at their truncated coordinates are
                // collected.
                if (entity instanceof net.minecraft.world.entity.LivingEntity living
                        && world.getBrightness(net.minecraft.world.level.LightLayer.SKY, new BlockPos((int) entity.getX(), (int) entity.getY(), (int) entity.getZ())) > 7) {
                    burning.add(living);
                }
            });
            for (net.minecraft.world.entity.LivingEntity entity : burning) {
                Effects.ignite(entity, 5);
                Compat.hurt(entity, world, world.damageSources().onFire(), 2F);
            }
        }
    }

    /** Dust settles once the fire is out; while burning, fire cools down and dust builds up. */
    public static void decay(TomSaveData data) {
        // Dust settles only when fire is exactly zero. Because this runs before cooling, the tick
        // on which fire reaches zero does not also settle dust.
        if (data.dust > 0F && data.fire == 0F) {
            data.dust = Math.max(0F, data.dust - SETTLE);
            data.setDirty();
        }

        if (data.fire > 0F) {
            data.fire = Math.max(0F, data.fire - COOL);
            // While burning, dust grows by the same amount the fire loses, capped at 1.
            data.dust = Math.min(1F, data.dust + COOL);
            data.setDirty();
        }
    }

    public static boolean denySpawn(net.minecraft.world.entity.Mob mob, ServerLevel level, Spawns.Reason reason) {
        boolean deny = denySpawn17(mob, level, reason);
        // The counter only increases, and is never reset by this class.
        if (deny) denied++;
        return deny;
    }
    private static boolean denySpawn17(net.minecraft.world.entity.Mob mob, ServerLevel level, Spawns.Reason reason) {
        if (!TomSaveData.impact(level)) return false;

        // While an impact is active, every chunk-generation spawn is denied regardless of the mob.
        if (reason == Spawns.Reason.CHUNK_GENERATION) return true;

        boolean water = mob.getType().getCategory() == net.minecraft.world.entity.MobCategory.WATER_CREATURE
                || mob.getType().getCategory() == net.minecraft.world.entity.MobCategory.WATER_AMBIENT
                || mob.getType().getCategory() == net.minecraft.world.entity.MobCategory.UNDERGROUND_WATER_CREATURE
                || mob.getType().getCategory() == net.minecraft.world.entity.MobCategory.AXOLOTLS;

        // On the surface, large mobs are denied.
        if (Environment.isSurface(level) && (mob.getBbHeight() >= 0.85F || (mob.getBbWidth() >= 0.85F && !water && !mob.isBaby()))) {
            return true;
        }

        // Water mobs: one in five gets through.
        if (water) {
            // Returning true denies the spawn.
            return level.getRandom().nextInt(5) != 0;
        }

        return false;
    }

    /** Sends each player the impact state only when it changed. */
    private static void sync(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!(player.level() instanceof ServerLevel level)) continue;
            TomSaveData data = TomSaveData.published(level);
            float fire = data == null ? 0F : data.fire;
            float dust = data == null ? 0F : data.dust;
            boolean impact = data != null && data.impact;

            Object[] last = SENT.get(player.getUUID());
            // The level is compared by identity, so changing dimension resends even if the values
            // match. Floats are compared exactly.
            if (last != null && last[0] == level && (float) last[1] == fire && (float) last[2] == dust && (boolean) last[3] == impact && last[4] == player) continue;
            SENT.put(player.getUUID(), new Object[] {level, fire, dust, impact, player});

            GolemNetwork.sendToPlayer(player, ImpactSyncPayload.CODEC, new ImpactSyncPayload(fire, dust, impact));
        }
    }

    /** Live LevelChunk set with O(1) add and swap-pop removal. */
    private static final class LoadedChunks {
        final List<LevelChunk> list = new ArrayList<>();
        final Map<LevelChunk, Integer> index = new IdentityHashMap<>();

        void add(LevelChunk chunk) {
            // Duplicates are ignored so index and list stay the same size.
            if (index.containsKey(chunk)) return;
            index.put(chunk, list.size());
            list.add(chunk);
        }

        void remove(LevelChunk chunk) {
            Integer i = index.remove(chunk);
            if (i == null) return;
            // Swap-pop: the last element fills the vacated slot and its index is updated. List
            // order is not kept. If the removed chunk was last, nothing moves.
            LevelChunk last = list.remove(list.size() - 1);
            if (last != chunk) {
                list.set(i, last);
                index.put(last, i);
            }
        }
    }
}
