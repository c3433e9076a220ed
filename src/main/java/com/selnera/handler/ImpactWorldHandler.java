package com.selnera.handler;

import com.selnera.api.environment.Environment;
import com.selnera.saveddata.TomSaveData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * The world after an impact: on the server, fire burns the surface of loaded chunks and dust kills
 * its plants; on the client, the last synced fire and dust of the player's level.
 */
public final class ImpactWorldHandler {

	/** The client level the synced values belong to. */
	public static @Nullable Level lastSyncWorld;
	public static float fire;
	public static float dust;
	public static boolean impact;

	private ImpactWorldHandler() {}

	/** Client: the fire and dust of the player's level arrived. */
	public static void receive(Player player, float fire, float dust) {
		lastSyncWorld = player.level();
		ImpactWorldHandler.fire = fire;
		ImpactWorldHandler.dust = dust;
	}

	public static float getDustForClient(Level level) {
		return level == lastSyncWorld ? dust : 0F;
	}

	public static float getFireForClient(Level level) {
		return level == lastSyncWorld ? fire : 0F;
	}

	/**
	 * Hits one random surface column of each loaded chunk: with a chance of the fire, grass and
	 * leaves burn (grass turns to dirt with fire on it, leaves to fire); with a chance of the
	 * dust, leaves wither and grass dies to dirt.
	 */
	public static void impactEffects(ServerLevel level, List<LevelChunk> chunks) {
		if (!Environment.isSurface(level)) return;
		TomSaveData data = TomSaveData.get(level);
		if (!data.impact || data.fire <= 0F && data.dust <= 0F) return;
		RandomSource random = level.getRandom();
		for (LevelChunk chunk : chunks) {
			int x = chunk.getPos().getMinBlockX() + random.nextInt(16);
			int z = chunk.getPos().getMinBlockZ() + random.nextInt(16);
			BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
			BlockState state = level.getBlockState(top);
			boolean burns = random.nextFloat() < data.fire;
			boolean withers = !burns && random.nextFloat() < data.dust;
			if (!burns && !withers) continue;
			if (state.is(BlockTags.LEAVES)) {
				level.setBlockAndUpdate(top, burns ? Blocks.FIRE.defaultBlockState() : Blocks.AIR.defaultBlockState());
			} else if (state.is(Blocks.GRASS_BLOCK)) {
				level.setBlockAndUpdate(top, Blocks.DIRT.defaultBlockState());
				if (burns && level.getBlockState(top.above()).isAir()) level.setBlockAndUpdate(top.above(), Blocks.FIRE.defaultBlockState());
			}
		}
	}
}
