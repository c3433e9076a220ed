/*
 * Every 20 server ticks, each level's chunks whose peak radiation, as reported by
 * RadiationSystemNT, exceeds RadiationConfig.fogRad get nine random tries to spawn a radiation fog
 * effect. Each try passes with chance 1 in fogCh and picks a spot just above the surface. It sends
 * the effect only if that spot's own radiation also exceeds fogRad. The sent counter totals
 * effects across all levels.
 */
package com.selnera.handler.radiation;

import com.selnera.config.RadiationConfig;
import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.platform.Lifecycle;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public final class RadiationFog {

	private static int timer;
	public static int sent; // count of fog effects sent

	private RadiationFog() {}

	public static void init() {
		Lifecycle.onServerTick(RadiationFog::tick);
	}

	private static void tick(MinecraftServer server) {
		// One shared timer serves all levels, so every level is rolled on the same tick.
		if (++timer < 20) return; // once every 20 ticks
		timer = 0;
		for (ServerLevel level : server.getAllLevels()) roll(level);
	}

	static void roll(ServerLevel level) {
		RandomSource rand = level.getRandom();
		RadiationSystemNT.forEachChunkMax(level, (cx, cz, max) -> {
			if (max <= RadiationConfig.fogRad) return;
			// The return below exits the lambda, so an unloaded chunk skips all of its remaining
			// tries, not just the current one.
			for (int hand = 0; hand < 9; hand++) {
				if (rand.nextInt(RadiationConfig.fogCh) != 0) continue;
				// only roll on already-loaded chunks, never load them here
				if (level.getChunkSource().getChunkNow(cx, cz) == null) return;
				int x = cx * 16 + rand.nextInt(16);
				int z = cz * 16 + rand.nextInt(16);
				int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
				// y lands 0 to 4 blocks above the motion-blocking surface, for example 68 to 72
				// when height is 68.
				int y = height + rand.nextInt(5);
				// the spawn point itself must also be above the fog threshold
				if (RadiationSystemNT.getRadForCoord(level,
						new BlockPos(x, y, z)) <= RadiationConfig.fogRad) continue;
				HbmEffectNT.RadFog.send(level, x, y, z, null);
				sent++;
			}
		});
	}
}
