package com.selnera.handler.radiation;

import com.selnera.blocks.ModFalloutBlocks;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What strong radiation does to the world: pockets the radiation step queued for destruction have
 * random blocks of theirs blighted, grass and mycelium turning to their dead kind, leaves and
 * flowers withering away.
 */
final class RadiationWorldHandler {

	/** Queued pockets handled per tick. */
	private static final int POCKETS_PER_TICK = 8;
	/** Cells of a pocket tried per visit. */
	private static final int TRIES = 16;

	private RadiationWorldHandler() {}

	static void handleWorldDestruction(RadiationSystemNT.WorldRadiationData data) {
		for (int i = 0; i < POCKETS_PER_TICK; i++) {
			int[] pocket = data.pollDestruction();
			if (pocket == null) return;
			blight(data, pocket[0], pocket[1], pocket[2], pocket[3]);
		}
	}

	private static void blight(RadiationSystemNT.WorldRadiationData data, int cx, int sy, int cz, int pocket) {
		ServerLevel level = data.level;
		if (level.getChunkSource().getChunkNow(cx, cz) == null) return;
		RadiationSystemNT.ChunkRad chunk = data.chunks.get(ChunkPos.pack(cx, cz));
		int index = sy - data.minSectionY;
		if (chunk == null || index < 0 || index >= chunk.sections.length) return;
		RadiationSystemNT.SectionRad section = chunk.sections[index];
		if (section == null || section.pocketOf == null) return;
		ThreadLocalRandom random = ThreadLocalRandom.current();
		for (int i = 0; i < TRIES; i++) {
			int x = random.nextInt(16), y = random.nextInt(16), z = random.nextInt(16);
			if (section.pocketOf[RadiationSystemNT.idx(x, y, z)] != pocket) continue;
			BlockPos pos = new BlockPos((cx << 4) + x, (sy << 4) + y, (cz << 4) + z);
			BlockState state = level.getBlockState(pos);
			if (state.is(Blocks.GRASS_BLOCK)) level.setBlockAndUpdate(pos, ModFalloutBlocks.waste_earth.get().defaultBlockState());
			else if (state.is(Blocks.MYCELIUM)) level.setBlockAndUpdate(pos, ModFalloutBlocks.waste_mycelium.get().defaultBlockState());
			else if (state.is(BlockTags.LEAVES) || state.is(BlockTags.FLOWERS)) level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
		}
	}
}
