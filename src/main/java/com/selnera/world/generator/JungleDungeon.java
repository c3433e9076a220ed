package com.selnera.world.generator;

import com.selnera.world.gen.LegacyDungeonBlocks;
import com.selnera.world.gen.LegacyDungeonWorld;
import com.selnera.world.gen.component.LegacyBlock;
import com.selnera.world.gen.dungeon.JungleDungeonLayout;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.RandomSource;

/**
 * The cellular jungle dungeon: three floors of trapped brick rooms laid out by
 * {@link JungleDungeonLayout}. The first {@link #generate} call fixes the layout and its base
 * height; each call queues the floor at its height, and {@link #timed} writes the queued floors.
 */
public class JungleDungeon {

	/** Floors waiting to be written. */
	public final Timed timed = new Timed();

	private JungleDungeonLayout layout;
	private int baseY;

	/** Queues the floor whose base lies at y; the dungeon is centred on x, z. */
	public void generate(LegacyDungeonWorld world, int x, int y, int z, RandomSource rand) {
		if (layout == null) {
			layout = new JungleDungeonLayout(rand.nextLong());
			baseY = y;
		}
		int floor = Math.clamp((y - baseY) / JungleDungeonLayout.PITCH, 0, 2);
		JungleDungeonLayout plan = layout;
		int originX = x - 62;
		int originZ = z - 62;
		int originY = baseY;
		timed.queue.add(() -> writeFloor(world, plan, floor, originX, originY, originZ));
	}

	private static void writeFloor(LegacyDungeonWorld world, JungleDungeonLayout plan, int floor, int originX, int originY, int originZ) {
		int low = floor * JungleDungeonLayout.PITCH;
		int high = low + JungleDungeonLayout.PITCH;
		for (int lx = plan.minX(); lx <= plan.maxX(); lx++) {
			for (int lz = plan.minZ(); lz <= plan.maxZ(); lz++) {
				for (int ly = low; ly <= high; ly++) {
					int material = plan.get(lx, ly, lz);
					if (material == 0) continue;
					int meta = 0;
					LegacyBlock block;
					if (material >= JungleDungeonLayout.TRAP) {
						block = LegacyDungeonBlocks.ModBlocks.brick_jungle_trap;
						meta = material - JungleDungeonLayout.TRAP;
					} else if (material >= JungleDungeonLayout.GLYPH) {
						block = LegacyDungeonBlocks.ModBlocks.brick_jungle_glyph;
						meta = material - JungleDungeonLayout.GLYPH;
					} else {
						block = switch (material) {
							case JungleDungeonLayout.AIR -> LegacyDungeonBlocks.Blocks.air;
							case JungleDungeonLayout.CRACKED -> LegacyDungeonBlocks.ModBlocks.brick_jungle_cracked;
							case JungleDungeonLayout.LAVA -> LegacyDungeonBlocks.ModBlocks.brick_jungle_lava;
							case JungleDungeonLayout.FRAGILE -> LegacyDungeonBlocks.ModBlocks.brick_jungle_fragile;
							case JungleDungeonLayout.CRATE -> LegacyDungeonBlocks.ModBlocks.crate_jungle;
							case JungleDungeonLayout.CIRCLE -> LegacyDungeonBlocks.ModBlocks.brick_jungle_circle;
							default -> LegacyDungeonBlocks.ModBlocks.brick_jungle;
						};
					}
					world.setBlock(originX + lx, originY + ly, originZ + lz, block, meta, 2);
				}
			}
		}
	}

	/** Work deferred until {@link #drain()}. */
	public static final class Timed {
		private final Deque<Runnable> queue = new ArrayDeque<>();

		/** Runs every queued job in order. */
		public void drain() {
			while (!queue.isEmpty()) queue.poll().run();
		}
	}
}
