package com.selnera.handler;

import com.selnera.entity.ModNtmEntities;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.registry.Entities;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Raids on players who meddle with reactors: a marked player is visited by a squad of agents some
 * minutes later.
 */
public final class BossSpawnHandler {

	/** Ticks from a mark to the raid: five minutes. */
	private static final long RAID_DELAY = 20L * 60 * 5;
	private static final int AGENTS = 3;
	/** How far from the player the agents appear. */
	private static final int DISTANCE = 16;

	/** The game time each marked player is raided at. */
	private static final Map<UUID, Long> MARKED = new ConcurrentHashMap<>();

	private BossSpawnHandler() {}

	public static void init() {
		Lifecycle.onServerTick(BossSpawnHandler::tick);
	}

	/** Marks the player for a raid, unless a raid is already coming or they are in creative. */
	public static void markFBI(Player player) {
		if (player.level() instanceof ServerLevel level && !player.isCreative() && !player.isSpectator())
			MARKED.putIfAbsent(player.getUUID(), level.getGameTime() + RAID_DELAY);
	}

	private static void tick(MinecraftServer server) {
		for (Iterator<Map.Entry<UUID, Long>> it = MARKED.entrySet().iterator(); it.hasNext();) {
			Map.Entry<UUID, Long> mark = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(mark.getKey());
			if (player == null || player.level().getGameTime() < mark.getValue()) continue;
			it.remove();
			raid(player);
		}
	}

	private static void raid(ServerPlayer player) {
		ServerLevel level = player.level();
		for (int i = 0; i < AGENTS; i++) {
			double angle = level.getRandom().nextDouble() * Math.PI * 2;
			int x = player.getBlockX() + (int) (Math.cos(angle) * DISTANCE);
			int z = player.getBlockZ() + (int) (Math.sin(angle) * DISTANCE);
			Entity agent = Entities.create(ModNtmEntities.FBI.get(), level, EntitySpawnReason.EVENT);
			agent.snapTo(x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5, level.getRandom().nextFloat() * 360F, 0F);
			level.addFreshEntity(agent);
		}
	}
}
