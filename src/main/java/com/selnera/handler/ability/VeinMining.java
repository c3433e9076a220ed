package com.selnera.handler.ability;

import com.selnera.config.HbmConfig;
import com.selnera.data.ItemData;
import com.selnera.items.tool.ItemToolAbility;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Vein mining runs a depth-first search outward from the broken block: every matching
 * neighbour is broken and expanded through in turn.
 *
 * <p>The search is an explicit stack rather than the natural recursion, so a deep vein
 * cannot overflow the JVM stack.
 *
 */
final class VeinMining {
	private static final int NEIGHBOURS = 26;

	/** The 26 offsets around a cell, flattened as x,y,z triples. */
	private static final int[] OFFSETS = new int[NEIGHBOURS * 3];

	static {
		int at = 0;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					if ((dx | dy | dz) == 0)
						continue;
					OFFSETS[at++] = dx;
					OFFSETS[at++] = dy;
					OFFSETS[at++] = dz;
				}
			}
		}
	}

	private final ToolDig dig;
	private final Block block;
	private final int radiusSquared, maxDepth;
	private final RandomSource random;

	/** Side of the examined box: the box at origin plus the ring around it. */
	private final int span;
	private final long[] examined;
	private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

	/** The frame stack. A frame is its block's offset from the origin and a cursor. */
	private int[] frameOffsets = new int[16 * 3];
	private int[] frameCursors = new int[16];
	/** 26 bytes per frame: each frame's neighbour visiting order, drawn Fisher-Yates. */
	private byte[] frameOrders = new byte[16 * NEIGHBOURS];
	private int top = -1;

	private VeinMining(ToolDig dig, Block block, int radius, int maxDepth) {
		this.dig = dig;
		this.block = block;
		this.radiusSquared = radius * radius;
		this.maxDepth = maxDepth;
		this.random = dig.level().getRandom();
		// Two cells wider than the radius disc: a neighbour of an in-radius cell can lie one step
		// past it and is marked before the radius test.
		this.span = 2 * radius + 3;
		this.examined = new long[(span * span * span + 63) >>> 6];
	}

	/** Vein mines out from the reference block, through the blocks of the mined one's kind. Always returns false. */
	static boolean run(ToolDig dig, int radius) {
		// The mined block is read from the dig, as the host handed it to the tool.
		BlockState reference = dig.mined();

		// Stone only recurses when that is explicitly allowed.
		if (reference.is(BlockTags.BASE_STONE_OVERWORLD) && !ItemData.TOOL_RECURSION_STONE.get())
			return false;
		if (reference.is(BlockTags.BASE_STONE_NETHER) && !ItemData.TOOL_RECURSION_NETHERRACK.get())
			return false;

		new VeinMining(dig, reference.getBlock(), radius, HbmConfig.RUNTIME.toolRecursionDepth()).walk();
		return false;
	}

	private void walk() {
		// The origin is marked first so no path leads back to it.
		mark(0, 0, 0);
		push(0, 0, 0);

		ServerLevel level = dig.level();
		ServerPlayer player = dig.player();
		BlockPos reference = dig.reference();

		while (top >= 0) {
			int frame = top;
			int cursor = frameCursors[frame];

			// A frame at depth maxDepth or deeper is popped without expanding, so the origin is
			// frame 0 and a maxDepth of 0 breaks nothing.
			if (cursor == NEIGHBOURS || frame >= maxDepth) {
				top--;
				continue;
			}

			// The cursor advances before the push below, so this frame resumes at its next
			// neighbour once the child pops.
			frameCursors[frame] = cursor + 1;
			int neighbour = frameOrders[frame * NEIGHBOURS + cursor] * 3;

			int dx = frameOffsets[frame * 3] + OFFSETS[neighbour];
			int dy = frameOffsets[frame * 3 + 1] + OFFSETS[neighbour + 1];
			int dz = frameOffsets[frame * 3 + 2] + OFFSETS[neighbour + 2];

			// Marking comes before the radius and block tests, so each cell is read from the level
			// at most once, even when it fails them.
			if (!mark(dx, dy, dz))
				continue;
			if (dx * dx + dy * dy + dz * dz > radiusSquared)
				continue;
			if (!level.getBlockState(pos.setWithOffset(reference, dx, dy, dz)).is(block))
				continue;

			// Stop once the player's main hand is empty.
			if (player.getMainHandItem().isEmpty())
				return;
			ItemToolAbility.breakExtraBlock(dig, pos);
			push(dx, dy, dz);
		}
	}

	/** Marks a cell examined, returning false if it already was. */
	private boolean mark(int dx, int dy, int dz) {
		int half = span >> 1;
		// Cells are indexed with the origin at the box centre; radius 2 gives span 7, half 3, so
		// bits run 0..342 in six longs.
		int bit = ((dx + half) * span + (dy + half)) * span + (dz + half);
		long mask = 1L << bit;
		if ((examined[bit >>> 6] & mask) != 0)
			return false;
		examined[bit >>> 6] |= mask;
		return true;
	}

	private void push(int dx, int dy, int dz) {
		int frame = ++top;
		// frameCursors.length is the frame capacity; all three arrays double together to stay in
		// step.
		if (frame == frameCursors.length) {
			frameOffsets = Arrays.copyOf(frameOffsets, frameOffsets.length * 2);
			frameCursors = Arrays.copyOf(frameCursors, frameCursors.length * 2);
			frameOrders = Arrays.copyOf(frameOrders, frameOrders.length * 2);
		}

		frameOffsets[frame * 3] = dx;
		frameOffsets[frame * 3 + 1] = dy;
		frameOffsets[frame * 3 + 2] = dz;
		frameCursors[frame] = 0;

		int order = frame * NEIGHBOURS;
		for (int i = 0; i < NEIGHBOURS; i++)
			frameOrders[order + i] = (byte) i;
		for (int i = NEIGHBOURS - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			byte swap = frameOrders[order + i];
			frameOrders[order + i] = frameOrders[order + j];
			frameOrders[order + j] = swap;
		}
	}
}
